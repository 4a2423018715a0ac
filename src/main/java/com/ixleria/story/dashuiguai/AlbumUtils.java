package com.ixleria.story.dashuiguai;

import android.content.Context;
import android.media.MediaScannerConnection;

public class AlbumUtils {
	private static AlbumUtils albumUtils;
	private Context mContext;

	private AlbumUtils(Context context){
		mContext=context.getApplicationContext();
	}

	public static AlbumUtils shareAlbumUtils(Context context){
		if(albumUtils==null){
			albumUtils=new AlbumUtils(context);
		}
		return albumUtils;
	}

	/**
	 * Hands the image file to the media scanner so that it shows in the gallery.
	 */
	public void installImagetoAlbum(String path){
		MediaScannerConnection.scanFile(mContext, new String[]{path}, null, null);
	}
}
