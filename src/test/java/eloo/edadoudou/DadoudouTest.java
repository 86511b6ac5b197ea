/*
 * Checks Dadoudou and its Openface against the recorded engine: the fit scale and offsets,
 * drawing, the tick timer across pause and resume, Back and Menu events and the exit dialog, the
 * volume keys, soft-keyboard text and rotation. The helpers press keys as down-then-up pairs, run
 * the main looper for a span of simulated time, and read events back as type/param strings.
 */
package eloo.edadoudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import eloo.openface.ShadowOpenface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class DadoudouTest extends AppTest {


	private static void idle(long ms) {
		// Advances the main looper clock, running the tasks due within ms; with the 50 ms timer,
		// 500 ms allows about ten ticks.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void press(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	private static List<String> events() {
		List<String> list = new ArrayList<>();
		for (ShadowOpenface.Event e : ShadowOpenface.events)
			list.add(e.type + "/" + e.param);
		return list;
	}

	private AlertDialog exitDialog() {
		// With answer 0 the engine declines both Back events, so the activity shows its exit
		// dialog.
		ShadowOpenface.answer = 0;
		press(KeyEvent.KEYCODE_BACK);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void startDrawsTheEngineScreenScaledAndCentredAndTicks() {
		assertEquals(content.getWidth(), face.getWidth());
		assertEquals(content.getHeight(), face.getHeight());
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The expected scale and offsets follow Openface.notifyAppwh for a 240x320 logical screen
		// on this display's size.
		float scale = Math.min(dm.widthPixels / 240f, dm.heightPixels / 320f);
		assertEquals(scale, face.getScaleX(), 1e-6);
		assertEquals(scale, face.getScaleY(), 1e-6);
		assertEquals((int) ((dm.widthPixels - 240 * scale) / 2), face.getOffsetX());
		assertEquals((int) ((dm.heightPixels - 320 * scale) / 2), face.getOffsetY());

		Bitmap shot = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
		face.draw(new Canvas(shot));
		// One pixel inside dst holds the frame colour and one pixel above dst does not, so the
		// frame is drawn only inside dst.
		assertEquals(ShadowOpenface.COLOR, shot.getPixel(face.getOffsetX() + 1, face.getOffsetY() + 1));
		assertNotEquals(ShadowOpenface.COLOR, shot.getPixel(face.getOffsetX() + 1, face.getOffsetY() - 1));

		idle(500);
		assertTrue(ShadowOpenface.ticks > 0);
	}

	@Test
	public void pauseStopsTheTimerAndResumeRestartsIt() {
		controller.pause();
		int ticks = ShadowOpenface.ticks;
		idle(500);
		assertEquals(ticks, ShadowOpenface.ticks);

		controller.resume();
		// Resume ticks once right away, before the timer's first delay.
		assertEquals(ticks + 1, ShadowOpenface.ticks);
		idle(500);
		assertTrue(ShadowOpenface.ticks > ticks + 1);
		// Only these two events are seen, one after pause and one after resume, so the launch
		// itself posts none.
		assertEquals(Arrays.asList("1/0", "2/0"), events());
	}

	@Test
	public void backShowsTheExitDialogOnlyWhenTheEngineAnswersZeroToBothEvents() {
		ShadowOpenface.answer = 1;
		press(KeyEvent.KEYCODE_BACK);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(exitDialog().isShowing());
		// Each press sends types 6 and 7 with the same param for its down and its up, so two
		// presses give four events.
		assertEquals(Arrays.asList("6/4115", "7/4115", "6/4115", "7/4115"), events());
	}

	@Test
	public void menuEventsReachTheEngineWithoutADialog() {
		press(KeyEvent.KEYCODE_MENU);
		assertEquals(Arrays.asList("6/4159", "7/4159"), events());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void exitDestroysTheEngineAndWritesTheRunLabel() {
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the positive button before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowOpenface.destroyed);
		assertTrue(new File(activity.getFilesDir(), "RunLabel.txt").exists());
	}

	@Test
	public void cancelRestartsTheTimer() {
		AlertDialog dialog = exitDialog();
		int ticks = ShadowOpenface.ticks;
		idle(500);
		// While the dialog shows, the timer stays stopped.
		assertEquals(ticks, ShadowOpenface.ticks);

		// The neutral button closes the dialog and restarts the timer.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(500);
		assertTrue(ShadowOpenface.ticks > ticks);
	}

	@Test
	public void openfaceExitDestroysTheEngine() {
		// Destroys the engine at once, with no looper idle needed.
		Natives.OpenfaceExit();
		assertTrue(ShadowOpenface.destroyed);
	}

	@Test
	public void volumeKeysAndHelpersMoveTheMusicStream() {
		AudioManager am = activity.getSystemService(AudioManager.class);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		press(KeyEvent.KEYCODE_VOLUME_UP);
		// Each volume key moves the music stream by one step, as do the two static helpers.
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		Dadoudou.adjustRaiseVoice();
		assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		Dadoudou.adjustLowerVoice();
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void softKeyboardTextReachesTheEngine() {
		face.onCreateInputConnection(new EditorInfo()).commitText("dou", 1);
		assertEquals(Arrays.asList("1:dou"), ShadowOpenface.imResults);
	}

	@Test
	public void setRotateKeepsTheRotation() {
		activity.setRotate(90);
		assertEquals(90, face.getRotDegree());
	}
}
