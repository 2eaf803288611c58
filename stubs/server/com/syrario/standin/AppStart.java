// The start (see README): starts the stand-in server and the app from its launcher entry under
// Robolectric, the host here, prints each screen as it opens and saves the last one as
// target/start-screen.png. With -Dsyrario.account and -Dsyrario.password it also logs in.
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.syrario.standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.setUp();
		Activity last = AppHost.launch(true);
		String account = System.getProperty("syrario.account");
		if (account != null && last != null) {
			Activity next = AppHost.login(last, account, System.getProperty("syrario.password", ""));
			if (next != null) {
				last = next;
				AppHost.pass(2000);
				AppHost.print(last);
			}
		}
		if (last != null) {
			save(last, new File("target/start-screen.png"));
		}
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	static void save(Activity a, File file) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[screen] saved " + file);
	}
}
