/*
 * Stand-in for the Umeng push SDK's PushAgent, which no registry serves with these calls. enable()
 * registers the device once under a random id kept in the app's preferences; no server is reached.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
	static final String PREFS_NAME = "umeng_push";
	static final String REGISTRATION_ID = "registration_id";
	private final Context mContext;

	private PushAgent(Context context) {
		mContext = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		if (UmengRegistrar.getRegistrationId(mContext).length() == 0) {
			mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(REGISTRATION_ID, UUID.randomUUID().toString()).commit();
		}
	}

	public void onAppStart() {
		Log.d("PushAgent", "onAppStart, registration id " + UmengRegistrar.getRegistrationId(mContext));
	}
}
