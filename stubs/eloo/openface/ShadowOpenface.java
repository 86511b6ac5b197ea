package eloo.openface;

import eloo.edadoudou.Dadoudou;
import eloo.edadoudou.Openface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game engine (the library "openface", not in this repo): a Robolectric
 * shadow of Openface's native methods. On start it reports a logical screen of 240 x 320 and asks
 * for a full redraw; its frame is one solid colour. It records what it is handed where tests can
 * read it, and answers every event with {@link #answer}, 0 unless a test sets another.
 */
@Implements(Openface.class)
public class ShadowOpenface extends ShadowView {

	public static final int APP_W = 240;
	public static final int APP_H = 320;
	public static final int COLOR = 0xFF2E7D32;

	/** One event handed to the engine. */
	public static final class Event {
		public final int type;
		public final int param;
		public final byte[] data;

		Event(int type, int param, byte[] data) {
			this.type = type;
			this.param = param;
			this.data = data;
		}
	}

	public static int answer = 0;
	public static final List<Event> events = new ArrayList<>();
	public static int ticks = 0;
	/** input results as "ok:text" */
	public static final List<String> imResults = new ArrayList<>();
	public static final List<Integer> musicEvents = new ArrayList<>();
	public static boolean destroyed = false;

	/** Called by tests before each run. */
	public static void reset() {
		answer = 0;
		events.clear();
		ticks = 0;
		imResults.clear();
		musicEvents.clear();
		destroyed = false;
	}

	/** Skips loading the native library. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void nativeStart(int width, int height) {
		Dadoudou.notifyAppwh(APP_W, APP_H);
		Dadoudou.fullFlush();
	}

	@Implementation
	protected int nativeEvent(int type, int param, byte[] data) {
		events.add(new Event(type, param, data));
		return answer;
	}

	@Implementation
	protected void nativeTick() {
		ticks++;
	}

	@Implementation
	protected void nativeImClose(int ok, String text) {
		imResults.add(ok + ":" + text);
	}

	@Implementation
	protected static void nativeMusicEvent(int event) {
		musicEvents.add(event);
	}

	@Implementation
	protected void nativeDestroy() {
		destroyed = true;
	}

	@Implementation
	protected int[] nativeFrame() {
		int[] frame = new int[APP_W * APP_H];
		Arrays.fill(frame, COLOR);
		return frame;
	}
}
