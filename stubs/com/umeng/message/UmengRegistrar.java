/*
 * Stand-in for the Umeng push SDK's UmengRegistrar: the id that PushAgent.enable() registered, or ""
 * before it.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PushAgent.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(PushAgent.REGISTRATION_ID, "");
	}
}
