/*
 * Walks the recharge screen. The amount grid keeps exactly one amount selected; 去支付 swaps the grid
 * for a payment WebView, and 充值记录 swaps it for a record WebView. 返回 steps back from a page to the
 * grid, and from the grid out of the screen. The payment page's JavaScript bridge is invoked by
 * reflection to prove that it broadcasts a coin refresh.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.RechargeActivity;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Job 7: the amount grid, the payment page and the record page (with my id and web token); the
	 * page's call back re-reads the balance, which nothing here changes.
	 */
	@Test
	public void opensPaymentAndRecordPages() throws Exception {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tapText(me, "充值功德币");
		RechargeActivity r = (RechargeActivity) AppHost.next(false);
		// 10元 is selected when the screen opens; tapping 30元 must move the selection, not add to
		// it.
		assertTrue(r.findViewById(R.id.btnTen).isSelected());
		AppHost.tapText(r, "30元");
		assertTrue(r.findViewById(R.id.btnThirty).isSelected());
		assertFalse(r.findViewById(R.id.btnTen).isSelected());

		AppHost.tapText(r, "去支付");
		WebView pay = (WebView) r.findViewById(R.id.rechargeWebView);
		assertEquals(View.VISIBLE, pay.getVisibility());
		assertEquals(View.GONE, r.findViewById(R.id.layoutRecharge).getVisibility());
		// The payment URL must carry this account's id 10004 as txtUserId.
		assertEquals("http://wap.app.example/wap/Trade.aspx?txtUserId=10004&txtProId=2",
				shadowOf(pay).getLastLoadedUrl());

		// the page, once paid, calls window.recharge.callAndroid(); a WebView offers only annotated methods
		AtomicInteger refreshed = new AtomicInteger();
		// Registered on the recharge screen to count coin-refresh broadcasts; the count rises only
		// if the bridge sends that action.
		r.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshed.incrementAndGet();
			}
		}, new IntentFilter("cn.syrario.action.user.coin.refresh"));
		// The bridge is the object the screen registered under the name recharge. getMethod finds
		// only public methods, and the annotation check confirms the page could really reach this
		// one.
		Object bridge = shadowOf(pay).getJavascriptInterface("recharge");
		Method callAndroid = bridge.getClass().getMethod("callAndroid");
		assertTrue(callAndroid.isAnnotationPresent(JavascriptInterface.class));
		// setAccessible lets invoke succeed even when the bridge's own class is not public.
		callAndroid.setAccessible(true);
		callAndroid.invoke(bridge);
		assertTrue(AppHost.waitFor(() -> refreshed.get() > 0, 10000));
		// The refresh re-reads the server balance, which stays 0, so the profile screen still
		// shows 0.
		assertEquals(0, new UserDataProvider(r).getOwnInfo().getCoin());
		assertEquals("0", AppHost.text(me, R.id.txtMeritMoney));

		AppHost.tapText(r, "返回");
		assertEquals(View.VISIBLE, r.findViewById(R.id.layoutRecharge).getVisibility());
		AppHost.tapText(r, "充值记录");
		WebView record = (WebView) r.findViewById(R.id.recordWebView);
		assertEquals(View.VISIBLE, record.getVisibility());
		assertEquals("http://wap.app.example/wap/cz.aspx?userId=10004&webToken="
				+ PacketDigest.instance().getWebToken(), shadowOf(record).getLastLoadedUrl());
		// The token must be non-empty; otherwise the record URL above would match with a blank
		// webToken.
		assertTrue(PacketDigest.instance().getWebToken().length() > 0);
		AppHost.tapText(r, "返回");
		// The second 返回, pressed from the grid, closes the screen.
		assertTrue(r.isFinishing());
	}
}
