package eloo.edadoudou;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Wraps one MediaPlayer on the music stream and reuses it across calls; lstPath is the path it was
 * last prepared with.
 */
public class AudioPlayer
{
	private MediaPlayer player = null;
	private String lstPath = null;

	private AudioManager mgr;
	private int maxVol;

	public AudioPlayer (AudioManager mgr)
	{
		this.mgr = mgr;
		// Cached once so setVolume can clamp without asking the manager each time.
		maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * if the same audio is played again, it resumes from the old position.
	 * if this audio is played for the first time, set the direct url.
	 * @param path
	 */
	public int play (String path)
	{
		int nRet = 0;
		try {
			if(player != null){
				// a different audio, prepare it
				if(!TextUtils.equals(lstPath, path)) {
					// reset() returns the player to its idle state, which setDataSource requires
					// before a new source.
					player.reset();
					player.setDataSource(path);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.prepareAsync();
					lstPath = path;
				}else{
					// has paused, and play again
					player.start();
				}
				
			} else{
				// firstly access
				player = new MediaPlayer();
				player.setDataSource(path);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepareAsync();
				lstPath = path;
			}
		}catch (IllegalArgumentException e) {
			nRet = 1;
		}catch (IllegalStateException e) {
			nRet = 1;
		}catch (IOException e) {
			nRet = 1;
		}
		
		// Listeners are set on every call, after the prepare request; playback starts only from
		// onPrepared.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				player.start();
			}
		});
		
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// notify openface that the music has ended
				Openface.postMusicEvent(0);
			}
		});
		
		return nRet;
	}
	
	/**
	 * start play while has paused
	 * @return
	 */
	public int start()
	{
		// Returns 0 on success, 1 when there is no player or it is in a state that cannot start.
		int nRet = 1;
		if(player != null){
			try {
				player.start();
				nRet = 0;
			} catch (IllegalStateException e) {
			}
		}
		
		return nRet;
	}
	
	/**
	 * Pause a audio
	 */
	public int pause ()
	{
		int nRet = 1;
		
		if(player != null){
			try {
				player.pause();
				nRet = 0;
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		
		return nRet;
	}
	
	/**
	 * Returns 0 also when no player exists; -1 only when stop() throws. The next play prepares its
	 * path afresh.
	 */
	public int stop ()
	{
		int nRet = 0;
		if(player != null)
		{
			try{
				player.stop();
			}catch(IllegalStateException e){
				nRet = -1;
			}
			lstPath = null;
		}
		return nRet;
	}
	
	/**
	 * close audio
	 */
	public void close ()
	{
		if(player != null)
		{	
			// Released and nulled so the next play() builds a fresh MediaPlayer.
			player.release();
			player = null;
		}
	}
	
	@Deprecated
	public void setVolume (float leftVolume, float rightVolume)
	{
		if(player != null){
			player.setVolume(leftVolume, rightVolume);
		}
	}

	public void setVolume(int vol) {
		if(mgr!=null) {
			// Clamps to [0, maxVol], e.g. with maxVol 15, 20 becomes 15 and -3 becomes 0.
			if (vol > maxVol) {
				vol = maxVol;
			} else if (vol < 0) {
				vol = 0;
			}
			// Sets the device-wide music stream volume; flag 0 shows no volume UI.
			mgr.setStreamVolume(AudioManager.STREAM_MUSIC, vol, 0);
		}
	}

	public int getVolume(){
		if(mgr!=null)
			return mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		// -1 means there is no audio manager.
		return -1;
	}
}
