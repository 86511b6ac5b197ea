/*
 * Wraps one MediaPlayer for music files and the AudioManager's music stream volume. play resets
 * and reloads the player for each path, and each player operation catches the player's errors and
 * reports 0 on success or -1 on failure. Duration is cached in mDur, which play, stop and close
 * reset. After close the player field is null, so the instance must not be used again.
 */
package eloo.edadoudou;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer {

	private AudioManager mgr;
	private int maxVol;
	private int mDur = 0;
	public static final int PLAY_MODE_NOLOOP = 0x0001;
	public static final int PLAY_MODE_SINGLELOOP = 0x0002;
	public static final int PLAY_MODE_ALLLOOP = 0x0003;
	public static final int PLAY_MODE_RANDOMLOOP = 0x0004;
	
	public static final int PLAY_STATE_NOPLAY = 0x0000;
	public static final int PLAY_STATE_PREPARE = 0x0001;
	public static final int PLAY_STATE_PLAYING = 0x0002;
	public static final int PLAY_STATE_PAUSE = 0x0003;
	public static final int PLAY_STATE_STOP = 0x0004;
	public static final int PLAY_STATE_SUSPEND = 0x0005;

	private MediaPlayer player = new MediaPlayer();
	
	public MusicPlayer (AudioManager mgr ) {
		this.mgr = mgr;
		this.maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/* 播放指定文件 */
	public int play(String path) {
		int nRet = 0;
		try {
			mDur = 0;
			player.reset();
			player.setDataSource(path);
			// prepare is synchronous, so play blocks until the file is ready and only then starts.
			player.prepare();

			player.start();

		} catch (IllegalArgumentException e) {
			nRet = -1;
		} catch (IllegalStateException e) {
			nRet = -1;
		} catch (IOException e) {
			nRet = -1;
		}
		
		// Registered even when loading failed; each finished track posts music event 0 to
		// Openface.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 通知播放结束
				Openface.postMusicEvent(0);

			}
		});

		return nRet;
	}

	/* 释放播放器 */
	public void close() {
		player.release();
		player = null;
		mDur = 0;
	}
	
	/* 停止播放 */
	public int stop() {
		int nRet = 0;
		mDur = 0;

		try {
			player.stop();
		} catch (IllegalStateException e) {
			nRet = -1;
		}

		return nRet;
	}

	/* 暂停播放 */
	public int pause() {

		int nRet = 0;
		
		try {
			player.pause();
		} catch (IllegalStateException e) {
			nRet = -1;
		}

		return nRet;
	}

	/* 恢复播放*/
	public int resume() {
		int nRet = 0;
		
		try {
			player.start();
		} catch (IllegalStateException e) {
			nRet = -1;
		}

		return nRet;
	}

	public void seekTo (int ms)
	{
		player.seekTo(ms);
	}
	
	/* 静音 */
	public void setMute() {
		mgr.setStreamMute(AudioManager.STREAM_MUSIC, true);
	}

	/* 设置音量 */
	public void setVol(int volume) {

		if (mgr != null) {

			mgr.setStreamMute(AudioManager.STREAM_MUSIC, false);
			// Clamps into 0..maxVol: with a maximum of 15, a request of 20 sets 15 and -3 sets 0.
			// The stream is unmuted first, undoing setMute.
			if (volume > maxVol) {
				volume = maxVol;
			} else if (volume < 0) {
				volume = 0;
			}
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		}
	}

	/* 获取当前音量 */
	public int getVol() {
		return mgr != null ? mgr.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
	}
	
	/* 获取播放长度 */
	public int getDuration() {
		// Re-queries while the cached value is 0 or less, so a duration not yet known is asked for
		// again on the next call.
		if (mDur <= 0) {
			mDur = player.getDuration();
		}
		return mDur;
	}

	/* 获取当前位置 */
	public int getCurPosition() {
		return player.getCurrentPosition();
	}
}
