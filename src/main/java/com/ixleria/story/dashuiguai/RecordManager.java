package com.ixleria.story.dashuiguai;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Voice record and playback for the engine. Its messages go to DonutGameActivity.myhandler, whose
 * cases call back here on the UI thread.
 */
public class RecordManager {
	/** Time between two reads of the level (SAVE_FB) while recording, in ms. */
	public static final int SAVE_FB_DELAY=100;
	/** A level over this many decibels counts as a voice. */
	public static final double VOICE_DB=50;
	/** Quiet this long after a voice ends the recording, in ms. */
	public static final int QUIET_TIME=1000;
	/** The longest recording, in ms. */
	public static final int MAX_RECORD_TIME=10000;

	private static MediaRecorder mRecorder;
	private static MediaPlayer mPlayer;
	private static String mRecordPath;
	private static long mStartTime;
	/** When a voice was last heard; 0 before the first. */
	private static long mVoiceTime;

	/**
	 * Stops what is playing and plays the file; PLAY_VOID_END follows its end.
	 */
	public static void play(String path){
		audioPlayerDidFinishPlaying();
		mPlayer=new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				DonutGameActivity.myhandler.sendEmptyMessage(DonutGameActivity.MYhander.PLAY_VOID_END);
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			Log.e("RecordManager", "can't play "+path, e);
		}
	}

	public static void audioPlayerDidFinishPlaying(){
		if(mPlayer!=null){
			mPlayer.release();
			mPlayer=null;
		}
	}

	/**
	 * Records the microphone into the app's own file and reads its level every SAVE_FB_DELAY.
	 */
	public static void startRecord(){
		foceExit();
		mRecordPath=new File(DonutGameActivity.context.getFilesDir(), "record.amr").getAbsolutePath();
		mRecorder=new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mRecorder.setOutputFile(mRecordPath);
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e("RecordManager", "can't record", e);
			mRecorder.release();
			mRecorder=null;
			return;
		}
		mRecorder.start();
		mStartTime=SystemClock.uptimeMillis();
		mVoiceTime=0;
		DonutGameActivity.myhandler.sendEmptyMessageDelayed(DonutGameActivity.MYhander.SAVE_FB, SAVE_FB_DELAY);
	}

	/**
	 * Reads the level in dB. Quiet for QUIET_TIME after a voice, or MAX_RECORD_TIME in all, ends the
	 * recording with RECORDEND_AND_PLAIED; else the next read is queued.
	 */
	public static void keepdb(Context context){
		if(mRecorder==null){
			return;
		}
		double db=20*Math.log10(mRecorder.getMaxAmplitude());
		long now=SystemClock.uptimeMillis();
		if(db>VOICE_DB){
			mVoiceTime=now;
		}
		if((mVoiceTime>0&&now-mVoiceTime>=QUIET_TIME)||now-mStartTime>=MAX_RECORD_TIME){
			DonutGameActivity.myhandler.sendEmptyMessage(DonutGameActivity.MYhander.RECORDEND_AND_PLAIED);
		}else{
			DonutGameActivity.myhandler.sendEmptyMessageDelayed(DonutGameActivity.MYhander.SAVE_FB, SAVE_FB_DELAY);
		}
	}

	/**
	 * Stops the recorder and plays the recording back.
	 */
	public static void audioRecorderDidFinishRecording(){
		foceExit();
		play(mRecordPath);
	}

	/**
	 * Stops and releases recorder and player at once, and stops reading the level.
	 */
	public static void foceExit(){
		DonutGameActivity.myhandler.removeMessages(DonutGameActivity.MYhander.SAVE_FB);
		if(mRecorder!=null){
			mRecorder.stop();
			mRecorder.release();
			mRecorder=null;
		}
		audioPlayerDidFinishPlaying();
	}
}
