/*
 * Holds one static EventListener and exposes static wrappers that forward audio, music, mixer,
 * input-method, browser, SMS, device-information and status-bar requests to it. setListener must
 * run before any wrapper does useful work: while the listener is null, every wrapper does nothing
 * and returns a fixed default instead. Values returned by the listener are handed back unchanged.
 * The two volume setters share lastVol, so a repeated value is filtered out before it reaches the
 * listener.
 */
package eloo.edadoudou;

public class Natives {
	/**
	 * Callback contract the host side implements; each On method pairs with the static wrapper of
	 * the same name below, and that wrapper returns whatever the implementation returns.
	 */
	public static interface EventListener {
		
		public void OnAudioOpen();

		public void OnAudioClose();

		public int OnAudioPlay(String path);

		public int OnAudioStop();

		public void OnAudioSetVolume(int vol);

		public int OnAudioGetVolume();

		public void OnMusicOpen();

		public void OnMusicClose();

		public int OnMusicPlay(String path);

		public int OnMusicStop();

		public int OnMusicPause();

		public int OnMusicResume();

		public void OnMusicSeekTo(int ms);

		public void OnMusicSetMute();

		public void OnMusicSetVol(int vol);

		public int OnMusicGetVol();

		public int OnMusicGetDur();

		public int OnMusicGetCurPos();

		public void OnOpenfaceExit();
		
		public void OnOpenFbrowser();

		public void OnStartIm(String defaultTxt, int maxWords, int imMode, int isMulLine, int isPwd, int leftTopX,
					int leftTopY, int inputDialogWidth, int inputDialogHeight, int fontSize);

		public void OnOpenUrl(String url);

		public void OnSendSms(String msg);

		public byte[] OnGetImei();

		public byte[] OnGetImsi();
		
		public boolean OnHasInternet();

		public byte[] OnGetPhoneModel();

		public void OnSetStatusbar(int status);

		public int OnGetStatusbar();

		public int OnMixerLoad(String szFileName);

		public boolean OnMixerUnload(int soundID);

		public int OnMixerPlay(int nSoundId, int nChannelId, int nLoops, float fSpeed);

		public void OnMixerStop(int nChannelId);

		public void OnMixerPause(int nChannelId);

		public void OnMixerResume(int nChannelId);

		public void OnMixerSetVol(int nChannelId, int nLVol, int nRVol);

		public void OnMixerSetloop(int nChannelId, int loop);

		public void OnMixerSetRate(int nChannelId, float Rate);

		public void OnMixerSetPriority(int nChannelId, int priority);

		public boolean OnMixerOpen(int nChannelNumber);

		public void OnMixerClose();
		
		public void OnMixerSetMixerVol(float leftVol, float rightVol);
		
		public void OnMixerPauseMixer();
		
		public void OnMixerResumeMixer();

		public void OnShowDialog(String str);		
		
	}

	/**
	 * Single shared target for every wrapper; replacing it through setListener redirects all later
	 * calls, and setting null turns every wrapper into a no-op.
	 */
	private static EventListener listener = null;
	/**
	 * Last volume forwarded by either AudioSetVolume or MusicSetVol. The two share it, so
	 * MusicSetVol(5) followed by AudioSetVolume(5) sends only the first call. It starts at 0, so a
	 * first request for volume 0 is dropped.
	 */
	private static int lastVol = 0;

	public static void setListener(EventListener listener) {
		Natives.listener = listener;
	}

	private static byte[] PhoneModel() {
		if (listener != null) {
			return listener.OnGetPhoneModel();
		} else {
			return null;
		}
	}

	private static void AudioOpen() {
		if (listener != null) {
			listener.OnAudioOpen();
		}
	}

	private static void AudioClose() {
		if (listener != null) {
			listener.OnAudioClose();
		}
	}

	/**
	 * Without a listener this reports 1, unlike AudioStop and the Music control calls, which
	 * report -1.
	 */
	private static int AudioPlay(String path) {
		int nRet = 1;

		if (listener != null) {
			nRet = listener.OnAudioPlay(path);
		}

		return nRet;
	}

