/*
 * Hosts the Cocos2d-x game and answers requests from native code on the Java side. Each static
 * sender wraps a request in a Message, with a what code and an optional bundle, obj or arg1, and
 * posts it to the shared static myhandler. handleMessage then runs the matching instance method on
 * the UI thread: dialogs, links, album picking, video, voice recording and playback, analytics and
 * exit. Results return to native code through AndroidToolsForNative, for example the saved album
 * image path or the end of the video. onCreate must run before any sender, because it assigns
 * myhandler and context.
 */
package com.ixleria.story.dashuiguai;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.ixleria.nativetools.AndroidToolsForNative;
import com.ixleria.utils.CommonUtils;
import com.ixleria.utils.ComtonDialog;
import com.ixleria.utils.NetWorkIsConnect;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("HandlerLeak")
public class DonutGameActivity extends Cocos2dxActivity {
	/**
	 * Set to the activity in onCreate and read by isNetWork and initUmengPush; it is null until
	 * then.
	 */
	public static Context context;
	/**
	 * Each static sender only posts a message, so native code can call it from any thread; the
	 * work runs later on the thread that created myhandler. A call made before onCreate fails
	 * because myhandler is still null.
	 */
	public static void sendMSG_PlayVedio(){
		myhandler.sendEmptyMessage(MYhander.PLAY_WEDIO);
		}
	public static void sendMSG_ColoseAPPDialog(){
		myhandler.sendEmptyMessage(MYhander.EXIT_DIALOG);
	}
	public static void sendMSG_Exitapp(){
		myhandler.sendEmptyMessage(MYhander.EXIT_APP);
		
	}
	/**
	 * Logs the pair, then stores it under the keys event_id and event_type. The UMENG_ANALYTICS
	 * case reads those keys back before it calls UmengAnalytics.
	 */
	public static void sendMSG_UmengAnalytics(String event_id,int type){
		Log.d(UmengAnalytics.class.getName(),"event_id:"+event_id +"\t type:"+type);
		Message msg=Message.obtain();
		msg.what=MYhander.UMENG_ANALYTICS;
		Bundle bundle=new Bundle();
		bundle.putString("event_id", event_id);
		bundle.putInt("event_type", type);
		msg.setData(bundle);
		myhandler.sendMessage(msg);
	}
	/**
	 * The path goes under the key imagepath, which the UPDATA_MEDIAIMAGE case reads before it
	 * calls updateMediaImage.
	 */
	public static void sendMSG_UpdateMediaImages(String imagepath){
		Message msg=Message.obtain();
		msg.what=MYhander.UPDATA_MEDIAIMAGE;
		Bundle b=new Bundle();
		b.putString("imagepath", imagepath);
		msg.setData(b);
		myhandler.sendMessage(msg);
	}
	
	/**
	 * Runs on the handler thread for UPDATA_MEDIAIMAGE and passes the path to AlbumUtils.
	 */
	public void updateMediaImage(String path){
		AlbumUtils.shareAlbumUtils(this).installImagetoAlbum(path);
	}

	/**
	 * The "path" key must match the one read back in the PLAY_VOICE case.
	 */
	public static void playVoice(String path){
		Message msg=Message.obtain();
		msg.what=MYhander.PLAY_VOICE;
		Bundle bundle=new Bundle();
		bundle.putString("path", path);
		msg.setData(bundle);
		myhandler.sendMessage(msg);
	}
	
	public static void startRecord(){
		Message msg=Message.obtain();
		msg.what=MYhander.START_RECORD;
		myhandler.sendMessage(msg);
	}
	
	public static void foceExit(){
		RecordManager.foceExit();
	}

	public static String getWillBuyNumber(){
		
		
		return "sssssss";
	}



