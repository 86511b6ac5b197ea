/*
 * An in-place input box whose result goes to the engine through Openface.onImClose, always
 * followed by the activity's onBackPressed to close it. The length limit and the mult flag are
 * static, so they are shared by every box, and the watcher reads the limit again on each change.
 */
package eloo.edadoudou;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The in-place input box of InputLayout: Enter hands its text to the Openface, Back cancels; either
 * way the box closes through its activity's onBackPressed.
 */
public class SearchEditText extends EditText{

	/**
	 * Static, so a limit set for one box also governs any box made later.
	 */
	private static int maxWords = 100;
	/** set when StartIm meets a box that is already open */
	private static boolean multEditText = false;
	private Openface openface;
	private InputMethodManager imm;

	public SearchEditText(Context context, Openface openface) {
		super(context);
		this.openface = openface;
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		regEnterEventListener();
		regTextChangeListener();
	}

	/**
	 * Non-positive values keep the previous limit, 100 at first.
	 */
	public static void setMaxWords(int max){
		if(max > 0)
			maxWords = max;
	}

	public static void setMultEditText(boolean mult){
		multEditText = mult;
	}

	private void regEnterEventListener(){
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter is consumed, and acted on once a press, at its key-down.
				if (keyCode != KeyEvent.KEYCODE_ENTER)
					return false;
				if (event.getAction() == KeyEvent.ACTION_DOWN)
					performOk();
				return true;
			}
		});
	}

	private void regTextChangeListener(){
		addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Cuts text past the limit, as ElooEditText does.
				if(s.length() > maxWords){
					s.delete(maxWords, s.length());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
			}
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}
		});
	}

	/**
	 * Back cancels here, ahead of the input method, and is then let through, so that the activity
	 * sees the press and skips its exit dialog.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(event.getAction() == KeyEvent.ACTION_DOWN){
				openface.onImClose(0, "");
				close();
			}
			return false;
		}
		// Every other key takes EditText's normal pre-IME path.
		return super.dispatchKeyEventPreIme(event);
	}

	private void performOk(){
		// The keyboard is hidden before the text is read and the box is closed.
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		openface.onImClose(1, getText().toString());
		close();
	}

	private void close(){
		((Activity) getContext()).onBackPressed();
	}
}
