/*
 * Base for the app tests: each test clears the engine's recorded state, then builds, starts and
 * resumes a fresh Dadoudou, and takes the Openface as the first child of the content view.
 */
package eloo.edadoudou;

import android.view.ViewGroup;

import eloo.openface.ShadowOpenface;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches Dadoudou over a fresh engine stand-in, and calls Natives as the engine does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ActivityController<Dadoudou> controller;
	protected Dadoudou activity;
	protected ViewGroup content;
	protected Openface face;

	@Before
	public void launch() {
		// The reset comes before the build, so whatever the launch sends is recorded.
		ShadowOpenface.reset();
		controller = Robolectric.buildActivity(Dadoudou.class).setup();
		activity = controller.get();
		content = activity.findViewById(android.R.id.content);
		face = (Openface) content.getChildAt(0);
	}

	/** One of Natives' private static entry points, reached as through JNI. */
	static Object call(String name, Object... args) {
		// Takes the first declared method with a matching name and argument count, so with
		// overloads of one count the pick depends on reflection order. invoke with null needs a
		// static method, and an exception thrown inside it comes back wrapped in an
		// AssertionError.
		for (Method m : Natives.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					m.setAccessible(true);
					return m.invoke(null, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no Natives." + name);
	}
}