	public static String getWidonwsWidthAndHeight(){
		
		return AndroidToolsForNative.getWindowWithAndHeight();
	}
	/**
	 * The pay code travels in msg.obj instead of a bundle, and the MM_ORDER_GOODS case casts it
	 * back to String.
	 */
	public static void sendMSG_OrderGoods(String payCode){
		Message msg=Message.obtain();
		msg.what=MYhander.MM_ORDER_GOODS;
		msg.obj=payCode;
		myhandler.sendMessage(msg);
	}
	/**
	 * When the network check fails, shows a long toast asking the user to connect and try the
	 * purchase again.
	 */
	private void MMOrderGoods(String goodsname){
		if (!NetWorkIsConnect.theNetIsOK(DonutGameActivity.this)) {
				Toast.makeText(
							DonutGameActivity.this,
							"请确保网络已连接，再次尝试购买",
							Toast.LENGTH_LONG).show();
		}
	}
	
	public static void sendMSG_toNetWeibo(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIBO);
	}
	
	
	
	/**
	 * Opens the page in whichever app handles ACTION_VIEW for the URL; startActivity throws
	 * ActivityNotFoundException if no app does.
	 */
	public void toNetWeibo(){
	    String weiboUrl = "http://weibo.com/exampleaccount";
	    Uri uri = Uri.parse(weiboUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
	}
	
	public static void sendMSG_toShowMail(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_SHOW_MAIL);
	}
	/**
	 * Shows a one-button dialog whose button only dismisses it.
	 */
	public void toShowMail(){
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle)
		.setMessage(R.string.mailmsg)
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	public static void sendMSG_toDonutHome(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_DONUT_HOME);
	}
	
	public void toDonutHome(){
	    String shopUrl = "http://item.jd.com/11457592.html";
	    Uri uri = Uri.parse(shopUrl);
        startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
	}
	
	public static void sendMSG_showGrade(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_GRADE);
	}
	
	/**
	 * The market: URI is built from this app's own package name, so it opens the app's store
	 * listing in an app that handles that scheme.
	 */
	public void showGrade(){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
	}
	public static void sendMSG_toNetWeixing(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_WEIXING);
	}
	/**
	 * Same one-button dialog pattern as toShowMail, but with the DialogTitle2 title.
	 */
	public void toNetWeixing(){
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle2)
		.setMessage(R.string.donutweixin)
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	
	public static void sendMSG_toNetQQ(){
		myhandler.sendEmptyMessage(MYhander.TO_NET_QQ);
	}
	/**
	 * Same one-button dialog pattern, with the donutqq message.
	 */
	public void toNetQQ(){
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.DialogTitle)
		.setMessage(R.string.donutqq)
		.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create().show();
	}
	public static void sendOpenAlbumMessage(){
		Log.d("FruitsAndroid", ">>>>>>>>>>>>>>>>>>>>>>>>sendOpenAlbumMessage");
		Message msg=Message.obtain();
		msg.what=MYhander.OPEN_ALBUM;
		myhandler.sendMessage(msg);
	}
	
	/**
	 * Request code 2 routes the picked image back through onActivityResult into
	 * doonActivityResult.
	 */
	public void openAlbum(){
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image"); 
		startActivityForResult(i,2);
	}
	
	/**
	 * Acts only on a successful result that carries data. It decodes the picked image from its
	 * resolved path, scales it with CommonUtils to the 1024 by 1024 limit, rewrites it under
	 * DonutABC on external storage, and passes the saved path to native code.
	 */
	public void doonActivityResult(int requestCode, int resultCode,
	        Intent data){
		if(resultCode==RESULT_OK){
			
			if(data!=null){
				
				Uri uri=data.getData();
				String imagepath=CommonUtils.getAbsoluteImagePath(this, uri);
				Log.d("", "imagepath:"+imagepath);
				Bitmap bitmap=BitmapFactory.decodeFile(imagepath);
				bitmap=CommonUtils.ScaleImage(bitmap, 1024, 1024);
				// The name and format follow the source path. a.jpg gives temperalbumrobote.jpg as
				// JPEG, b.png gives temperalbumrobote.png as PNG, and any other path keeps
				// robote.png as PNG. The jpg check runs last, so it wins if both substrings
				// appear.
				String path=Environment.getExternalStorageDirectory()+"/DonutABC/";
				String saveName="robote.png";
				Bitmap.CompressFormat format=Bitmap.CompressFormat.PNG;
				if(imagepath.contains(".png")){
					saveName="temperalbumrobote.png";
					format=Bitmap.CompressFormat.PNG;
				}
				if(imagepath.contains(".jpg")||imagepath.contains(".jpeg")){
					saveName="temperalbumrobote.jpg";
					format=Bitmap.CompressFormat.JPEG;
				}
				path=path+saveName;
				Log.d("", "saveName path:"+path);
				File imagefile=new File(path);
				// The DonutABC folder is created when it is missing. If the file still can't be
				// made, createNewFile throws and the toast is shown instead of calling native code.
				try {
					if(!imagefile.exists()){
						
						imagefile.getParentFile().mkdirs();
						imagefile.createNewFile();
					}

					FileOutputStream fout=new FileOutputStream(imagefile);
					try {
						// Quality 100 is the highest JPEG setting; PNG is lossless and ignores it.
						bitmap.compress(format, 100, fout);
						fout.flush();
					} finally {
						fout.close();
					}
					// Reached only after the stream is flushed and closed, so native code gets a
					// path to a completely written file.
					AndroidToolsForNative.nativedoOpenAlbumResult(path);
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "内存不够 创建失败", Toast.LENGTH_SHORT).show();
				}			
				
			}
			
		}
		
	}

	Runnable runnable=new Runnable() {
		@Override
		public void run() {
	}
	};

	/**
	 * Static so the static senders can reach it without an activity reference. Because onCreate
	 * creates it on the main thread, it uses that thread's looper, and every case below runs on
	 * the UI thread.
	 */
	public static MYhander myhandler;
	/**
	 * Each constant is a what code that a sender sets and the switch maps to one action. A what
	 * value with no matching case does nothing.
	 */
	class MYhander extends Handler{
		public static final int PLAY_WEDIO=0;
		public static final int PLAY_END=2;
		public static final int SAVE_FB=6;
		public static final int  UMENG_ANALYTICS=1;
		public static final int UPDATA_MEDIAIMAGE=5;
		public static final int EXIT_DIALOG=3;
		public static final int EXIT_APP=4;
		public static final int PLAY_VOID_END=7;
		public static final int RECORDEND_AND_PLAIED=8;
		public static final int PLAY_VOICE=9;
		public static final int START_RECORD=10;
		public static final int TO_NET_WEIBO=11;
		public static final int TO_NET_GRADE=12;
		public static final int TO_NET_WEIXING=13;
		public static final int TO_NET_QQ=14;
		public static final int TO_NET_SHOW_MAIL=15;
		public static final int TO_NET_DONUT_HOME=16;
		public static final int UMENG_SHARE=17;
		public static final int PUSH_DOWN_APP=18;
		public static final int SHOWCANNOTGETMSG=19;
		public static final int OPEN_ALBUM=20;  
		public static final int MM_ORDER_GOODS=21;
		public static final int MM_ORDER_All_GOODS=22;
		public static final int BG_LAYOUT_REMOVE=23;
		MYhander(){
		}
		
		@Override
		public void handleMessage(Message msg) {
			
			// Payload keys read here must match the ones the senders write: app_path, imagepath,
			// event_id, event_type and path.
			switch(msg.what){
			case BG_LAYOUT_REMOVE:
				removebg1layout();
				break;
			case MM_ORDER_All_GOODS:
				MMOrderAllGoods();
				break;
			case MM_ORDER_GOODS:
				String payCode=(String)msg.obj;
				MMOrderGoods(payCode);
				break;
			case OPEN_ALBUM:
				openAlbum();
				break;
			case SHOWCANNOTGETMSG:
				CantOpenScene(msg.arg1);
				break;
			case PUSH_DOWN_APP:
				String apppath=msg.getData().getString("app_path");
				pushDownApp(apppath);
				break;
			case UPDATA_MEDIAIMAGE:
				String imagepath=msg.getData().getString("imagepath");
				updateMediaImage(imagepath);
				break;
			case UMENG_ANALYTICS:
				String event_id=msg.getData().getString("event_id");
				int event_type=msg.getData().getInt("event_type");
				UmengAnalytics(event_id,event_type);
				break;
			case TO_NET_QQ:
				toNetQQ();
				break;
			case TO_NET_WEIXING:
				toNetWeixing();
				break;
			case TO_NET_GRADE:
				showGrade();
				break;
			case TO_NET_WEIBO:
				toNetWeibo();
				break;
			case TO_NET_DONUT_HOME:
				toDonutHome();
				break;
			case TO_NET_SHOW_MAIL:
				toShowMail();
				break;
			// Background processes are killed first, then showCloseAppDialog decides from the
			// timing whether the dialog actually appears.
			case EXIT_DIALOG:
				cleanMemory();
				Log.e("clean", "手动回收内存");
				showCloseAppDialog();
				break;
			case EXIT_APP:
				SysApplication.getInstance().exit();
				break;
			case PLAY_WEDIO:
				playVedio();
				break;
			case PLAY_END:
				// The native end-of-movie callback is posted to the engine's GL thread, not called
				// from this UI-thread handler.
				runOnGLThread(new Runnable(){   
					public void run() { 	
					  AndroidToolsForNative.nativePlayMovieEnd();
					}
				});
				getDeviceToken();
				break;

			// These cases hand database, audio and recording work to RecordManager on the UI
			// thread.
			case SAVE_FB:
				RecordManager.keepdb(DonutGameActivity.this);
			break;

			case PLAY_VOID_END:
				RecordManager.audioPlayerDidFinishPlaying();
			break;

			case RECORDEND_AND_PLAIED:
				RecordManager.audioRecorderDidFinishRecording();
			break;

			case PLAY_VOICE:
				String path=msg.getData().getString("path");
				RecordManager.play(path);
			break;

			case START_RECORD:
				RecordManager.startRecord();
			break;
			}
		}
				
	}
	 /**
	  * MessageReceiver answers only broadcasts with this action; the KEY_ constants name the
	  * extras it reads.
	  */
	 public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	  public static final String KEY_TITLE = "title";
	    public static final String KEY_MESSAGE = "message";
	    public static final String KEY_EXTRAS = "extras";
	    

		private MessageReceiver mMessageReceiver;
	    /**
	     * Registered in initPush. It builds a toast from the message extra and adds the extras
	     * extra only when ExampleUtil does not find it empty. A missing message extra shows as the
	     * text null.
	     */
	    public class MessageReceiver extends BroadcastReceiver {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            if(MESSAGE_RECEIVED_ACTION.equals(intent.getAction())){
	                String messge = intent.getStringExtra(KEY_MESSAGE);
	                String extras = intent.getStringExtra(KEY_EXTRAS);
	                StringBuilder showMsg = new StringBuilder();
	                showMsg.append("message : " + messge + "\n");
	                if (!ExampleUtil.isEmpty(extras)) {
	                	showMsg.append("extras : " + extras + "\n");
	                }
	                ExampleUtil.showToast(showMsg.toString(), DonutGameActivity.this);
	            }
	        }
	    }
	    
	/**
	 * The code travels in arg1, which the SHOWCANNOTGETMSG case passes to CantOpenScene.
	 */
	public static void sendMSG_CantOpenScene(int code){
		Message msg=Message.obtain();
		msg.what=MYhander.SHOWCANNOTGETMSG;	
		msg.arg1=code;
		myhandler.sendMessage(msg);
	}

