/*
 * Stand-in for the app's API server, not the real one: a small JDK-only HTTP server that keeps
 * accounts, trial products, experience coupons, SMS codes and notifications in memory, seeded at
 * start. It also stands in for the SMS gateway: each code it sends is printed on its console.
 *
 *   java stubs/ApiServer.java [port]      (port 8080 by default, where the app looks)
 *
 * Every request is a form POST; every reply is {"code": "0" accepted or "1" refused, "msg", "rvalue"}.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

	static class Account {
		String yhzh, mm, sjh, nc;
		double kyye;
		List<Note> notes = new ArrayList<>();
		Account(String yhzh, String mm, String sjh, String nc) {
			this.yhzh = yhzh; this.mm = mm; this.sjh = sjh; this.nc = nc;
		}
	}

	static class Note {
		String id, title, time, content;
		boolean read;
		Note(String id, String title, String time, String content) {
			this.id = id; this.title = title; this.time = time; this.content = content;
		}
	}

	static class Coupon {
		String qh;
		double je;
		Account owner;
		boolean spent;
		Coupon(String qh, double je, Account owner) {
			this.qh = qh; this.je = je; this.owner = owner;
		}
	}

	static class Product {
		double syje, joinLimit;
		Product(double syje, double joinLimit) {
			this.syje = syje; this.joinLimit = joinLimit;
		}
	}

	/** A request that is refused, with the message the app shows. */
	static class Refused extends Exception {
		Refused(String msg) { super(msg); }
	}

	private final Map<String, Account> accounts = new HashMap<>();
	private final Map<String, Coupon> coupons = new LinkedHashMap<>();
	private final Map<String, Product> products = new HashMap<>();
	private final Map<String, String> smsCodes = new HashMap<>();   // phone/type -> code
	private final Map<String, String> keys = new HashMap<>();       // phone/type -> key from a checked code
	private final SecureRandom random = new SecureRandom();
	private final PrintStream console;

	ApiServer(PrintStream console) {
		this.console = console;
		Account zhang = account("zhangsan", "123456", "13800000000", "张三");
		Account li = account("lisi", "654321", "13900000000", "");
		zhang.notes.add(new Note("1", "系统升级通知", "2026-12-01 10:00", "12月20日凌晨系统升级，暂停服务两小时。"));
		zhang.notes.add(new Note("2", "体验券到账", "2026-12-05 09:30", "您获得一张50元理财体验券。"));
		li.notes.add(new Note("3", "欢迎注册", "2026-12-02 08:00", "欢迎使用理财体验。"));
		for (Coupon c : new Coupon[] { new Coupon("TY1001", 50, zhang), new Coupon("TY1002", 30, null),
				new Coupon("TY1003", 20, null), new Coupon("TY2001", 40, li) }) {
			coupons.put(c.qh, c);
		}
		products.put("1", new Product(10000, 100));
		products.put("2", new Product(60, 100));
	}

	private Account account(String yhzh, String mm, String sjh, String nc) {
		Account a = new Account(yhzh, mm, sjh, nc);
		accounts.put(yhzh, a);
		return a;
	}

	/** Starts a server on port (0: a free one) that prints its SMS codes on console. */
	public static HttpServer start(int port, PrintStream console) throws IOException {
		ApiServer api = new ApiServer(console);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", api::serve);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, System.out);
		System.out.println("API stand-in on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private void serve(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		try {
			Object rvalue;
			synchronized (this) {
				rvalue = handle(exchange.getRequestURI().getPath(), p);
			}
			reply.put("code", "0");
			reply.put("msg", "成功");
			reply.put("rvalue", rvalue);
		} catch (Refused e) {
			reply.put("code", "1");
			reply.put("msg", e.getMessage());
		} catch (RuntimeException e) {
			reply.put("code", "1");
			reply.put("msg", "参数错误");
		}
		byte[] out = json(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private Object handle(String path, Map<String, String> p) throws Refused {
		switch (path) {
		case "/user/login": {
			Account a = accounts.get(p.get("yhzh"));
			if (a == null || !a.mm.equals(p.get("mm"))) {
				throw new Refused("账号或密码错误");
			}
			double tyjze = 0;
			for (Coupon c : coupons.values()) {
				tyjze += c.owner == a && !c.spent ? c.je : 0;
			}
			return map("yhzh", a.yhzh, "sjh", a.sjh, "nc", a.nc, "tyjze", String.valueOf(tyjze), "kyye", String.valueOf(a.kyye));
		}
		case "/sms/send": {
			String phone = p.getOrDefault("phone", "");
			if (!phone.matches("1\\d{10}")) {
				throw new Refused("手机号格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone + "/" + p.get("type"), code);
			console.println("SMS to " + phone + " type " + p.get("type") + " code " + code);
			return null;
		}
		case "/sms/check": {
			String slot = p.get("phone") + "/" + p.get("type");
			takeCode(slot, p.get("code"));
			String key = new BigInteger(64, random).toString(16);
			keys.put(slot, key);
			return key;
		}
		case "/user/changePhone": {
			Account a = user(p);
			String oldSlot = a.sjh + "/" + p.get("type");
			String key = keys.get(oldSlot);
			if (!a.sjh.equals(p.get("lsj")) || key == null || !md5(a.sjh + "2" + key).equals(p.get("key"))) {
				throw new Refused("原手机验证已失效，请重新验证");
			}
			takeCode(p.get("sjh") + "/3", p.get("yzm"));
			keys.remove(oldSlot);
			a.sjh = p.get("sjh");
			return null;
		}
		case "/tiyan/get": {
			Product pr = product(p);
			return map("id", p.get("id"), "syje", String.valueOf(pr.syje), "joinLimit", String.valueOf(pr.joinLimit));
		}
		case "/tiyan/apply": {
			Account a = user(p);
			Product pr = product(p);
			List<Coupon> ticked = new ArrayList<>();
			double sum = 0;
			for (String qh : p.getOrDefault("qh", "").split(",")) {
				Coupon c = coupons.get(qh);
				if (c == null || c.owner != a || c.spent || ticked.contains(c)) {
					throw new Refused("体验券不可用：" + qh);
				}
				ticked.add(c);
				sum += c.je;
			}
			if (Math.abs(sum - Double.parseDouble(p.get("amount"))) > 0.001) {
				throw new Refused("申请金额与体验券不符");
			}
			if (sum > pr.joinLimit) {
				throw new Refused("超过使用上限");
			}
			if (sum > pr.syje) {
				throw new Refused("剩余体验金不足");
			}
			for (Coupon c : ticked) {
				c.spent = true;
			}
			pr.syje -= sum;
			a.kyye += sum;
			return map("experienceAmount", String.valueOf(a.kyye));
		}
		case "/quan/list": {
			Account a = user(p);
			List<Object> list = new ArrayList<>();
			for (Coupon c : coupons.values()) {
				if (c.owner == a && !c.spent) {
					list.add(map("qh", c.qh, "je", String.valueOf(c.je)));
				}
			}
			return list;
		}
		case "/quan/add": {
			Account a = user(p);
			Coupon c = coupons.get(p.get("qh"));
			if (c == null) {
				throw new Refused("券号不存在");
			}
			if (c.owner != null) {
				throw new Refused("该券已被领取");
			}
			c.owner = a;
			return null;
		}
		case "/message/list": {
			Account a = user(p);
			List<Object> lists = new ArrayList<>();
			int unread = 0;
			for (Note n : a.notes) {
				lists.add(map("id", n.id, "title", n.title, "time", n.time, "content", n.content));
				unread += n.read ? 0 : 1;
			}
			return map("lists", lists, "xiaoxi", String.valueOf(a.notes.size()), "weidu", String.valueOf(unread));
		}
		case "/message/read": {
			for (Note n : user(p).notes) {
				if (n.id.equals(p.get("id"))) {
					n.read = true;
					return null;
				}
			}
			throw new Refused("消息不存在");
		}
		default:
			throw new Refused("接口不存在");
		}
	}

	private Account user(Map<String, String> p) throws Refused {
		Account a = accounts.get(p.get("yhzh"));
		if (a == null) {
			throw new Refused("请先登录");
		}
		return a;
	}

	private Product product(Map<String, String> p) throws Refused {
		Product pr = products.get(p.get("id"));
		if (pr == null) {
			throw new Refused("项目不存在");
		}
		return pr;
	}

	/** An SMS code is good once: the right one is used up, a wrong one is refused. */
	private void takeCode(String slot, String code) throws Refused {
		if (code == null || !code.equals(smsCodes.get(slot))) {
			throw new Refused("验证码错误");
		}
		smsCodes.remove(slot);
	}

	private static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			for (Object item : (List<?>) o) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char ch : o.toString().toCharArray()) {
				sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
			}
			sb.append('"');
		}
		return sb.toString();
	}
}
