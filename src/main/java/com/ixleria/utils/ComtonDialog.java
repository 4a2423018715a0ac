/*
 * The constructor sets the title, the message and both buttons, so a caller only has to show() the
 * dialog. The button labels come from the positiveBtn and cancelBtn string resources of the given
 * context.
 */
package com.ixleria.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixleria.story.dashuiguai.R;
import com.ixleria.story.dashuiguai.SysApplication;

/**
 * The exit dialog: positiveBtn exits the app as EXIT_APP does, the cancel button closes the dialog.
 */
public class ComtonDialog extends AlertDialog {
	public ComtonDialog(Context context,String title,String message){
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, context.getString(R.string.positiveBtn), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// getInstance is filled in SysApplication.onCreate, so this needs the running
				// Application to be SysApplication.
				SysApplication.getInstance().exit();
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.cancelBtn), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// This only closes the dialog; the activity and the process keep running.
				dialog.dismiss();
			}
		});
	}
}
