package com.syrario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrario.activity.LoginActivity;
import com.syrario.activity.MasterActivity;
import com.syrario.core.PacketDigest;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	@Test
	public void seedAccountLogsInAndOpensMasters() throws Exception {
		Activity login = AppHost.launch(false);
		assertTrue(login instanceof LoginActivity);
		Activity next = AppHost.login(login, "zhang@syrario.example", "123456");
		assertTrue(next instanceof MasterActivity);
		assertEquals(10004, PacketDigest.instance().getUserId());
		try (PeerClient other = PeerClient.login("li@syrario.example", "123456")) {
			assertEquals(10005, other.userId);
		}
	}
}
