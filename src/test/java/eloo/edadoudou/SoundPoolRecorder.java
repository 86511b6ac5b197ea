/*
 * Robolectric shadow of SoundPool that turns each native-side call into one readable text line in
 * a single static list, so the mixer tests can compare the exact order of calls. Only _play still
 * reaches ShadowSoundPool. The other calls are recorded and do nothing else.
 */
package eloo.edadoudou;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Records the calls that reach SoundPool's native side, for the mixer tests. */
@Implements(SoundPool.class)
public class SoundPoolRecorder extends ShadowSoundPool {

	/**
	 * Shared by every pool instance and never cleared here, so a test must clear it before it
	 * runs; lines appear in call order.
	 */
	static final List<String> calls = new ArrayList<>();

	@Override
	@Implementation
	protected int _play(int soundID, float left, float right, int priority, int loop, float rate) {
		// For example, _play(3, 1.0f, 0.5f, 1, -1, 1.0f) records "play 3 1.0 0.5 1 -1 1.0",
		// because Java writes floats in their shortest decimal form.
		calls.add("play " + soundID + " " + left + " " + right + " " + priority + " " + loop + " " + rate);
		// Returns whatever ShadowSoundPool's _play returns, so callers still get that stream ID.
		return super._play(soundID, left, right, priority, loop, rate);
	}

	@Implementation
	protected void setVolume(int streamID, float left, float right) {
		calls.add("volume " + streamID + " " + left + " " + right);
	}

	@Implementation
	protected void pause(int streamID) {
		calls.add("pause " + streamID);
	}

	@Implementation
	protected void resume(int streamID) {
		calls.add("resume " + streamID);
	}

	@Implementation
	protected void stop(int streamID) {
		calls.add("stop " + streamID);
	}

	@Implementation
	protected void setLoop(int streamID, int loop) {
		calls.add("loop " + streamID + " " + loop);
	}

	@Implementation
	protected void setRate(int streamID, float rate) {
		calls.add("rate " + streamID + " " + rate);
	}

	@Implementation
	protected void setPriority(int streamID, int priority) {
		calls.add("priority " + streamID + " " + priority);
	}

	@Implementation
	protected void autoPause() {
		// One line covers the whole pool rather than one per stream.
		calls.add("pause all");
	}

	@Implementation
	protected void autoResume() {
		calls.add("resume all");
	}

	@Implementation
	protected boolean unload(int soundID) {
		calls.add("unload " + soundID);
		// Reports success for any sound ID.
		return true;
	}

	@Implementation
	protected void release() {
		calls.add("release");
	}

	/** Keeps pools of earlier tests from releasing into this one's record. */
	@Implementation
	protected void finalize() {
	}
}
