/*
 * Plays short sounds through one SoundPool: load gives the sound IDs that play takes, and play
 * gives the channel IDs that every per-channel call takes. Per-channel volume comes in the music
 * stream's integer scale and is divided by maxVol. The mixer volume is only stored, and is applied
 * to plays that start later.
 */
package eloo.edadoudou;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Mixer player for short duration multi sound resources: one SoundPool on the music stream.
 */
public class SPPlayer
{
	private SoundPool pool;
	/**
	 * Read once at construction, so later changes to the stream's range are not seen.
	 */
	private int maxVol;
	/** the volume that later plays start at, 0..1 */
	private float mixerLeft = 1.0f;
	private float mixerRight = 1.0f;

	public SPPlayer (AudioManager mgr, int maxChannels)
	{
		maxVol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		pool = new SoundPool(maxChannels, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * @return the sound ID
	 */
	public int load (String path)
	{
		return pool.load(path, 1);
	}

	public boolean unload (int soundID)
	{
		return pool.unload(soundID);
	}

	/**
	 * @return the stream (channel) ID, 0 when it fails
	 */
	public int play (int soundID, int priority, int loop, float rate)
	{
		return pool.play(soundID, mixerLeft, mixerRight, priority, loop, rate);
	}

	public void pause (int channelID)
	{
		pool.pause(channelID);
	}

	public void resume (int channelID)
	{
		pool.resume(channelID);
	}

	public void stop (int channelID)
	{
		pool.stop(channelID);
	}

	public void setLoop (int channelID, int loop)
	{
		pool.setLoop(channelID, loop);
	}

	public void setRate (int channelID, float rate)
	{
		pool.setRate(channelID, rate);
	}

	public void setPriority (int channelID, int priority)
	{
		pool.setPriority(channelID, priority);
	}

	/**
	 * left and right are on the music stream's scale, clamped to [0, maxVol] as AudioPlayer
	 * clamps, then turned into SoundPool's 0..1.
	 */
	public void setVolume (int channelID, int left, int right)
	{
		// Example with maxVol 15: left 20 and right -3 clamp to 15 and 0 and become 1.0 and 0.0; a
		// left of 3 becomes 0.2.
		pool.setVolume(channelID, clamp(left) / (float) maxVol, clamp(right) / (float) maxVol);
	}

	private int clamp (int vol)
	{
		if (vol > maxVol) {
			return maxVol;
		} else if (vol < 0) {
			return 0;
		}
		return vol;
	}

	public void setMixerVolume (float left, float right)
	{
		// Channels already playing keep their volume; only later play calls use these values.
		mixerLeft = left;
		mixerRight = right;
	}

	public void pauseMixer ()
	{
		// autoPause pauses every active stream; resumeMixer resumes just the streams it paused.
		pool.autoPause();
	}

	public void resumeMixer ()
	{
		pool.autoResume();
	}

	public void close ()
	{
		pool.release();
	}
}
