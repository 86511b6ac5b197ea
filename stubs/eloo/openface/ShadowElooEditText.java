package eloo.openface;

import eloo.edadoudou.ElooEditText;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextView;

/**
 * Stand-in for the native game engine's side of ElooEditText: imClose records the input result
 * with those that reach the engine through Openface.
 */
@Implements(ElooEditText.class)
public class ShadowElooEditText extends ShadowTextView {

	@Implementation
	protected static void imClose(int status, String txt) {
		ShadowOpenface.imResults.add(status + ":" + txt);
	}
}
