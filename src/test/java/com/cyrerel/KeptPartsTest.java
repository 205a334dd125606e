/*
 * Plain JUnit checks on three helpers that need no screen. StaticVariable values are read once and
 * then empty, Chongzhi fills its fields from successive JSON replies into the same object, and
 * RequestPool runs the tasks handed to it.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrerel.been.Chongzhi;
import com.cyrerel.http.RequestPool;
import com.cyrerel.util.StaticVariable;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;

/** The first commit's parts that were whole already. */
public class KeptPartsTest {

	@Test
	public void staticVariableIsReadOnce() {
		StaticVariable.put(StaticVariable.sv_toMine, "1");
		assertEquals("1", StaticVariable.get(StaticVariable.sv_toMine));
		// The second read returns "", showing that get clears the value it returns.
		assertEquals("", StaticVariable.get(StaticVariable.sv_toMine));
	}

	@Test
	public void chongzhiKeepsTheFieldsBeforeAMissingKey() throws Exception {
		Chongzhi chongzhi = new Chongzhi();
		chongzhi.initMakeData_tixian(new JSONObject("{\"rvalue\":{\"withdrawFactorage_1\":\"2\",\"withdrawFactorage_2\":\"0.1\",\"withdrawMax\":\"9\"}}"));
		assertEquals("2", chongzhi.getWithdrawFactorage_1());
		assertEquals("0.1", chongzhi.getWithdrawFactorage_2());
		// Only the first two fields are expected filled; withdrawMax stays null although the JSON
		// carries it.
		assertNull(chongzhi.getWithdrawMax());

		chongzhi.initMakeData_bankInfo(new JSONObject("{\"rvalue\":{\"bankCardId\":\"c\",\"bankId\":\"b\",\"bankName\":\"n\",\"city\":\"x\","
				+ "\"cityId\":\"1\",\"subbranch\":\"s\",\"bankNumber\":\"6222\",\"isBound\":\"1\"}}"));
		assertEquals("s", chongzhi.getSubbranch());
		assertEquals("1", chongzhi.getIsBound());
		// Parsing bank info into the same object leaves the withdrawal fields set earlier in
		// place.
		assertEquals("2", chongzhi.getWithdrawFactorage_1());
	}

	@Test
	public void requestPoolRunsRequests() throws Exception {
		// Six tasks each count the latch down once; await fails the test if they are not all done
		// within five seconds.
		CountDownLatch done = new CountDownLatch(6);
		for (int i = 0; i < 6; i++) {
			RequestPool.execute(done::countDown);
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}
}
