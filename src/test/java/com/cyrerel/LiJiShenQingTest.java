/*
 * Robolectric tests of the trial-application screen against the local server. Each test logs in,
 * opens the screen for project "1" and waits until its single coupon row has loaded. The tests
 * tick coupon check boxes, add coupons through the dialog and apply, checking the running total,
 * the toasts, the stored balance and the broadcast sent on success.
 */
package com.cyrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerel.activity.index.LiJiShenQingActivity;
import com.cyrerel.util.Tool;
import com.example.cyrerel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiJiShenQingTest extends ApiTestBase {
	private LiJiShenQingActivity screen;
	private LinearLayout coupons;

	@Before
	public void openScreen() throws Exception {
		// Logging in first stores the user whose coupons and balance the screen asks for.
		awaitStarted(login("zhangsan", "123456"));
		screen = Robolectric.buildActivity(LiJiShenQingActivity.class, new Intent().putExtra("pId", "1")).setup().get();
		coupons = screen.findViewById(R.id.lijishenqing_layout);
		// The screen starts with one coupon from the server; the rows are the check boxes inside
		// lijishenqing_layout.
		waitFor(() -> coupons.getChildCount() == 1);
	}

	/**
	 * Opens the add-coupon dialog, enters qh, submits it, and returns the toast the server's
	 * answer produced.
	 */
	private String addCoupon(String qh) throws Exception {
		click(screen, R.id.main_index_lijishenqing_huoqu);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog_et_content)).setText(qh);
		return awaitToast(() -> dialog.findViewById(R.id.dialog_submit).performClick());
	}

	@Test
	public void appliesWithTwoTickedCouponsAfterAddingOne() throws Exception {
		// These figures come from the server for project "1".
		assertEquals("10000.0", text(screen.getWindow().getDecorView(), R.id.main_index_lijishenqing_shengyu));
		assertEquals("100.0", text(screen.getWindow().getDecorView(), R.id.main_index_lijishenqing_shangxian));

		assertEquals("成功", addCoupon("TY1002"));
		// The added coupon appears as a second row only after the reload finishes.
		waitFor(() -> coupons.getChildCount() == 2);
		((CheckBox) coupons.getChildAt(0)).setChecked(true);
		((CheckBox) coupons.getChildAt(1)).setChecked(true);
		// Ticking both rows gives a total of 80.0, which the confirm dialog then quotes.
		assertEquals("80.0", text(screen.getWindow().getDecorView(), R.id.main_index_lijishenqing_dangqian));

		click(screen, R.id.main_index_lijishenqing_shenqing);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您此次申请理财体验需要使用80.0元体验金", text(confirm.getWindow().getDecorView(), R.id.dialog_content));
		assertEquals("申请成功", awaitToast(() -> confirm.findViewById(R.id.dialog_submit).performClick()));
		assertTrue(screen.isFinishing());
		// After success the user's stored kyye reads 80.0 and a licaitiyan_reloadata broadcast has
		// gone out.
		assertEquals("80.0", Tool.getUser(screen).getKyye());
		assertEquals("licaitiyan_reloadata", shadowOf(screen.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void addingACouponClearsTheTickedTotal() throws Exception {
		((CheckBox) coupons.getChildAt(0)).setChecked(true);
		assertEquals("成功", addCoupon("TY1002"));
		waitFor(() -> coupons.getChildCount() == 2);
		// Reloading the rows after an add clears the ticks, so the total falls back to 0.0.
		assertEquals("0.0", text(screen.getWindow().getDecorView(), R.id.main_index_lijishenqing_dangqian));
	}

	@Test
	public void emptyCouponNumberOnlyAsksForOne() throws Exception {
		// An empty number gets the prompt for one, and an already claimed coupon is refused;
		// neither adds a row.
		assertEquals("请输入券号", addCoupon(""));
		assertEquals("该券已被领取", addCoupon("TY2001"));
		assertEquals(1, coupons.getChildCount());
	}

	@Test
	public void applyingWithNothingTickedAsksForACoupon() throws Exception {
		assertEquals("请选择体验券", awaitToast(() -> click(screen, R.id.main_index_lijishenqing_shenqing)));
		CheckBox only = (CheckBox) coupons.getChildAt(0);
		only.setChecked(true);
		// Unticking brings the total back to none chosen, which again gets the choose-a-coupon
		// toast.
		only.setChecked(false);
		assertEquals("请选择体验券", awaitToast(() -> click(screen, R.id.main_index_lijishenqing_shenqing)));
	}
}
