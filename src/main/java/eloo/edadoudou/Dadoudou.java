/*
 * Runs the game as one activity that hosts the Openface engine view and answers the native side's
 * Natives.EventListener callbacks for platform services: sound through three players, text input,
 * file picking, SMS, browser URLs, device identifiers, dialogs and the status bar. Results of
 * child activities are only stored in onActivityResult and handed to the engine in the next
 * onResume, which the framework runs right after. onPause and onResume post events to the engine
 * and stop or restart its timer. Static copies of the engine, window and audio manager let static
 * helpers reach the live instance, and onDestroy tears everything down and ends the process.
 */
package eloo.edadoudou;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.OutputStream;

public class Dadoudou extends Activity implements Natives.EventListener{

	/**
	 * Shared by every player built here and by the static volume helpers; set in onCreate and
	 * nulled in onDestroy, after which those helpers do nothing because they test for null.
	 */
	private static AudioManager mAudioMgr;
	
	/**
	 * Each player is created by its On*Open or play callback and closed in onDestroy.
	 */
	private AudioPlayer mAudioPlayer;
	private SPPlayer mMixerPlayer;
	private MusicPlayer mMusicPlayer;
	
	private NotificationManager mNotificationManager;
	/**
	 * Notification id that onDestroy cancels.
	 */
	private static final int NOTIFY_ID_YONGBAR = 1;  
	
	/**
	 * Captured at the end of onCreate; setStatusBar does nothing until then.
	 */
	private static Window  window;
	/** image select request codes identify */
	private static final int REQUEST_FB = 1;
	private static final int REQUEST_IM = 2;
	/** selected file name */
	private String fileStr = null;
	/** record whether is open file browser */
	private boolean isOpenFbrowser = false;
	/** record for return value during opening*/
	private int mEventRet = 0;
	
	/** whether open inputMethod */
	private boolean isImOpen = false;
	/** record whether selected Ok */
	private int imOk = 0;
	/** record User Input string */
	private String imStr = null;
	
	/** set by onPause, so that onResume tells the engine of the resume */
	private boolean mPaused = false;
	
	/**
	 * Same object as this; used for system services and for the dialog builder.
	 */
	private Context context;
	
	/**
	 * Holds the inline InputLayout while it is shown; while it is non-null, OnStartIm only
	 * switches on multi-line mode instead of adding another view. onBackPressed hides it and
	 * clears it.
	 */
	private static InputLayout subView = null;
	/**
	 * Static so the static flush and size methods can forward to the current engine.
	 */
	private static Openface mOpenface;
	
	/** indicate back inputMethod */
	private boolean isInputFinished = false;
	
	/**
	 * Display density read in onCreate; stays 1.0 until then.
	 */
	public static float density = 1.0f;
	
	
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		//取得窗口属性   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		density = dm.density;
		// The listener is registered before the engine is built and started, so it is already in
		// place when start() runs.
		Natives.setListener(this);
		
		mAudioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		context = this;
		// The engine gets the screen size in physical pixels from the same metrics.
		mOpenface = new Openface(getApplication(),dm.widthPixels,dm.heightPixels);
		mOpenface.start();
		setContentView(mOpenface);
		window = getWindow();
	}  
	
	public static void setStatusBar(int isVisible){
		
		// The else pairs with the inner test: 0 sets FLAG_FULLSCREEN to hide the status bar, any
		// other value clears it, and a null window does nothing. OnGetStatusbar reports the same
		// mapping, so setStatusBar(0) makes it return 0.
		if(window!=null)
			if(isVisible==0)
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   //屏蔽状态栏
						WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			else
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}
	@Override
	protected void onStart(){
		super.onStart();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		
		if(mOpenface!=null){
			// mPaused is only set by onPause, so the first launch posts nothing; after a pause the
			// resume event goes out, one timer tick runs at once and the timer restarts.
			if(mPaused){
				mPaused = false;
				mOpenface.postEvent(2);
				mOpenface.onTimerEvent();
				mOpenface.startTimer();
			}
			// The picked path reaches the engine as event 5 with the path's bytes in the default
			// charset; fileStr is cleared so the path is delivered once.
			if(fileStr != null && isOpenFbrowser ){
				isOpenFbrowser = false;
				mOpenface.postEvent(5,1,fileStr.getBytes());
				fileStr = null;
				mOpenface.onTimerEvent();
			}
			if(isImOpen){
				isImOpen = false;
				// The input-method result is passed on once, then the text is dropped.
				mOpenface.onImClose(imOk, imStr);
				imStr = null;
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		if(mOpenface!=null){
			// Event 1 goes out and the timer stops; mPaused makes the next onResume undo both.
			mOpenface.postEvent(1);
			mPaused = true;
			mOpenface.stopTimer();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Called by the framework and also directly by the Home key, the exit dialog's confirm button
	 * and OnOpenfaceExit. It closes the three players before dropping the audio manager, cancels
	 * the notification, writes the run label, destroys the engine and ends the process.
	 */
	@Override
	protected void onDestroy(){
		OnAudioClose();
		OnMixerClose();
		OnMusicClose();
		mAudioMgr.unloadSoundEffects();
		mAudioMgr = null;
		fileStr = null;
		mNotificationManager.cancel(NOTIFY_ID_YONGBAR);  
		writeRunLabel();
		mOpenface.elooDestroy();
		mOpenface = null;
		android.os.Process.killProcess(android.os.Process.myPid());   
		super.onDestroy();
	}
	
	/**
	 * Writes RunLabel.txt with fixed text into the app's private files directory only when the
	 * file is absent, so an existing file is never rewritten; a failure is printed and ignored.
	 */
	private void writeRunLabel(){
		String outFileName = "RunLabel.txt";
		// getFilesDir() is the directory openFileOutput writes to, so this check looks at the same
		// file that is created below.
		String abFilePath = getFilesDir()+"/"+outFileName;
		File mFile = new File(abFilePath);
        if (!mFile.exists()) {
        	try {
        		OutputStream outStream = openFileOutput(outFileName, MODE_PRIVATE);
        		String content="Hello, elooMobile!";
        		outStream.write(content.getBytes());
        		outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	/**
	 * 防止按返回键时InputLayout被后台移除
	 */
	@Override
	public void onBackPressed() {
		// Super is not called, so the back key does not finish the activity; it only hides the
		// inline input and drops the reference, so the next OnStartIm builds a new layout.
		subView.setVisibility(View.INVISIBLE);
		subView = null;
		SearchEditText.setMultEditText(false);
	}
	
	@Override
	public void OnStartIm(String defaultTxt, int maxWords, int imMode, int isMulLine, int isPwd, int leftTopX,
            			  int leftTopY, int TextW, int TextH, int fontSize) {

		// imMode 1 is the full-screen ElooIM; its result reaches Openface in onResume.
		if(imMode == 1){
			Intent it = new Intent(this, ElooIM.class);
			it.putExtra("defaultTxt", defaultTxt);
			it.putExtra("maxWords", maxWords);
			it.putExtra("pwd", isPwd);
			startActivityForResult(it, REQUEST_IM);
			return;
		}

		if(subView==null){
			//将逻辑坐标转换成物理坐标
			float scaleX = mOpenface.getScaleX();
			float scaleY = mOpenface.getScaleY();
			// Logical engine coordinates become screen pixels by scale plus offset: leftTopX 100
			// with scaleX 1.5 and offset 20 gives padding 170, and TextW 200 gives a width of 300.
			// The font size uses the X scale.
			int paddingX = (int)(leftTopX*scaleX)+mOpenface.getOffsetX();
			int paddingY = (int)(leftTopY*scaleY)+mOpenface.getOffsetY();
			
			InputLayout mInputLayout = new InputLayout(this,mOpenface,(int)(TextW*scaleX),
								(int)(TextH*scaleY),(int)(fontSize*scaleX),defaultTxt,maxWords,isPwd);
			
			// The layout spans the full width over the engine view; its top-left padding places
			// the text field at the converted point.
			mInputLayout.setPadding(paddingX, paddingY, 0, 0 );
			addContentView(mInputLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			subView = mInputLayout;
			// Makes the next back key-up skip the engine event and the exit dialog; onKeyUp clears
			// it again.
			isInputFinished = true;
			SearchEditText.setMaxWords(maxWords);
		}else{
			// With an input already shown, the new position, size and text are not used.
			SearchEditText.setMultEditText(true);
		}
	}
	@Override
	public boolean OnHasInternet() {
		ConnectivityManager nw = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = nw.getActiveNetworkInfo();
		// No active network or one not available gives false; otherwise the result is whether it
		// is connected.
		if(netinfo == null || !netinfo.isAvailable())
			return false;
		
		return netinfo != null && netinfo.isConnected();
	}

	@Override
	public void OnOpenUrl(String url) {
		
		Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(url)); 
		// The intent names one browser activity, so when that activity is absent nothing opens and
		// the exception is only printed.
		it.setClassName("com.android.browser", "com.android.browser.BrowserActivity"); 
		try{
			startActivity(it);
		}
		catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * send sms message to specific mobile number
	 */
	@Override
	public void OnSendSms(String msg) {
		//parser mobile and message content
		int index = msg.indexOf('?');
		// msg has the form number?text, split at the first '?': "100?hi?" gives number "100" and
		// text "hi?". It goes as one text message with no sent or delivery callbacks.
		String mobile = msg.substring(0 , index);
		String message = msg.substring(index+1);
		
		SmsManager smsMgr = SmsManager.getDefault();
		if(message != null && smsMgr != null)
		{
			smsMgr.sendTextMessage(mobile, null, message, null, null);
		}
	}
	
	@Override
	public void OnOpenFbrowser() {
		Intent it = new Intent(Intent.ACTION_GET_CONTENT);
		// Any MIME type may be picked; the result comes back through onActivityResult with
		// REQUEST_FB.
		it.setType("*/*");
		startActivityForResult(it, REQUEST_FB);
	}
	
	/**
	 * get Intent from child Activity
	 *@param  requestCode: intent identifier
	 *@param  resultCode: current activity result
	 *@param  data:getting value from intent
	 *@return  void
	 */
	@Override
	protected void onActivityResult(int requestCode,  int resultCode, Intent data)
	{ 
		// Any result other than RESULT_OK sets no flag, so onResume delivers nothing to the
		// engine.
		if(Activity.RESULT_OK == resultCode){    
			//获取文件路径  
			switch (requestCode){
			case REQUEST_FB:
				Uri uri = data.getData(); 
				// Only the path part of the returned URI is kept.
				fileStr = uri.getPath();
				isOpenFbrowser = true;
				break;
				
			case REQUEST_IM:
				
				// Expects the extras isOk and imTxt; isImOpen makes onResume pass them to the
				// engine.
				Bundle bl = data.getExtras();
				imOk = bl.getInt("isOk");
				imStr = bl.getString("imTxt");
				isImOpen = true;
				
				break;
		}
	}
 }  
	
	/**
	 * These static bridges forward to the current engine and do nothing while there is none.
	 */
	public static void fullFlush(){
		if(mOpenface!=null)
			mOpenface.fullFlush();
	}
	
	public static void regionFlush(int l,int t,int r,int b){
		if(mOpenface!=null)
			mOpenface.regionFlush(l, t, r, b);
	}
	
	public static void notifyAppwh(int app_w, int app_h){
		if(mOpenface!=null)
			mOpenface.notifyAppwh(app_w, app_h);
	}

	/**
	 * get mobile phone IMEI code
	 * @return IMEI code
	 */
	@Override
	public byte[] OnGetImei() {
		TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		// Returned as bytes in the default charset, or null when the device gives no id; OnGetImsi
		// does the same with the subscriber id.
		String imei = tMgr.getDeviceId();
		if(imei != null)
			return imei.getBytes();
		else
			return null;
	}
	
	@Override
	public byte[] OnGetImsi() {
		TelephonyManager tMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
		String imsi = tMgr.getSubscriberId();
		
		if(imsi != null)
			return imsi.getBytes();
		else
			return null;
	}

	/**
	 * show simple dialog just has confirm button
	 * @param str:text to show
	 */
	@Override
	public void OnShowDialog(String str) {
		// A null text shows an empty message; the button's listener is empty, so pressing it only
		// closes the dialog.
		if(str == null) str = "";
		Dialog dialog = new AlertDialog.Builder(context).setMessage(str)
								.setPositiveButton(R.string.confirm,
								      new DialogInterface.OnClickListener() {
								          public void onClick(DialogInterface dialog, int whichButton) {
								              
								          }
								      })
								 .create();
				dialog.show();
	}
 
	@Override  
	public void onConfigurationChanged(Configuration newConfig)  
	{  
		super.onConfigurationChanged(newConfig);  
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {    
			// 当前为横屏， 在此处添加额外的处理代码  
			if(mOpenface!=null ){
				int tmp = mOpenface.getRotDegree();
				if(tmp!=0){
					mOpenface.getRotDegree();
				}
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {  
		    // 当前为竖屏， 在此处添加额外的处理代码    
			if(mOpenface!=null  ){
				int tmp = mOpenface.getRotDegree();

				if(tmp!=1){
					mOpenface.getRotDegree();
				}
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {  
		    // 此处 添加额外的处理代码    
		} else if (newConfig.orientation == Configuration.ORIENTATION_SQUARE) {  
		    // 此处 添加额外的处理代码    
		} 
	}  
	
	/**
	 * Forwards the degree to the engine unchanged.
	 */
	public void setRotate(int degree){
		mOpenface.setRotDegree(degree);
	}

	/**
	 * @return the phone model name string
	 */
	@Override
	public byte[] OnGetPhoneModel() {
		String model=Build.MODEL;
                return model.getBytes();
	}

// -------------------------------------------------------------------------------------------
// Audio player 
	/**
	 * create a audio player instance
	 */
	@Override
	public void OnAudioOpen() {
		// A second open keeps the existing player, whereas OnMixerOpen and OnMusicOpen replace
		// theirs.
		if(mAudioPlayer == null)
			mAudioPlayer = new AudioPlayer(mAudioMgr);
	}

	/**
	 * close a audio player 
	 */
	@Override
	public void OnAudioClose() {
		if(mAudioPlayer != null){
			mAudioPlayer.close();
			mAudioPlayer = null;
		}
		
	}

	/**
	 * @param path: a resource path
	 * play a audio, if audio has paused , start play from last position
	 * @return 0 on success, 1 on failure or when no player is open
	 */
	@Override
	public int OnAudioPlay(String path) {
		int nRet = 1;
		if(mAudioPlayer != null){
			nRet = mAudioPlayer.play(path);
		}
		return nRet;
	}

	/**
	 * @return  integer: -1 = stop failure, 0 = stop success
	 */
	@Override
	public int OnAudioStop() {
		// -1 with no player open, while AudioPlayer.stop itself returns 0 when it has no
		// MediaPlayer.
		if(mAudioPlayer != null)
			return mAudioPlayer.stop();
		return -1;
	}

	@Override
	public void OnAudioSetVolume(int vol) {
		// AudioPlayer sets the system music-stream volume clamped to 0..max, so this changes every
		// music-stream sound, not only this player.
		if(mAudioPlayer != null)
			mAudioPlayer.setVolume(vol);
	}

	@Override
	public int OnAudioGetVolume() {
		// 0 with no player open; AudioPlayer gives -1 only when it has no audio manager.
		if(mAudioPlayer != null)
			return mAudioPlayer.getVolume();
		return 0;
	}
	
	public static void adjustLowerVoice(){
		// Both helpers step the music stream by one and show the system volume UI.
		if(mAudioMgr!=null)
			mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
	
	public static void adjustRaiseVoice(){
		if(mAudioMgr!=null)
			mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	}

	/** 
	 * Mixer player for short duration multi sound resources
	 * 
	 */
	
	@Override
	public void OnMixerClose() {
		if(mMixerPlayer != null)
		{
			mMixerPlayer.close();
			mMixerPlayer=null;
		}
	}

	@Override
	public int OnMixerLoad(String path) {
		// 0 when no mixer is open.
		return mMixerPlayer != null ? mMixerPlayer.load(path) : 0;
	}

	@Override
	public boolean OnMixerOpen(int maxChannels) {
		if(mMixerPlayer != null)
			mMixerPlayer.close();
		// Always builds a new SPPlayer, replacing any earlier one.
		mMixerPlayer = new SPPlayer(mAudioMgr,maxChannels);
		return mMixerPlayer != null;
	}

	/**
	 * This and the following per-channel calls forward to the mixer and do nothing while none is
	 * open.
	 */
	@Override
	public void OnMixerPause(int channelID) {
		if(mMixerPlayer != null)
			mMixerPlayer.pause(channelID);
	}

	@Override
	public int OnMixerPlay(int soundID, int priority, int loop, float rate) {
		return mMixerPlayer != null ? mMixerPlayer.play(soundID, priority, loop, rate) : 0;
	}

	@Override
	public void OnMixerResume(int channelID) {
		if(mMixerPlayer != null)
			mMixerPlayer.resume(channelID);

	}

	@Override
	public void OnMixerSetloop(int channelID, int loop) {
		if(mMixerPlayer != null)
			mMixerPlayer.setLoop(channelID, loop);
	}

	@Override
	public void OnMixerSetMixerVol(float leftVol, float rightVol) {
		if(mMixerPlayer != null)
			mMixerPlayer.setMixerVolume(leftVol, rightVol);
	}

	@Override
	public void OnMixerSetPriority(int channelID, int priority) {
		if(mMixerPlayer != null)
			mMixerPlayer.setPriority(channelID, priority);
	}

	@Override
	public void OnMixerSetRate(int channelID, float rate) {
		if(mMixerPlayer != null)
			mMixerPlayer.setRate(channelID, rate);
	}

	@Override
	public void OnMixerSetVol(int channelID, int leftVol, int rightVol) {
		if(mMixerPlayer != null)
			mMixerPlayer.setVolume(channelID, leftVol, rightVol);
	}

	@Override
	public void OnMixerStop(int channelID) {
		if(mMixerPlayer != null)
			mMixerPlayer.stop(channelID);
	}

	@Override
	public boolean OnMixerUnload(int soundID) {
		return mMixerPlayer != null ? mMixerPlayer.unload(soundID) : false;
	}


	@Override
	public void OnMixerResumeMixer() {
		if(mMixerPlayer != null)
			mMixerPlayer.resumeMixer();
	}

	@Override
	public void OnMixerPauseMixer() {
		if(mMixerPlayer != null)
			mMixerPlayer.pauseMixer();
	}

/**
 * Music player for long duration sound resources
 */

	@Override
	public void OnMusicOpen() {
	
		// Closes any earlier music player before replacing it.
		if(mMusicPlayer != null)
			mMusicPlayer.close();
		mMusicPlayer = new MusicPlayer(mAudioMgr);

	
	}

	@Override
	public void OnMusicClose() {
		if(mMusicPlayer != null)
		{
			mMusicPlayer.close();
			mMusicPlayer = null;
		}
	}

	@Override
	public int OnMusicPlay(String path) {
		// Creates the player on demand, so playing works without a prior OnMusicOpen.
		if(mMusicPlayer == null)
			mMusicPlayer = new MusicPlayer(mAudioMgr);
		return mMusicPlayer != null ? mMusicPlayer.play(path) : -1;
	}

	@Override
	public int OnMusicStop() {
		// Stop, pause and resume return -1 while no music player exists.
		return mMusicPlayer != null ? mMusicPlayer.stop() : -1;
	}

	@Override
	public int OnMusicPause() {
		return mMusicPlayer != null ? mMusicPlayer.pause() : -1;
	}

	@Override
	public int OnMusicResume() {
		return mMusicPlayer != null ? mMusicPlayer.resume() : -1;
	}

	@Override
	public void OnMusicSetVol(int vol) {
		if(mMusicPlayer != null)
			mMusicPlayer.setVol(vol);
	}

	@Override
	public int OnMusicGetVol() {
		return mMusicPlayer != null ? mMusicPlayer.getVol() : 0;
	}

	@Override
	public void OnMusicSetMute() {
		if(mMusicPlayer != null)
			mMusicPlayer.setMute();
	}

	@Override
	public int OnMusicGetDur() {
		return mMusicPlayer != null ? mMusicPlayer.getDuration(): 0;
	}

	@Override
	public int OnMusicGetCurPos() {
		return mMusicPlayer != null ? mMusicPlayer.getCurPosition(): 0;
	}

	@Override
	public void OnMusicSeekTo(int ms) {
		if(mMusicPlayer != null)
			mMusicPlayer.seekTo(ms);
	}
	
	@Override
	public int OnGetStatusbar() {
		// 0 while the window is full screen (status bar hidden), 1 otherwise.
		return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? 0 : 1;
	}

	@Override
	public void OnSetStatusbar(int status) {
		// 0 hides the status bar, any other value shows it.
		setStatusBar(status);
	}
	
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{	
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// event to openface, keep whether openface has responsed
			mEventRet = mOpenface.postEvent(6, 4115, null);
			break;
			
		case KeyEvent.KEYCODE_VOLUME_UP:
			
			// The volume keys change the music stream and return true so the system does not
			// handle them again.
			mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			return true;
			
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			
			mAudioMgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, 
					AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			return true;
			
		case KeyEvent.KEYCODE_HOME:
			/**
			 * deprecated home key
			 */
			onDestroy();
			android.os.Process.killProcess(android.os.Process.myPid());
			break;
			
		case KeyEvent.KEYCODE_MENU:
			mEventRet = mOpenface.postEvent(6, 4159, null);
			break;

		default:
			break;
		}
		
		return false;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Unless an inline input was just started, the key-up result is added to the key-down
			// one; when the sum is 0 (for example 0 and 0) the timer stops and an exit dialog asks
			// the user, otherwise the sum is reset.
			if(!isInputFinished){
				mEventRet += mOpenface.postEvent(7, 4115, null);
				if(mEventRet == 0)
				{
					mOpenface.stopTimer();
					Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("退    出")
						.setMessage("是否退出打豆豆游戏？")
						.setPositiveButton("退        出",
							      new DialogInterface.OnClickListener() {
							          public void onClick(DialogInterface dialog, int whichButton) {
							        	  // Exit runs the full teardown; cancel restarts the timer
							        	  // stopped above.
							        	  onDestroy();
							          }
							      })
						  .setNeutralButton("取        消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								mOpenface.startTimer();
							}
						})
						  .create();
					dialog.show();
				}
				else
				{
					mEventRet = 0;
				}
				
			}
			// Cleared on every back key-up, so only the first one after OnStartIm is skipped.
			isInputFinished = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			mEventRet += mOpenface.postEvent(7, 4159, null);
			// The menu result is not used; the sum is reset for the next key press.
			mEventRet = 0;
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void OnOpenfaceExit() {
		// An exit asked for by the engine goes through the same teardown as the lifecycle.
		onDestroy();
	}
 }
