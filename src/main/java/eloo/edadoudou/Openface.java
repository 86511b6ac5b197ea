/*
 * Draws the native engine's logical frame into this view, scaled by one factor and centred, and
 * drives the engine from the main thread. notifyAppwh must run before anything is drawn. It sets
 * the scale, the offsets, the destination rectangle and the bitmap that onDraw fills from
 * nativeFrame on every draw, and regionFlush and the getters read the same fields. start calls
 * nativeStart and then begins a 50 ms tick loop on the main looper. elooDestroy stops the loop
 * before nativeDestroy, so no tick reaches a destroyed engine.
 */
package eloo.edadoudou;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Shows the native engine's logical screen scaled into this view and hands the engine events,
 * timer ticks and input results. The engine's entry points are the native methods below.
 */
public class Openface extends View {

	static {
		// Runs when the class initializes, ahead of any native call; if the library is missing,
		// the class fails to load with UnsatisfiedLinkError.
		System.loadLibrary("openface");
	}

	/** timer period in milliseconds */
	private static final int TIMER_PERIOD = 50;

	/**
	 * The size handed to nativeStart and used to fit the logical screen, taken from the
	 * constructor rather than from layout.
	 */
	private final int width;
	private final int height;
	/** the engine's logical screen, 0 until notifyAppwh */
	private int appW = 0;
	private int appH = 0;
	/** one scale for both axes, so the aspect is kept */
	private float scale = 1.0f;
	private int offsetX = 0;
	private int offsetY = 0;
	private Bitmap screen;
	private final Rect dst = new Rect();
	private int rotDegree = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean timerOn = false;
	/**
	 * Re-posts itself only while timerOn is set, so clearing the flag ends the loop even if a tick
	 * is already queued.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			if (timerOn) {
				onTimerEvent();
				handler.postDelayed(this, TIMER_PERIOD);
			}
		}
	};

	public Openface(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void start() {
		nativeStart(width, height);
		startTimer();
	}

	public int postEvent(int type) {
		return postEvent(type, 0, null);
	}

	public int postEvent(int type, int param, byte[] data) {
		return nativeEvent(type, param, data);
	}

	public void onTimerEvent() {
		nativeTick();
	}

	public void startTimer() {
		// The guard keeps a second call from queueing a second loop, which would double the tick
		// rate.
		if (!timerOn) {
			timerOn = true;
			handler.postDelayed(tick, TIMER_PERIOD);
		}
	}

	public void stopTimer() {
		timerOn = false;
		// Removes a queued tick; the flag also keeps a tick that is already running from posting
		// the next one.
		handler.removeCallbacks(tick);
	}

	public void onImClose(int ok, String text) {
		nativeImClose(ok, text);
	}

	public static void postMusicEvent(int event) {
		nativeMusicEvent(event);
	}

	public void elooDestroy() {
		stopTimer();
		nativeDestroy();
	}

	/**
	 * Fits the engine's logical screen into this view, keeping its aspect, and centres it.
	 */
	public void notifyAppwh(int w, int h) {
		appW = w;
		appH = h;
		// Example: a 480x800 view and a 240x320 screen give scale min(2, 2.5) = 2, offsetX
		// (480-480)/2 = 0, offsetY (800-640)/2 = 80, and dst (0, 80, 480, 720).
		scale = Math.min((float) width / w, (float) height / h);
		offsetX = (int) ((width - w * scale) / 2);
		offsetY = (int) ((height - h * scale) / 2);
		dst.set(offsetX, offsetY, offsetX + (int) (w * scale), offsetY + (int) (h * scale));
		// A new bitmap is made on each call, so a new logical size takes effect at the next draw.
		screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	public void fullFlush() {
		postInvalidate();
	}

	/** l, t, r, b are logical coordinates. */
	public void regionFlush(int l, int t, int r, int b) {
		// Left and top are floored and right and bottom rounded up, so a partly covered pixel is
		// still redrawn; at scale 1.5, logical columns 1 to 3 become view columns 1 to 5 before
		// the offset.
		postInvalidate((int) (l * scale) + offsetX, (int) (t * scale) + offsetY,
				(int) Math.ceil(r * scale) + offsetX, (int) Math.ceil(b * scale) + offsetY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until notifyAppwh has made the bitmap, or while the engine gives no
		// frame.
		if (screen == null)
			return;
		int[] frame = nativeFrame();
		if (frame == null)
			return;
		// The stride is appW, so frame must hold at least appW * appH pixels.
		screen.setPixels(frame, 0, appW, 0, 0, appW, appH);
		// A null source rectangle scales the whole bitmap into dst; the margins outside dst are
		// left undrawn.
		canvas.drawBitmap(screen, null, dst, null);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return new MyInputConnection(this, false);
	}

	/**
	 * Both axes report the single fit scale; the input boxes map logical coordinates with it and
	 * the offsets.
	 */
	public float getScaleX() {
		return scale;
	}

	public float getScaleY() {
		return scale;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getRotDegree() {
		return rotDegree;
	}

	public void setRotDegree(int degree) {
		rotDegree = degree;
	}

	/** Starts the engine with the screen size in pixels. */
	private native void nativeStart(int width, int height);

	/** An event to the engine; its answer, 0 when not handled. */
	private native int nativeEvent(int type, int param, byte[] data);

	private native void nativeTick();

	private native void nativeImClose(int ok, String text);

	private static native void nativeMusicEvent(int event);

	private native void nativeDestroy();

	/** The logical screen's ARGB pixels, row by row. */
	private native int[] nativeFrame();
}
