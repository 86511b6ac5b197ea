/*
 * Runs the audio, music and mixer entry points against Robolectric's media shadows.
 * SoundPoolRecorder logs each SoundPool call as a string so the order and arguments can be
 * compared. The song is registered as 4000 ms long, so looper time decides when playback ends and
 * the engine gets its music event. The disk-space checks use registered StatFs figures.
 */
package eloo.edadoudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;

import eloo.openface.ShadowOpenface;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

@Config(shadows = SoundPoolRecorder.class)
public class PlayersTest extends AppTest {

	private static final String SONG = "/sdcard/dou.mp3";

	private AudioManager am;

	@Before
	public void knowTheSong() {
		// The recorder's list is static, so it is cleared before each test.
		SoundPoolRecorder.calls.clear();
		am = activity.getSystemService(AudioManager.class);
		// MediaInfo(4000, 0) gives a 4000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	private int max() {
		return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void audioPlaysToTheEndAndTellsTheEngine() {
		call("AudioOpen");
		assertEquals(0, call("AudioPlay", SONG));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		// the same path in another string, as the engine hands it over, goes on playing
		assertEquals(0, call("AudioPlay", new String(SONG)));
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		// 3 s plus 1.5 s passes the 4 s end, so one completion event 0 has reached the engine.
		assertEquals(Arrays.asList(0), ShadowOpenface.musicEvents);
		assertEquals(0, call("AudioStop"));
		// after a stop the same path plays again from its start
		assertEquals(0, call("AudioPlay", SONG));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		// Only 2 s into the restart, so no new event yet; 3 s more passes the end.
		assertEquals(Arrays.asList(0), ShadowOpenface.musicEvents);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(0, 0), ShadowOpenface.musicEvents);
		assertEquals(0, call("AudioStop"));

		call("AudioSetVolume", max() + 5);
		// AudioSetVolume clamps to [0, max], so max + 5 reads back as max and -3 as 0.
		assertEquals(max(), call("AudioGetVolume"));
		call("AudioSetVolume", -3);
		assertEquals(0, call("AudioGetVolume"));

		call("AudioClose");
		// After AudioClose, play fails with 1, the same answer as with no listener.
		assertEquals(1, call("AudioPlay", SONG));
	}

	@Test
	public void mixerPlaysItsSoundsThroughTheEngineCalls() {
		assertEquals(true, call("MixerOpen", 4));
		int tap = (int) call("MixerLoad", "/sdcard/tap.ogg");
		int hit = (int) call("MixerLoad", "/sdcard/hit.ogg");
		assertNotEquals(tap, hit);
		int channel = (int) call("MixerPlay", tap, 1, -1, 1.5f);
		assertNotEquals(0, channel);
		call("MixerPause", channel);
		call("MixerResume", channel);
		call("MixerSetloop", channel, 2);
		call("MixerSetRate", channel, 0.5f);
		call("MixerSetPriority", channel, 3);
		call("MixerPauseMixer");
		call("MixerResumeMixer");
		call("MixerStop", channel);
		assertEquals(true, call("MixerUnload", hit));
		call("MixerClose");
		// Loads do not appear in the list; play uses the default mixer volume 1.0 on both sides,
		// and pause all and resume all are the mixer-wide calls.
		assertEquals(Arrays.asList("play " + tap + " 1.0 1.0 1 -1 1.5", "pause " + channel, "resume " + channel,
				"loop " + channel + " 2", "rate " + channel + " 0.5", "priority " + channel + " 3", "pause all",
				"resume all", "stop " + channel, "unload " + hit, "release"), SoundPoolRecorder.calls);
	}

	@Test
	public void mixerVolumesAreScaledClampedAndSetForLaterPlays() {
		call("MixerOpen", 2);
		call("MixerSetVol", 1, max() + 5, -3);
		call("MixerSetVol", 1, 3, max());
		call("MixerSetMixerVol", 0.5f, 0.25f);
		int tap = (int) call("MixerLoad", "/sdcard/tap.ogg");
		call("MixerPlay", tap, 1, 0, 1f);
		// The clamp and scale follow SPPlayer.setVolume: max + 5 and -3 give 1.0 and 0.0, and 3
		// gives 3/max. The mixer volume is not recorded until the next play uses it.
		assertEquals(Arrays.asList("volume 1 1.0 0.0", "volume 1 " + 3f / max() + " 1.0",
				"play " + tap + " 0.5 0.25 1 0 1.0"), SoundPoolRecorder.calls);
	}

	@Test
	public void mixerCallsWithoutAnOpenMixerAnswerNothing() {
		// Before MixerOpen, each call answers 0 or false and touches no pool.
		assertEquals(0, call("MixerLoad", "/sdcard/tap.ogg"));
		assertEquals(0, call("MixerPlay", 1, 1, 0, 1f));
		assertEquals(false, call("MixerUnload", 1));
		call("MixerOpen", 2);
		call("MixerClose");
		call("MixerStop", 1);
		assertEquals(0, call("MixerLoad", "/sdcard/tap.ogg"));
		// After MixerClose the stop is dropped, so release is the only recorded call.
		assertEquals(Arrays.asList("release"), SoundPoolRecorder.calls);
	}

	@Test
	public void musicPlaysPausesSeeksAndSetsTheVolume() {
		assertEquals(0, call("MusicPlay", SONG));
		assertEquals(4000, call("MusicGetDur"));
		assertEquals(0, call("MusicPause"));
		call("MusicSeekTo", 1500);
		// The seek completes only when the looper runs.
		ShadowLooper.idleMainLooper();
		assertEquals(1500, call("MusicGetCurPos"));
		assertEquals(0, call("MusicResume"));

		call("MusicSetMute");
		assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
		call("MusicSetVol", 9);
		// Setting a volume also unmutes the stream.
		assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(9, call("MusicGetVol"));
		assertEquals(0, call("MusicStop"));
		call("MusicClose");
	}

	@Test
	public void diskSpaceIsCappedAtTheLargestInt() {
		ShadowStatFs.registerStats("/sdcard", 1000, 600, 500);
		assertEquals(500 * ShadowStatFs.BLOCK_SIZE, DiskUtil.getFreeSpace("/sdcard"));
		assertEquals(1000 * ShadowStatFs.BLOCK_SIZE, DiskUtil.getTotalSpace("/sdcard"));
		ShadowStatFs.registerStats("/data", 1000000, 900000, 800000);
		// At 800,000 and 1,000,000 blocks, times the block size, both values pass
		// Integer.MAX_VALUE, so both results are capped there. The /sdcard figures fit and come
		// back exact: available blocks for free space and the block count for total space.
		assertEquals(Integer.MAX_VALUE, DiskUtil.getFreeSpace("/data"));
		assertEquals(Integer.MAX_VALUE, DiskUtil.getTotalSpace("/data"));
	}
}
