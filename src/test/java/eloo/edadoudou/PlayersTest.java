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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundPoolRecorder.class)
public class PlayersTest {

	private static final String SONG = "/sdcard/dou.mp3";

	private AudioManager am;

	@Before
	public void launch() {
		ShadowOpenface.reset();
		SoundPoolRecorder.calls.clear();
		am = Robolectric.buildActivity(Dadoudou.class).setup().get().getSystemService(AudioManager.class);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(4000, 0));
	}

	private int max() {
		return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	@Test
	public void audioPlaysToTheEndAndTellsTheEngine() {
		Engine.call("AudioOpen");
		assertEquals(0, Engine.call("AudioPlay", SONG));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals(Arrays.asList(0), ShadowOpenface.musicEvents);
		assertEquals(0, Engine.call("AudioStop"));

		Engine.call("AudioSetVolume", max() + 5);
		assertEquals(max(), Engine.call("AudioGetVolume"));
		Engine.call("AudioSetVolume", -3);
		assertEquals(0, Engine.call("AudioGetVolume"));

		Engine.call("AudioClose");
		assertEquals(1, Engine.call("AudioPlay", SONG));
	}

	@Test
	public void mixerPlaysItsSoundsThroughTheEngineCalls() {
		assertEquals(true, Engine.call("MixerOpen", 4));
		int tap = (int) Engine.call("MixerLoad", "/sdcard/tap.ogg");
		int hit = (int) Engine.call("MixerLoad", "/sdcard/hit.ogg");
		assertNotEquals(tap, hit);
		int channel = (int) Engine.call("MixerPlay", tap, 1, -1, 1.5f);
		assertNotEquals(0, channel);
		Engine.call("MixerPause", channel);
		Engine.call("MixerResume", channel);
		Engine.call("MixerSetloop", channel, 2);
		Engine.call("MixerSetRate", channel, 0.5f);
		Engine.call("MixerSetPriority", channel, 3);
		Engine.call("MixerPauseMixer");
		Engine.call("MixerResumeMixer");
		Engine.call("MixerStop", channel);
		assertEquals(true, Engine.call("MixerUnload", hit));
		Engine.call("MixerClose");
		assertEquals(Arrays.asList("play " + tap + " 1.0 1.0 1 -1 1.5", "pause " + channel, "resume " + channel,
				"loop " + channel + " 2", "rate " + channel + " 0.5", "priority " + channel + " 3", "pause all",
				"resume all", "stop " + channel, "unload " + hit, "release"), SoundPoolRecorder.calls);
	}

	@Test
	public void mixerVolumesAreScaledClampedAndSetForLaterPlays() {
		Engine.call("MixerOpen", 2);
		Engine.call("MixerSetVol", 1, max() + 5, -3);
		Engine.call("MixerSetVol", 1, 3, max());
		Engine.call("MixerSetMixerVol", 0.5f, 0.25f);
		int tap = (int) Engine.call("MixerLoad", "/sdcard/tap.ogg");
		Engine.call("MixerPlay", tap, 1, 0, 1f);
		assertEquals(Arrays.asList("volume 1 1.0 0.0", "volume 1 " + 3f / max() + " 1.0",
				"play " + tap + " 0.5 0.25 1 0 1.0"), SoundPoolRecorder.calls);
	}

	@Test
	public void mixerCallsWithoutAnOpenMixerAnswerNothing() {
		assertEquals(0, Engine.call("MixerLoad", "/sdcard/tap.ogg"));
		assertEquals(0, Engine.call("MixerPlay", 1, 1, 0, 1f));
		assertEquals(false, Engine.call("MixerUnload", 1));
		Engine.call("MixerOpen", 2);
		Engine.call("MixerClose");
		Engine.call("MixerStop", 1);
		assertEquals(0, Engine.call("MixerLoad", "/sdcard/tap.ogg"));
		assertEquals(Arrays.asList("release"), SoundPoolRecorder.calls);
	}

	@Test
	public void musicPlaysPausesSeeksAndSetsTheVolume() {
		assertEquals(0, Engine.call("MusicPlay", SONG));
		assertEquals(4000, Engine.call("MusicGetDur"));
		assertEquals(0, Engine.call("MusicPause"));
		Engine.call("MusicSeekTo", 1500);
		ShadowLooper.idleMainLooper();
		assertEquals(1500, Engine.call("MusicGetCurPos"));
		assertEquals(0, Engine.call("MusicResume"));

		Engine.call("MusicSetMute");
		assertTrue(am.isStreamMute(AudioManager.STREAM_MUSIC));
		Engine.call("MusicSetVol", 9);
		assertFalse(am.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(9, Engine.call("MusicGetVol"));
		assertEquals(0, Engine.call("MusicStop"));
		Engine.call("MusicClose");
	}

	@Test
	public void diskSpaceIsCappedAtTheLargestInt() {
		ShadowStatFs.registerStats("/sdcard", 1000, 600, 500);
		assertEquals(500 * ShadowStatFs.BLOCK_SIZE, DiskUtil.getFreeSpace("/sdcard"));
		assertEquals(1000 * ShadowStatFs.BLOCK_SIZE, DiskUtil.getTotalSpace("/sdcard"));
		ShadowStatFs.registerStats("/data", 1000000, 900000, 800000);
		assertEquals(Integer.MAX_VALUE, DiskUtil.getFreeSpace("/data"));
		assertEquals(Integer.MAX_VALUE, DiskUtil.getTotalSpace("/data"));
	}
}
