package com.ixleria.story.dashuiguai;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * The manifest's application. It keeps every activity so that exit can finish them all.
 */
public class SysApplication extends Application {
	private static SysApplication instance;
	private List<Activity> mList=new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance=this;
	}

	public static SysApplication getInstance(){
		return instance;
	}

	public void addActivity(Activity activity){
		mList.add(activity);
	}

	/**
	 * Finishes every kept activity, then ends the process.
	 */
	public void exit(){
		for(Activity activity:mList){
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
