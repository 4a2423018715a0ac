/*
 * Saves an eye-protection setting, an on/off flag and a time value, in private shared preferences
 * and mirrors it in static fields. registerContext must supply a Context before getOption loads
 * the setting or setOption saves it. The service refuses binding, and its lifecycle callbacks only
 * log and defer to the superclass. onDestroy cancels the instance's Timer.
 */
package com.ixleria.story.dashuiguai;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class ProtectOurEyesServer extends Service{
	
	/**
	 * The preferences file name and the two keys under which setOption writes and getOption reads.
	 */
	public static final String PREFS_NAME = "protectoureyes";
	public static final String PROTECT_TIME = "protect_time";
	public static final String IS_OPEN_PROTECT = "is_open_protect_eye";
	
	public static final String ACTION = "com.ixleria.story.dashuiguai.ProtectOurEyesServer";
	public static final String TAG = "ProtectOurEyesServer";
	/**
	 * Static, so every caller in the process shares one copy of the setting, whether or not the
	 * service is running.
	 */
	private static long mdelatime;
	private static boolean misopen;
	private static long moldtime;
	private static Context mContext;
	public ProtectOurEyesServer() {
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
	@Override
	public void onCreate() {
		Log.v(TAG, "ProtectOurEyesServer onCreate");
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "ProtectOurEyesServer onCreate");
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "ProtectOurEyesServer onCreate");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Cancelling stops the Timer's background thread before the service goes away.
		timer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Must be called before getOption or setOption.
	 */
	public static void registerContext(Context context) {
		mContext = context;
	}
	
	public static void getOption() {
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// When nothing is saved, the defaults are 15 and protection off.
		mdelatime = settings.getLong(PROTECT_TIME, 15L);
		misopen = settings.getBoolean(IS_OPEN_PROTECT, false);
	}
	
	/**
	 * The static fields are updated before the write, and commit writes to disk synchronously
	 * before returning.
	 */
	public static void setOption(boolean isopen, long delatime) {
		misopen = isopen;
		mdelatime = delatime;
		SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);  
	    
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putLong(PROTECT_TIME, delatime);  
	    editor.putBoolean(IS_OPEN_PROTECT, isopen);
	    editor.commit();
	}
	
	TimerTask timertask=new TimerTask() {
		
		@Override
		public void run() {

			
		}
	};
	Timer timer=new Timer();
	
}
