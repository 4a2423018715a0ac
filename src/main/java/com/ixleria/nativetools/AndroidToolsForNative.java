package com.ixleria.nativetools;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Java side of the engine's native bridge. The native methods live in the engine's library,
 * libcocos2djs, that DonutGameActivity loads.
 */
public class AndroidToolsForNative {
	private static Context mContext;

	public static void setContext(Context context){
		mContext=context;
	}

	/**
	 * The display's size in pixels as "width,height".
	 */
	public static String getWindowWithAndHeight(){
		DisplayMetrics dm=mContext.getResources().getDisplayMetrics();
		return dm.widthPixels+","+dm.heightPixels;
	}

	public static native void nativePlayMovieEnd();

	public static native void nativedoOpenAlbumResult(String path);
}
