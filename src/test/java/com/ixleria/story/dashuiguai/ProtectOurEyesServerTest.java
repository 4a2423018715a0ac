/*
 * Checks that ProtectOurEyesServer loads its defaults, writes its option to shared preferences and
 * reads it back into private static fields, which the test reads by reflection. It also checks
 * that the manifest resolves the service by its action inside this package and that it starts.
 */
package com.ixleria.story.dashuiguai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtectOurEyesServerTest {
	@Test
	public void optionIsStoredAndReadBackAfterItsDefaults() throws Exception {
		DonutGameActivity activity=DonutGameActivityTest.start();
		ProtectOurEyesServer.registerContext(activity);
		// Before any set, the read falls back to defaults of 15 and false.
		ProtectOurEyesServer.getOption();
		assertEquals(15L, option("mdelatime"));
		assertEquals(false, option("misopen"));

		ProtectOurEyesServer.setOption(true, 30);
		SharedPreferences prefs=activity.getSharedPreferences(ProtectOurEyesServer.PREFS_NAME, 0);
		assertEquals(30L, prefs.getLong(ProtectOurEyesServer.PROTECT_TIME, 0));
		assertTrue(prefs.getBoolean(ProtectOurEyesServer.IS_OPEN_PROTECT, false));
		// A new activity is registered before reading again, so the values 30 and true must come
		// from the stored preferences.
		ProtectOurEyesServer.registerContext(Robolectric.buildActivity(DonutGameActivity.class).setup().get());
		ProtectOurEyesServer.getOption();
		assertEquals(30L, option("mdelatime"));
		assertEquals(true, option("misopen"));
	}

	@Test
	public void serviceIsFoundByItsActionAndRuns() {
		DonutGameActivity activity=DonutGameActivityTest.start();
		// setPackage limits resolution to this app, so only its own manifest entry can match.
		Intent intent=new Intent(ProtectOurEyesServer.ACTION).setPackage(activity.getPackageName());
		assertEquals(ProtectOurEyesServer.class.getName(),
				activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);
		assertNotNull(Robolectric.buildService(ProtectOurEyesServer.class, intent).create().startCommand(0, 1).get());
	}

	private static Object option(String name) throws Exception {
		Field field=ProtectOurEyesServer.class.getDeclaredField(name);
		field.setAccessible(true);
		// The fields are static, so get takes null for the object.
		return field.get(null);
	}
}
