/*
 * Builds the app, runs one simulated second of the main looper, draws the window's decor view into
 * a bitmap and writes it out as a PNG, then prints the layout numbers.
 */
package eloo.edadoudou;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import eloo.openface.ShadowOpenface;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric (mvn test -Dtest=Launch; a plain mvn test leaves it out), lets
 * the timer run, saves a screenshot of the window to target/launch.png and prints the engine's
 * logical size, the scale and the offsets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		ShadowOpenface.reset();
		Dadoudou activity = Robolectric.buildActivity(Dadoudou.class).setup().get();
		// About twenty 50 ms ticks run during this second.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this draw produce real pixels.
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory, so the target folder must exist or the
		// stream fails to open; PNG is lossless, so the quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Openface face = (Openface) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("engine screen " + ShadowOpenface.APP_W + " x " + ShadowOpenface.APP_H
				+ ", scale " + face.getScaleX() + " x " + face.getScaleY()
				+ ", offset " + face.getOffsetX() + ", " + face.getOffsetY()
				+ ", ticks " + ShadowOpenface.ticks + ", screenshot target/launch.png");
	}
}
