/*
 * Robolectric tests of Data, which turns a parsed reply into beans according to the request's
 * urlNum. parse builds the JSON root as the request layer does and returns the list addDataToList
 * fills. The tests cover list replies, single-object detail replies and the notification page,
 * including elements that are not objects and urlNums that map to nothing.
 */
package com.cyrerel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrerel.been.Notification;
import com.cyrerel.been.SanProject;
import com.cyrerel.been.TiYanProject;
import com.cyrerel.been.ZhaiQuanProject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	/** Parses reply under urlNum, made at run time as the request layer makes it. */
	private static List<Object> parse(int urlNum, String reply) throws Exception {
		// A reply starting with "[" is read as a JSONArray, anything else as a JSONObject.
		Object rvalue = reply.startsWith("[") ? new JSONArray(reply) : new JSONObject(reply);
		Data data = new Data(String.valueOf(urlNum), rvalue, null);
		data.addDataToList();
		return data.getList();
	}

	@Test
	public void listsKeepTheirItemsAndSkipAMalformedOne() throws Exception {
		// The bare 5 is not an object and is skipped, so each list holds two beans, "a" then "b".
		String reply = "[{\"id\":\"a\"}, 5, {\"id\":\"b\"}]";
		Class<?>[] beans = { SanProject.class, TiYanProject.class, ZhaiQuanProject.class, SanProject.class, TiYanProject.class };
		// Each urlNum pairs with the bean class at the same position in beans.
		int[] urlNums = { 8, 11, 16, 27, 28 };
		for (int i = 0; i < urlNums.length; i++) {
			List<Object> list = parse(urlNums[i], reply);
			assertEquals(2, list.size());
			assertTrue(beans[i].isInstance(list.get(1)));
		}
		assertEquals("b", ((SanProject) parse(8, reply).get(1)).getId());
		assertEquals("a", ((TiYanProject) parse(28, reply).get(0)).getId());
		assertEquals("b", ((ZhaiQuanProject) parse(16, reply).get(1)).getId());
	}

	@Test
	public void detailsGiveOneBean() throws Exception {
		// Detail replies (12, 9, 17) become a list with one bean.
		TiYanProject tiyan = (TiYanProject) parse(12, "{\"id\":\"1\",\"syje\":\"9000\",\"joinLimit\":\"100\"}").get(0);
		assertEquals("9000", tiyan.getSyje());
		assertEquals("100", tiyan.getJoinLimit());
		assertEquals("7", ((SanProject) parse(9, "{\"id\":\"7\"}").get(0)).getId());
		assertEquals("8", ((ZhaiQuanProject) parse(17, "{\"id\":\"8\"}").get(0)).getId());
	}

	@Test
	public void notificationsTakeThePageFields() throws Exception {
		// Each notification gets its own item fields plus the page's xiaoxi and weidu; the string
		// "bad" is skipped.
		List<Object> list = parse(29, "{\"xiaoxi\":\"2\",\"weidu\":\"1\",\"lists\":[{\"id\":\"4\",\"title\":\"t\",\"time\":\"d\",\"content\":\"c\"},"
				+ "\"bad\",{\"id\":\"5\",\"title\":\"u\",\"time\":\"e\",\"content\":\"f\"}]}");
		assertEquals(2, list.size());
		Notification second = (Notification) list.get(1);
		assertEquals("5", second.getId());
		assertEquals("u", second.getTitle());
		assertEquals("e", second.getTime());
		assertEquals("f", second.getContent());
		assertEquals("1", second.getWeidu());
		assertEquals("2", ((Notification) list.get(0)).getXiaoxi());

		// A page without lists gives no items, and an unmapped urlNum such as 99 gives an empty
		// list.
		assertEquals(0, parse(29, "{\"xiaoxi\":\"0\"}").size());
		assertEquals(0, parse(99, "{\"id\":\"1\"}").size());
	}
}
