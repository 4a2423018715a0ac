/*
 * Two small static helpers: a blank test that trims before measuring the length, and a short toast
 * shown through the given context.
 */
package com.ixleria.story.dashuiguai;

import android.content.Context;
import android.widget.Toast;

public class ExampleUtil {
	/**
	 * True for null, "" or only blanks.
	 */
	public static boolean isEmpty(String s){
		return s==null||s.trim().length()==0;
	}

	public static void showToast(String toast,Context context){
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
	}
}
