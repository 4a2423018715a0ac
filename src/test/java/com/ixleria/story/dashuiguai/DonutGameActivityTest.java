/*
 * Runs DonutGameActivity under Robolectric and checks each job only through shadows: started
 * intents and request codes, dialogs, toasts, media scanner paths, the killed process and captured
 * stdout. Each test builds the host with start(), sends one or more messages, then drains the main
 * looper with idle() so the handler cases run before the asserts. Helper methods switch the
 * network off, stand in a content provider for the media store, and walk the album pick up to the
 * point where its result is delivered. Static fields of the activity, such as exitdialogtime, are
 * set directly to control timing.
 */
package com.ixleria.story.dashuiguai;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The jobs as the engine starts them: its calls to the static senders, then the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public class DonutGameActivityTest {
	/**
	 * This is the exact toast text expected when an order is sent with no network; it is compared
	 * character for character.
	 */
	private static final String OFFLINE_ORDER="请确保网络已连接，再次尝试购买";

	/** Opens the activity that the manifest's launcher intent names, as a phone's launcher does. */
	@Test
	public void launcherStartsTheGameHost() throws Exception {
		// The launch intent comes from the manifest's launcher entry, so the test checks which
		// activity the manifest names instead of assuming it.
		Context app=RuntimeEnvironment.getApplication();
		Intent launch=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// CALLS_REAL_METHODS lets the analytics calls run for real while still being recorded for
		// verify(); the static mock ends with the try block.
		try(MockedStatic<MobclickAgent> agent=mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)){
			ActivityController<? extends Activity> controller=Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
			DonutGameActivity activity=(DonutGameActivity)controller.get();
			// After setup() has run create, start and resume, the activity must have published
			// itself and its handler as statics for the engine's calls.
			assertSame(activity, DonutGameActivity.context);
			assertNotNull(DonutGameActivity.myhandler);
			// A non-empty registration id shows that push registration ran during startup.
			assertFalse(UmengRegistrar.getRegistrationId(activity).isEmpty());
			// The splash view is the content view's last child, and it starts visible.
			assertEquals(View.VISIBLE, splash(activity).getVisibility());
			agent.verify(() -> MobclickAgent.onResume(activity));
			// Pausing the controller must reach the analytics pause hook with the same activity.
			controller.pause();
			agent.verify(() -> MobclickAgent.onPause(activity));
			System.out.println("game host started, window "+DonutGameActivity.getWidonwsWidthAndHeight());
		}
	}

	@Test
	public void introMoviePlaysThenEndsInPlayEnd() {
		DonutGameActivity activity=start();
		// The play message must start a child activity for result with request code 3.
		DonutGameActivity.sendMSG_PlayVedio();
		idle();
		ShadowActivity.IntentForResult started=shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		VedioActivity vedio=Robolectric.buildActivity(VedioActivity.class, started.intent).setup().get();
		ViewGroup content=vedio.findViewById(android.R.id.content);
		ShadowVideoView video=shadowOf((VideoView)content.getChildAt(0));
		assertEquals("android.resource://"+vedio.getPackageName()+"/"+R.raw.intro, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Calling the completion listener directly stands for the movie reaching its end, which
		// must finish the movie activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(vedio.isFinishing());

		// stdout is swapped for a buffer only while the result is delivered, and finally restores
		// it even if delivery throws.
		PrintStream out=System.out;
		ByteArrayOutputStream printed=new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try{
			// RESULT_CANCELED is what a finished activity returns when it never set a result.
			shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
			idle();
		}finally{
			System.setOut(out);
		}
		// After the movie result, the host must print "dt:" followed by the push registration id.
		assertTrue(printed.toString().contains("dt:"+UmengRegistrar.getRegistrationId(activity)));
	}

	@Test
	public void exitDialogCleansMemoryAndOpensOnlyOnASecondPress() {
		DonutGameActivity activity=start();
		ActivityManager am=(ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		// Importance 400, 300 and 100 are the platform's background, service and foreground
		// levels, so bg.app is the only background entry.
		shadowOf(am).setProcesses(Arrays.asList(process("bg.app", 400), process("service.app", 300), process("fg.app", 100)));
		long now=System.currentTimeMillis();
		// A gap of 0 ms since the last press kills background processes for bg.app but opens no
		// dialog and leaves the timestamp as it was.
		DonutGameActivity.exitdialogtime=now;
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		assertEquals("bg.app", shadowOf(am).getBackgroundPackage());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(now, DonutGameActivity.exitdialogtime);

		// A gap of 2000 ms opens no dialog either, but it resets exitdialogtime to the current
		// time.
		DonutGameActivity.exitdialogtime=now-2000;
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(DonutGameActivity.exitdialogtime>=now);

		// A gap of 1000 ms, as set in pressTwice, is the case that opens the exit dialog.
		AlertDialog dialog=pressTwice();
		assertEquals(activity.getString(R.string.DialogTitle), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.closeAppMsg), shadowOf(dialog).getMessage());
		// A full back-key press must not close the dialog.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		// The negative button closes only the dialog; the activity is not finishing.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		// The positive button must both finish the activity and kill this process.
		pressTwice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAppFinishesEveryActivityAndEndsTheProcess() {
		// Two hosts are started, so the test proves that exit reaches every started activity and
		// not only the latest one.
		DonutGameActivity first=start();
		DonutGameActivity second=start();
		DonutGameActivity.sendMSG_Exitapp();
		idle();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void analyticsAndAdDownloadSendEventsOnlineOrOffline() {
		DonutGameActivity activity=start();
		try(MockedStatic<MobclickAgent> agent=mockStatic(MobclickAgent.class, CALLS_REAL_METHODS)){
			// The event id is passed on as it is, and the int type arrives as the label "3".
			DonutGameActivity.sendMSG_UmengAnalytics("level_up", 3);
			// A download request sends ads_click with label "0"; while online it shows no toast.
			DonutGameActivity.sendMSG_downApp("http://localhost/app.apk");
			idle();
			agent.verify(() -> MobclickAgent.onEvent(any(Context.class), eq("level_up"), eq("3")));
			agent.verify(() -> MobclickAgent.onEvent(any(Context.class), eq("ads_click"), eq("0")));
			assertNull(ShadowToast.getLatestToast());

			offline(activity);
			DonutGameActivity.sendMSG_downApp("http://localhost/app.apk");
			idle();
			assertEquals(activity.getString(R.string.NetError), ShadowToast.getTextOfLatestToast());
			// Offline, the event is still sent, making two in all, and the NetError toast is shown
			// as well.
			agent.verify(() -> MobclickAgent.onEvent(any(Context.class), eq("ads_click"), eq("0")), org.mockito.Mockito.times(2));
		}
	}

	@Test
	public void imageIsHandedToTheMediaScanner() {
		start();
		DonutGameActivity.sendMSG_UpdateMediaImages("/sdcard/DonutABC/shot.png");
		idle();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/DonutABC/shot.png"));
	}

	@Test
	public void windowSizeIsTheDisplayInPixels() {
		// 400dp by 600dp at xhdpi, which is a 2x density, gives 800 by 1200 pixels, reported as
		// "width,height".
		RuntimeEnvironment.setQualifiers("w400dp-h600dp-xhdpi");
		start();
		assertEquals("800,1200", DonutGameActivity.getWidonwsWidthAndHeight());
	}

	@Test
	public void purchaseOnlyToastsOffline() {
		DonutGameActivity activity=start();
		DonutGameActivity.sendMSG_OrderGoods("001");
		DonutGameActivity.sendMSG_OrderAllGoods();
		idle();
		// While online, neither order message shows any toast.
		assertEquals(0, ShadowToast.shownToastCount());
		offline(activity);
		DonutGameActivity.sendMSG_OrderGoods("001");
		idle();
		assertEquals(OFFLINE_ORDER, ShadowToast.getTextOfLatestToast());
		DonutGameActivity.sendMSG_OrderAllGoods();
		idle();
		// Offline, each order message shows one toast, so the count reaches 2 after the second
		// one.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void linksOpenWeiboShopAndMarket() {
		DonutGameActivity activity=start();
		DonutGameActivity.sendMSG_toNetWeibo();
		DonutGameActivity.sendMSG_toDonutHome();
		DonutGameActivity.sendMSG_showGrade();
		idle();
		// The URLs run from the last sender to the first, the order in which the shadow hands back
		// the started intents.
		for(String url:new String[]{"market://details?id="+activity.getPackageName(),
				"http://item.jd.com/11457592.html", "http://weibo.com/exampleaccount"}){
			Intent intent=shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals(url, intent.getDataString());
		}
	}

	@Test
	public void infoDialogsShowTheirTextAndClose() {
		DonutGameActivity activity=start();
		Runnable[] senders={DonutGameActivity::sendMSG_toShowMail, DonutGameActivity::sendMSG_toNetWeixing, DonutGameActivity::sendMSG_toNetQQ};
		// Each row holds the title and message resources of the sender at the same index in
		// senders.
		int[][] texts={{R.string.DialogTitle, R.string.mailmsg}, {R.string.DialogTitle2, R.string.donutweixin}, {R.string.DialogTitle, R.string.donutqq}};
		for(int i=0;i<senders.length;i++){
			senders[i].run();
			idle();
			AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(texts[i][0]), shadowOf(dialog).getTitle());
			assertEquals(activity.getString(texts[i][1]), shadowOf(dialog).getMessage());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void pickedImageIsScaledAndSavedByItsExtension() throws Exception {
		DonutGameActivity activity=start();
		File folder=new File(Environment.getExternalStorageDirectory(), "DonutABC");
		assertTrue(folder.mkdirs());
		// Each case maps a picked name to the file expected in the folder: a .png name gives
		// temperalbumrobote.png, "pick.png.jpg" gives temperalbumrobote.jpg because the last
		// extension decides, and .webp gives robote.png.
		String[][] cases={{"pick.png", "temperalbumrobote.png"}, {"pick.png.jpg", "temperalbumrobote.jpg"}, {"pick.webp", "robote.png"}};
		for(String[] c:cases){
			pick(activity, c[0], Activity.RESULT_OK);
			Bitmap saved=BitmapFactory.decodeFile(new File(folder, c[1]).getPath());
			// The 40x30 source is saved at 1024x1024, so the aspect ratio is not kept.
			assertEquals(1024, saved.getWidth());
			assertEquals(1024, saved.getHeight());
		}
		assertNull(ShadowToast.getLatestToast());

		// robote.png is deleted first, so its absence afterwards can only come from the cancelled
		// pick writing nothing.
		new File(folder, "robote.png").delete();
		pick(activity, "pick.gif", Activity.RESULT_CANCELED);
		assertFalse(new File(folder, "robote.png").exists());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pickedImageMakesAMissingFolderAndToastsWhenItCant() throws Exception {
		DonutGameActivity activity=start();
		File folder=new File(Environment.getExternalStorageDirectory(), "DonutABC");
		// The folder does not exist in this test, so the saved file proves the activity creates
		// it.
		pick(activity, "pick.png", Activity.RESULT_OK);
		assertTrue(new File(folder, "temperalbumrobote.png").isFile());
		assertNull(ShadowToast.getLatestToast());

		new File(folder, "temperalbumrobote.png").delete();
		folder.delete();
		// A plain file now takes the folder's name, so the directory can't be made and the
		// activity shows its failure toast.
		assertTrue(folder.createNewFile());
		pick(activity, "pick.png", Activity.RESULT_OK);
		assertEquals("内存不够 创建失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sceneThatCantOpenShowsItsCode() {
		start();
		DonutGameActivity.sendMSG_CantOpenScene(42);
		idle();
		// The scene code must appear somewhere in the dialog's message.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("42"));
	}

	@Test
	public void networkCheckNeedsAConnectedActiveNetwork() {
		DonutGameActivity activity=start();
		// Robolectric's default active network is connected, so the check passes at first.
		assertTrue(DonutGameActivity.isNetWork());
		ConnectivityManager cm=(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// An active network that exists but is disconnected must count as offline.
		assertFalse(DonutGameActivity.isNetWork());
		offline(activity);
		assertFalse(DonutGameActivity.isNetWork());
	}

	@Test
	public void pushMessageToastsWithExtrasOnlyWhenTheyHaveContent() {
		DonutGameActivity activity=start();
		activity.sendBroadcast(new Intent(DonutGameActivity.MESSAGE_RECEIVED_ACTION)
				.putExtra(DonutGameActivity.KEY_MESSAGE, "hello").putExtra(DonutGameActivity.KEY_EXTRAS, "{\"k\":1}"));
		idle();
		assertEquals("message : hello\nextras : {\"k\":1}\n", ShadowToast.getTextOfLatestToast());
		activity.sendBroadcast(new Intent(DonutGameActivity.MESSAGE_RECEIVED_ACTION)
				.putExtra(DonutGameActivity.KEY_MESSAGE, "hi").putExtra(DonutGameActivity.KEY_EXTRAS, "  "));
		idle();
		// Extras made only of blanks count as empty, so only the message line is shown.
		assertEquals("message : hi\n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void splashFadesForFourSecondsThenHides() {
		DonutGameActivity activity=start();
		long before=SystemClock.uptimeMillis();
		// changebg only starts the fade; the splash stays visible until the looper runs.
		activity.changebg();
		assertEquals(View.VISIBLE, splash(activity).getVisibility());
		idle();
		// Draining the looper moves the clock forward at least 4000 ms before the splash becomes
		// invisible.
		assertTrue(SystemClock.uptimeMillis()-before>=4000);
		assertEquals(View.INVISIBLE, splash(activity).getVisibility());
	}

	/** The media store for a picked image's Uri: it holds the image's file path. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * This is static so that pick() can set it before the resolver builds the provider's query
		 * result.
		 */
		static String path;
		@Override public boolean onCreate() { return true; }
		/**
		 * Every query returns one row with path in the DATA column, whatever Uri or projection is
		 * asked for.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor=new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[]{path});
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/**
	 * The file always holds PNG data; only its name, and so its extension, differs between cases.
	 */
	private static void pick(DonutGameActivity activity, String name, int resultCode) throws Exception {
		File image=new File(activity.getCacheDir(), name);
		try(FileOutputStream out=new FileOutputStream(image)){
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MediaProvider.path=image.getPath();
		// The provider is registered under the media store authority, so the activity's path
		// lookup for the picked Uri reaches it.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider());
		DonutGameActivity.sendOpenAlbumMessage();
		idle();
		ShadowActivity.IntentForResult started=shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		// The album is opened with ACTION_PICK for request code 2.
		assertEquals(2, started.requestCode);
		// The returned Uri is an image content Uri with id 1; the provider ignores the id.
		shadowOf(activity).receiveResult(started.intent, resultCode,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
	}

	private static AlertDialog pressTwice() {
		// A gap of 1000 ms since the last press is the one that opens the dialog, so this returns
		// it already showing.
		DonutGameActivity.exitdialogtime=System.currentTimeMillis()-1000;
		DonutGameActivity.sendMSG_ColoseAPPDialog();
		idle();
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
		ActivityManager.RunningAppProcessInfo info=new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
		// importance is a public field, so it is set after construction; pid 1 is not checked.
		info.importance=importance;
		return info;
	}

	private static void offline(Context context) {
		// With no active network info, isNetWork reports offline.
		shadowOf((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static View splash(Activity activity) {
		ViewGroup content=activity.findViewById(android.R.id.content);
		// The splash is taken as the last view added to the content view.
		return content.getChildAt(content.getChildCount()-1);
	}

	static DonutGameActivity start() {
		// Each call builds a new host driven through the full lifecycle to resumed.
		return Robolectric.buildActivity(DonutGameActivity.class).setup().get();
	}

	static void idle() {
		// This runs the tasks queued on the main looper, which is where the handler cases execute.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
