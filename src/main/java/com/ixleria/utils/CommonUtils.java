/*
 * Two stateless image helpers. One asks the content resolver for the DATA column of an image Uri
 * to get the file path the media store holds for it. The other resizes a bitmap to exact pixel
 * sizes with filtering, ignoring the aspect ratio.
 */
package com.ixleria.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class CommonUtils {
	/**
	 * The file path that the media store holds for an image's content Uri.
	 */
	public static String getAbsoluteImagePath(Context context,Uri uri){
		String[] proj={MediaStore.Images.Media.DATA};
		Cursor cursor=context.getContentResolver().query(uri, proj, null, null, null);
		// This throws if the returned cursor has no DATA column.
		int index=cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// Only the first row is read, so a Uri that matches several rows yields the first one's
		// path.
		cursor.moveToFirst();
		String path=cursor.getString(index);
		cursor.close();
		return path;
	}

	public static Bitmap ScaleImage(Bitmap bitmap,int width,int height){
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
