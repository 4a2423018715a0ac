/*
 * Drives the voice jobs through DonutGameActivity's static entry points and moves the main looper
 * clock with idleFor, so that delayed SAVE_FB reads, the end message and the player's completion
 * all fire at known times. The test sets the recorder level, and every media source plays for 500
 * ms.
 */
package com.ixleria.story.dashuiguai;

import static com.ixleria.story.dashuiguai.DonutGameActivityTest.idle;
import static com.ixleria.story.dashuiguai.DonutGameActivityTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Voice jobs. The recorder's level comes from ShadowLevelRecorder, which robolectric.properties
 * gives every test, so that all of them share one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {
	/** A recorder whose level the test sets. */
	@Implements(MediaRecorder.class)
	public static class ShadowLevelRecorder extends ShadowMediaRecorder {
		/**
		 * Each level read returns this value: 20*log10 of 1000 is 60 dB, above VOICE_DB, while 10
		 * gives 20 dB, which counts as quiet.
		 */
		static int level;
		/**
		 * This keeps the recorder started most recently, so its state can be checked after
		 * RecordManager drops it.
		 */
		static ShadowLevelRecorder last;

		@Implementation
		@Override
		protected void start() {
			super.start();
			last=this;
		}

		@Implementation
		protected int getMaxAmplitude() {
			return level;
		}
	}

	private MediaPlayer player;

	@Before
	public void setUp() {
		start();
		ShadowLevelRecorder.level=0;
		// Each source lasts 500 ms with no preparation delay, so playback ends inside an idle of
		// 600 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The player created most recently is kept here, so null means nothing was played.
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player=created);
	}

	@Test
	public void voiceIsPlayedToItsEndThenReleased() {
		DonutGameActivity.playVoice("/sdcard/voice.amr");
		idle();
		assertEquals(DataSource.toDataSource("/sdcard/voice.amr"), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		idleFor(600);
		// Passing the 500 ms length fires the completion, and the player ends up released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void voiceThenQuietEndsTheRecordingAndPlaysItBack() {
		ShadowLevelRecorder.level=1000;
		DonutGameActivity.startRecord();
		// Level reads at 100, 200 and 300 ms all hear a voice, so the last voice is at 300 ms.
		idleFor(300);
		ShadowLevelRecorder.level=10;
		idleFor(900);
		// At 1200 ms only 900 ms of quiet have passed, short of QUIET_TIME, so recording goes on.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, ShadowLevelRecorder.last.getState());
		assertNull(player);
		idleFor(200);
		// The read at 1300 ms reaches 1000 ms of quiet, which ends the recording and plays its
		// output file back.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowLevelRecorder.last.getState());
		assertEquals(DataSource.toDataSource(ShadowLevelRecorder.last.getOutputPath()), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void quietAloneEndsTheRecordingAtItsLongestLength() {
		DonutGameActivity.startRecord();
		// With no voice, mVoiceTime stays 0, so only MAX_RECORD_TIME can end it; at 9800 ms it is
		// still recording.
		idleFor(RecordManager.MAX_RECORD_TIME-200);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, ShadowLevelRecorder.last.getState());
		idleFor(300);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowLevelRecorder.last.getState());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void foceExitStopsRecordingAndPolling() {
		DonutGameActivity.startRecord();
		idleFor(300);
		// This removes the pending read and releases the recorder, so no later end message starts
		// playback, even after MAX_RECORD_TIME.
		DonutGameActivity.foceExit();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowLevelRecorder.last.getState());
		assertFalse(DonutGameActivity.myhandler.hasMessages(DonutGameActivity.MYhander.SAVE_FB));
		idleFor(RecordManager.MAX_RECORD_TIME);
		assertNull(player);
	}

	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
