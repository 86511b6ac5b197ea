/*
 * Exercises the engine's two text-input paths. Natives.StartIm with mode 0 opens an in-place
 * InputLayout over the Openface, and mode 1 starts the full-screen ElooIM activity. Either path
 * ends with a result recorded as "ok:text". The helpers find the newest box as the content view's
 * last child and its SearchEditText as that box's first child, and they deliver Back the way the
 * window does. ElooIM results arrive through a pause, receiveResult and resume, and reach the
 * engine only on that resume.
 */
package eloo.edadoudou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import eloo.openface.ShadowOpenface;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class InputTest extends AppTest {

	private static final KeyEvent ENTER_DOWN = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
	private static final KeyEvent ENTER_UP = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
	private static final KeyEvent BACK_DOWN = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private static final KeyEvent BACK_UP = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);


	/**
	 * Places the box at logical 30, 60; the other trailing arguments are the same for every test.
	 */
	private static void startIm(String text, int maxWords, int imMode, int isPwd) {
		Natives.StartIm(text, maxWords, imMode, 0, isPwd, 30, 60, 120, 24, 16);
	}

	private InputLayout box() {
		return (InputLayout) content.getChildAt(content.getChildCount() - 1);
	}

	private SearchEditText edit() {
		return (SearchEditText) box().getChildAt(0);
	}

	/** Back as the window hands it on: the box ahead of the input method, then the activity. */
	private void pressBack(SearchEditText edit) {
		// SearchEditText answers false for Back, so the down also reaches the activity, followed
		// by the up.
		if (!edit.dispatchKeyEventPreIme(BACK_DOWN))
			activity.dispatchKeyEvent(BACK_DOWN);
		activity.dispatchKeyEvent(BACK_UP);
	}

	@Test
	public void inPlaceBoxStandsScaledAndHandsItsTextOnEnter() {
		startIm("dou", 20, 0, 0);
		InputLayout box = box();
		// Padding is the logical position scaled and shifted by the fit offset, the same mapping
		// Openface.regionFlush uses.
		assertEquals((int) (30 * face.getScaleX()) + face.getOffsetX(), box.getPaddingLeft());
		assertEquals((int) (60 * face.getScaleY()) + face.getOffsetY(), box.getPaddingTop());
		SearchEditText edit = edit();
		assertEquals("dou", edit.getText().toString());

		edit.append("dou");
		edit.dispatchKeyEvent(ENTER_DOWN);
		edit.dispatchKeyEvent(ENTER_UP);
		// Down and up give a single result, because only the key-down acts.
		assertEquals(Arrays.asList("1:doudou"), ShadowOpenface.imResults);
		assertEquals(View.INVISIBLE, box.getVisibility());

		startIm("", 20, 0, 0);
		// A box opened after the last one closed is a new InputLayout, not the old one reused.
		assertNotSame(box, box());
		pressBack(edit());
	}

	@Test
	public void backCancelsTheBoxWithoutTheExitDialog() {
		startIm("dou", 20, 0, 0);
		pressBack(edit());
		assertEquals(Arrays.asList("0:"), ShadowOpenface.imResults);
		assertEquals(View.INVISIBLE, box().getVisibility());
		// The Back down still reached the activity as event type 6, yet no exit dialog opened.
		assertEquals(6, ShadowOpenface.events.get(0).type);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void boxCutsTextPastItsLimitAndKeepsTheLimitWhenGivenNone() {
		startIm("", 5, 0, 0);
		int children = content.getChildCount();
		startIm("", 20, 0, 0);
		// Opening while a box is open adds no view, and the first limit of 5 stays in force.
		assertEquals(children, content.getChildCount());
		edit().setText("doudoudou");
		assertEquals("doudo", edit().getText().toString());
		pressBack(edit());

		// A limit of 0 keeps the previous 5, so the given text is cut on entry.
		startIm("doudoudou", 0, 0, 0);
		assertEquals("doudo", edit().getText().toString());
		pressBack(edit());

		startIm("doudoudou", 20, 0, 0);
		assertEquals("doudoudou", edit().getText().toString());
		pressBack(edit());
	}

	@Test
	public void elooEditTextHandsItsTextToTheEngine() {
		ElooEditText edit = new ElooEditText(activity);
		// ElooEditText cuts to its own limit and hands on a result for Enter and for pre-IME Back,
		// once per press.
		edit.setMaxWords(3);
		edit.setText("doudou");
		assertEquals("dou", edit.getText().toString());
		edit.dispatchKeyEvent(ENTER_DOWN);
		edit.dispatchKeyEvent(ENTER_UP);
		edit.dispatchKeyEventPreIme(BACK_DOWN);
		edit.dispatchKeyEventPreIme(BACK_UP);
		assertEquals(Arrays.asList("1:dou", "0:"), ShadowOpenface.imResults);
	}

	private Intent startFullScreen(String text, int maxWords, int isPwd) {
		startIm(text, maxWords, 1, isPwd);
		Intent request = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElooIM.class.getName(), request.getComponent().getClassName());
		return request;
	}

	/** Hands ElooIM's result back as the system does: Dadoudou pauses, gets it, and resumes. */
	private void deliver(Intent request, ElooIM im) {
		assertTrue(im.isFinishing());
		controller.pause();
		shadowOf(activity).receiveResult(request, shadowOf(im).getResultCode(), shadowOf(im).getResultIntent());
		controller.resume();
	}

	@Test
	public void fullScreenInputResultReachesTheEngineOnResume() {
		Intent request = startFullScreen("dou", 8, 0);
		ElooIM im = Robolectric.buildActivity(ElooIM.class, request).setup().get();
		EditText edit = im.findViewById(R.id.imedit);
		TextView count = im.findViewById(R.id.txtnum);
		assertEquals("dou", edit.getText().toString());
		// The counter label shows the text's length.
		assertEquals("已输入字数：3", count.getText().toString());

		edit.setText("doudoudou");
		assertEquals("已输入字数：8", count.getText().toString());
		im.findViewById(R.id.im_btn_ok).performClick();
		deliver(request, im);
		// The limit of 8 cuts doudoudou to doudoudo before OK is pressed.
		assertEquals(Arrays.asList("1:doudoudo"), ShadowOpenface.imResults);
	}

	@Test
	public void fullScreenCancelAndBackResults() {
		Intent request = startFullScreen("dou", 8, 0);
		ElooIM im = Robolectric.buildActivity(ElooIM.class, request).setup().get();
		im.findViewById(R.id.im_btn_cancel).performClick();
		deliver(request, im);

		im = Robolectric.buildActivity(ElooIM.class, request).setup().get();
		im.dispatchKeyEvent(BACK_DOWN);
		im.dispatchKeyEvent(BACK_UP);
		deliver(request, im);
		// Cancel reports ok 0 with a single space as text, while Back reports ok 1 with the text
		// kept.
		assertEquals(Arrays.asList("0: ", "1:dou"), ShadowOpenface.imResults);
	}

	@Test
	public void fullScreenInputKeepsTo256WhenNoLimitIsGivenAndHidesAPassword() {
		ElooIM im = Robolectric.buildActivity(ElooIM.class, startFullScreen("", 0, 1)).setup().get();
		EditText edit = im.findViewById(R.id.imedit);
		edit.setText(new String(new char[300]).replace('\0', 'd'));
		// A limit of 0 falls back to 256 characters here, and isPwd 1 masks the text.
		assertEquals(256, edit.length());
		assertTrue(edit.getTransformationMethod() instanceof PasswordTransformationMethod);
	}
}