	private static int AudioStop() {

		int nRet = -1;

		if (listener != null) {
			nRet = listener.OnAudioStop();
		}

		return nRet;
	}

	private static void AudioSetVolume(int vol) {
		// The listener check comes first, so while no listener is set lastVol is left unchanged
		// and the same value is still forwarded once a listener exists.
		if (listener != null && lastVol != vol) {
			lastVol = vol;
			listener.OnAudioSetVolume(vol);
		}
	}

	private static int AudioGetVolume() {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnAudioGetVolume();
		}

		return nRet;
	}

	private static void MixerClose() {
		if (listener != null) {
			listener.OnMixerClose();
		}
	}

	private static int MixerLoad(String szFileName) {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnMixerLoad(szFileName);
		}

		return nRet;
	}

	/**
	 * 初始化音频混合器
	 * 
	 * @param nChannelNumber
	 *            音轨在混合器映射的通道数（不是音轨个数）
	 */
	private static boolean MixerOpen(int nChannelNumber) {
		boolean bRet = false;

		if (listener != null) {
			bRet = listener.OnMixerOpen(nChannelNumber);
		}

		return bRet;
	}

	private static void MixerPause(int channelID) {

		if (listener != null) {
			listener.OnMixerPause(channelID);
		}
	}

	/**
	 * Arguments pass through in order as sound id, channel, loop count and rate; without a
	 * listener the result is 0.
	 */
	private static int MixerPlay(int soundID, int channel, int nLoops, float Rate) {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnMixerPlay(soundID, channel, nLoops, Rate);
		}

		return nRet;
	}

	private static void MixerResume(int channelID) {
		if (listener != null) {
			listener.OnMixerResume(channelID);
		}
	}

	private static void MixerSetloop(int channelID, int loop) {
		if (listener != null) {
			listener.OnMixerSetloop(channelID, loop);
		}
	}

	private static void MixerSetMixerVol(float leftVol, float rightVol) {
		if (listener != null) {
			listener.OnMixerSetMixerVol(leftVol, rightVol);
		}
	}

	private static void MixerSetPriority(int channelID, int priority) {

		if (listener != null) {
			listener.OnMixerSetPriority(channelID, priority);
		}
	}

	private static void MixerSetRate(int channelID, float Rate) {
		if (listener != null) {
			listener.OnMixerSetRate(channelID, Rate);
		}
	}

	private static void MixerSetVol(int channelID, int left, int right) {
		if (listener != null) {
			listener.OnMixerSetVol(channelID, left, right);
		}
	}

	private static void MixerStop(int channelID) {
		if (listener != null) {
			listener.OnMixerStop(channelID);
		}
	}

	private static boolean MixerUnload(int soundID) {
		boolean bRet = false;

		if (listener != null) {
			bRet = listener.OnMixerUnload(soundID);
		}

		return bRet;
	}

	private static void MixerPauseMixer() {
		if (listener != null) {
			listener.OnMixerPauseMixer();
		}
	}

	private static void MixerResumeMixer() {
		if (listener != null) {
			listener.OnMixerResumeMixer();
		}
	}

	private static void MusicOpen() {
		if (listener != null) {
			listener.OnMusicOpen();
		}
	}

	private static void MusicClose() {
		if (listener != null) {
			listener.OnMusicClose();
		}
	}

	/**
	 * Music control calls report -1 with no listener, the same value MusicPlayer's methods use for
	 * a failed call.
	 */
	private static int MusicPlay(String path) {
		int nRet = -1;

		if (listener != null) {
			nRet = listener.OnMusicPlay(path);
		}

		return nRet;
	}

	private static int MusicStop() {
		int nRet = -1;

		if (listener != null) {
			nRet = listener.OnMusicStop();
		}

		return nRet;
	}

	private static int MusicPause() {
		int nRet = -1;

		if (listener != null) {
			nRet = listener.OnMusicPause();
		}

		return nRet;
	}

	private static int MusicResume() {
		int nRet = -1;

		if (listener != null) {
			nRet = listener.OnMusicResume();
		}

		return nRet;
	}

	/**
	 * Shares lastVol with AudioSetVolume, so the filter compares against the last value sent
	 * through either path, not per stream.
	 */
	private static void MusicSetVol(int vol) {
		if (listener != null && lastVol != vol) {
			lastVol = vol;
			listener.OnMusicSetVol(vol);
		}
	}

	private static int MusicGetVol() {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnMusicGetVol();
		}

		return nRet;
	}

	private static void MusicSetMute() {

		if (listener != null) {
			listener.OnMusicSetMute();
		}
	}

	private static int MusicGetDur() {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnMusicGetDur();
		}

		return nRet;
	}

	private static int MusicGetCurPos() {
		int nRet = 0;

		if (listener != null) {
			nRet = listener.OnMusicGetCurPos();
		}

		return nRet;
	}
	
	private static void MusicSeekTo(int ms) {

		if (listener != null) {
			listener.OnMusicSeekTo(ms);
		}
	}
	
	/**
	 * 获取状态栏状态
	 */
	private static int GetStatusbar()
	{
		// Without a listener this reports 1 rather than the 0 the other getters fall back to.
		if (listener != null)
		{
			return listener.OnGetStatusbar();
		}
		
		return 1;
	}
	
	private static void SetStatusbar(int status)
	{
		if (listener != null)
		{
			listener.OnSetStatusbar(status);
		}
	}

	/**
	 * 打开浏览器
	 */
	public static void OpenFbrowser() {
		if (listener != null) {
			listener.OnOpenFbrowser();
		}
	}
	
	/**
	 * 弹出输入法
	 */
	public static void StartIm(String defaultTxt, int maxWords, int imMode, int isMulLine, int isPwd, int leftTopX,
			int leftTopY, int inputDialogWidth, int inputDialogHeight, int fontSize) {
		// All ten arguments go through unchanged; placing and sizing the input is left to the
		// listener.
		if (listener != null) {

			listener.OnStartIm(defaultTxt, maxWords, imMode, isMulLine, isPwd, leftTopX, leftTopY, inputDialogWidth,
					inputDialogHeight, fontSize);
		}
	}

	/**
	 * 显示提示
	 * 
	 * @param str
	 */
	public static void ShowDialog(String str) {
		if (listener != null) {

			listener.OnShowDialog(str);
		}
	}

	/**
	 * 打开链接
	 * 
	 * @param url
	 */
	public static void OpenUrl(String url) {
		if (listener != null) {

			listener.OnOpenUrl(url);
		}
	}

	/**
	 * 发送短信
	 * 
	 * @param msg
	 */
	public static void SendSms(String msg) {
		if (listener != null) {

			listener.OnSendSms(msg);
		}
	}

	/**
	 * 获取手机串码
	 */
	public static byte[] GetImei() {
		// Stays null when no listener is set, so callers must handle a null array; GetImsi behaves
		// the same way.
		byte[] imei = null;

		if (listener != null) {

			imei = listener.OnGetImei();
		}

		return imei;
	}

	/**
	 * 获取卡串码
	 */
	public static byte[] GetImsi() {
		byte[] imsi = null;

		if (listener != null) {

			imsi = listener.OnGetImsi();
		}

		return imsi;
	}

	/**
	 * 获是否存在网络
	 */
	public static boolean HasInternet() {
		// Reports no network when no listener is set.
		boolean bRet = false;

		if (listener != null) {

			bRet = listener.OnHasInternet();
		}

		return bRet;
	}

	/**
	 * 通过域名获取地址，当前为空实现
	 * 
	 * @param hostName
	 */
	public static void GetHostbyName(String hostName) {
	}

	/**
	 * 关闭程序
	 */
	public static void OpenfaceExit()
	{
		if (listener != null)
		{
			listener.OnOpenfaceExit();
		}
	}
}