/**
 * The code is inserted into the cannotgetmsg text with String.format.
 */
private void CantOpenScene(int code){
	Resources res=this.getResources();
	new AlertDialog.Builder(this)
	.setTitle(R.string.DialogTitle)
	.setMessage(String.format(res.getString(R.string.cannotgetmsg),code))
	.setPositiveButton(R.string.positiveBtn, new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	})
	.create().show();
}
	@SuppressLint("NewApi")
	private void pushDownApp(String path){
		Log.d(DonutGameActivity.class.getName(), "down path:"+path);
		if (!NetWorkIsConnect.theNetIsOK(DonutGameActivity.this)) {
				Toast.makeText(DonutGameActivity.this, R.string.NetError, Toast.LENGTH_SHORT).show();
				
		}
		UmengAnalytics("ads_click", 0);
		
	}
/**
 * Needs two presses. After an idle stretch, elapsed time is 2000 ms or more, so the first press
 * only stores the time. A second press 800 ms later falls between 200 and 2000 and shows the
 * dialog. A press under 200 ms after the stored time is ignored and does not update it.
 */
public void showCloseAppDialog(){
	long currenttime=System.currentTimeMillis();
	if(currenttime-exitdialogtime>=200){
	if((currenttime-exitdialogtime)<2000&&(currenttime-exitdialogtime)>200){
		exitdialogtime=System.currentTimeMillis();
		 Resources res=this.getResources();
		 ComtonDialog dialog=new ComtonDialog(this,res.getString(R.string.DialogTitle), res.getString(R.string.closeAppMsg));
		dialog.show();
		// 吞掉返回键，避免对话框被关闭
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}else{
	       // Also reached when exactly 200 ms have passed, which restarts the window.
	       exitdialogtime=System.currentTimeMillis();//获得当前时间毫秒
	    }
	}
}
    /**
     * Integer division truncates to whole megabytes: 1,572,864,000 free bytes gives 1500.
     */
    private long getAvailMemory(Context context) {  
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(mi);  
        return mi.availMem / (1024 * 1024);  
    }  
   
    
    //关闭运行在后台的进程 释放内存
    public void cleanMemory(){
        // A null list skips the loop, so nothing is killed.
        ActivityManager activityManger = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManger.getRunningAppProcesses();
        if (list != null)
              for (int i = 0; i < list.size(); i++) {
                  ActivityManager.RunningAppProcessInfo apinfo = list.get(i);
                  System.out.println("pid            "+apinfo.pid);
                  System.out.println("processName              "+apinfo.processName);
                  System.out.println("importance            "+apinfo.importance);

                  String[] pkgList = apinfo.pkgList;

                  // Importance above IMPORTANCE_SERVICE selects processes ranked below a
                  // running service, such as background and empty ones. Every package in each
                  // selected process is killed.
                  if (apinfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {     
                      for (int j = 0; j < pkgList.length; j++) {       
                          activityManger.killBackgroundProcesses(pkgList[j]);
                      }
                  }
              }
        
    }

    /**
     * Reads only the first line of /proc/meminfo, expecting a label, a number in kB and a unit.
     * MemTotal: 2048000 kB splits into three fields; 2048000 times 1024 bytes divided by 1048576
     * gives 2000. An IOException leaves the result at 0.
     */
    private long getTotalMemory(Context context) {  
        String memTotalLine;  
        String[] fields;  
        long initial_memory = 0;  
        try {  
            BufferedReader reader = new BufferedReader(  
                    new FileReader("/proc/meminfo"), 8192);  
            memTotalLine = reader.readLine();  
            fields = memTotalLine.split("\\s+");  
            for (String num : fields) {  
                Log.i(memTotalLine, num + "\t");  
            }  
            initial_memory = Integer.valueOf(fields[1]).intValue() * 1024L;  
            reader.close();  
        } catch (IOException e) {  
        }  
        return initial_memory / (1024 * 1024);  
    }  

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created first, on the main thread, so it becomes the target of every
		// later sender.
		myhandler=new MYhander();
		context=this;
		AndroidToolsForNative.setContext(this);

		SysApplication.getInstance().addActivity(this); 
		initPush();
		// initUmengPush reads the static context, so context has to be assigned above before this
		// call.
		initUmengPush();
		MobclickAgent.setDebugMode( true );
		// A full-screen splash view is laid over the engine's content; changebg later fades it and
		// hides it.
		bglayout1=new View(this);
		bglayout1.setBackgroundResource(R.drawable.splash);
		addContentView(bglayout1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
/**
 * Uses the static context, so it is valid only after onCreate.
 */
public static boolean isNetWork(){
	return NetWorkIsConnect.theNetIsOK(context);
}
private void UmengAnalytics(String event_id,int event_type){
	UmengAnalytics.shareUmengAnalytics(DonutGameActivity.this).handerEvent(event_id, event_type);
	
}
	/**
	 * The receiver is registered against this activity for MESSAGE_RECEIVED_ACTION only.
	 */
	private void initPush(){
		mMessageReceiver=new MessageReceiver();
		registerReceiver(mMessageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
	}
	/**
	 * The path goes under app_path, which the PUSH_DOWN_APP case reads before calling pushDownApp.
	 */
	public static void sendMSG_downApp(String path){
		Message msg=Message.obtain();
		msg.what=MYhander.PUSH_DOWN_APP;
		Bundle bundle=new Bundle();
		bundle.putString("app_path", path);
		msg.setData(bundle);
		myhandler.sendMessage(msg);
	}
      
	/**
	 * Asks the launcher, by broadcast, for a home-screen icon that opens this activity.
	 * The launcher's "duplicate" extra, false, asks it not to add a second icon.
	 */
	private void addShortcut(){
    		Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    		addShortcut.putExtra("duplicate", false);
    		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, R.string.app_name);
    		Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
    		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
    		Intent shortcutIntent = new Intent(this, DonutGameActivity.class);
    		addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
    		this.sendBroadcast(addShortcut);
    }
    private void initUmengPush() {
    	// Enables push first, then reports the app start to the push agent.
    	PushAgent mPushAgent = PushAgent.getInstance(context);
    	mPushAgent.enable();
    	PushAgent.getInstance(context).onAppStart();
		}
    /**
     * Prints the push registration id; the PLAY_END case calls it after the video ends.
     */
    private void getDeviceToken(){
    	String device_token = UmengRegistrar.getRegistrationId(context);	
    	System.out.println("dt:"+device_token);
    }
	  /**
	   * Request code 3 marks the video that playVedio started, and 2 marks the album pick from
	   * openAlbum; other codes go only to super. The video case ignores resultCode, while
	   * doonActivityResult checks it for the album case.
	   */
	  @Override	  
		 protected void onActivityResult(int requestCode, int resultCode,  	
		   Intent intent) {  
		 super.onActivityResult(requestCode, resultCode, intent);   
			   Log.d("Chirstmas", "#######################playend::requestCode:"+requestCode+"resultCode:"+resultCode);
		   if(requestCode==3){
			   myhandler.sendEmptyMessage(MYhander.PLAY_END);
		   }
		   if(requestCode==2){
			   doonActivityResult(requestCode, resultCode, intent);
		   }
		 }  
	
	  /**
	   * Uses request code 3, which onActivityResult turns into a PLAY_END message.
	   */
	  private void playVedio(){
			
			Intent playIntent=new Intent(DonutGameActivity.this,VedioActivity.class);
			startActivityForResult(playIntent,3);

		}
	  
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library can time each visible
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	static{
		 // Runs when the class is initialised, so the engine's native library is loaded before
		 // onCreate or any native call.
		 System.loadLibrary("cocos2djs");
	}
	//判断是否双击两次
	public static long exitdialogtime=System.currentTimeMillis();
	public static boolean isForeground = false;
	/**
	 * The splash layer over the engine's view, laid in onCreate.
	 */
	private View bglayout1;
	/**
	 * Has no payload; the MM_ORDER_All_GOODS case calls MMOrderAllGoods.
	 */
	public static void sendMSG_OrderAllGoods() {
		
		Message msg=Message.obtain();
		msg.what=MYhander.MM_ORDER_All_GOODS;
		myhandler.sendMessage(msg);
	}
	/**
	 * Shows the same long retry toast as MMOrderGoods when the network check fails.
	 */
	private void MMOrderAllGoods(){
		
		if (!NetWorkIsConnect.theNetIsOK(DonutGameActivity.this)) {
				Toast.makeText(
							DonutGameActivity.this,
							"请确保网络已连接，再次尝试购买",
							Toast.LENGTH_LONG).show();
		}
	}

		/**
		 * Fades the splash view from full to zero opacity over 4000 ms. The animation does not
		 * keep its end state, so the view would return at full opacity. On end, BG_LAYOUT_REMOVE
		 * is posted so that removebg1layout hides it.
		 */
		public void changebg(){
			
			Animation fadeOut = new AlphaAnimation(1f, 0f);
			fadeOut.setDuration(4000);
			bglayout1.startAnimation(fadeOut);
			fadeOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {

				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					myhandler.sendEmptyMessage(MYhander.BG_LAYOUT_REMOVE);
				}
			});
		}
		public void removebg1layout(){
			// INVISIBLE draws nothing but leaves the view attached and keeps its place in the
			// layout.
			bglayout1.setVisibility(View.INVISIBLE);
		}
		
}
