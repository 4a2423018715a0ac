/*
 * Keeps one lazily made instance that holds the application context and sends analytics events
 * through MobclickAgent, with the int type turned into its decimal string as the label, so type 3
 * is sent as "3".
 */
package com.ixleria.story.dashuiguai;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics {
	private static UmengAnalytics umengAnalytics;
	private Context mContext;

	private UmengAnalytics(Context context){
		mContext=context.getApplicationContext();
	}

	public static UmengAnalytics shareUmengAnalytics(Context context){
		// Only the first caller's context is kept, and later contexts passed here are ignored.
		if(umengAnalytics==null){
			umengAnalytics=new UmengAnalytics(context);
		}
		return umengAnalytics;
	}

	/**
	 * Sends the event with its type as the label.
	 */
	public void handerEvent(String event_id,int event_type){
		MobclickAgent.onEvent(mContext, event_id, String.valueOf(event_type));
	}
}
