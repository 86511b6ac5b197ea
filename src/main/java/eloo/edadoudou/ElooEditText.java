package eloo.edadoudou;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Single-line input that reports its result through imClose: Enter confirms, Back cancels.
 */
public class ElooEditText extends EditText{

	private final int OK = 1;
	private final int CANCEL = 0;
	private int maxWords = 100;
	private InputMethodManager imm;
	
	public ElooEditText(Context context) {
		super(context);
		// adding keyListener
		regEnterEventListener();
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		regTextChangeListener();
	}

	public ElooEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// adding keyListener;
		regEnterEventListener();
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		regTextChangeListener();
	}

	public ElooEditText(Context context, AttributeSet attrs, int defStyle,InputMethodManager mgr) {
		super(context, attrs, defStyle);
		// adding keyListener
		regEnterEventListener();
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		regTextChangeListener();
	}
	
	/**
	 * Non-positive values keep the previous limit, 100 by default.
	 */
	public void setMaxWords(int max){
		if(max > 0)
			maxWords = max; 
	}
	private void regEnterEventListener(){
		
		setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// if "enter" is pressed
				boolean isOnKey = false;
				// Enter is consumed here, so it never inserts a newline; it confirms once, on key-down.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)){
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						performOk();
					isOnKey = true;
				}
				return isOnKey;
			}
		});

	}
	
	private void regTextChangeListener(){
		addTextChangedListener(new TextWatcher() {
	        public void afterTextChanged(Editable s) {
	        	// Cuts text past the limit in chars, e.g. a 130-char paste with maxWords 100 loses
	        	// chars 100 to 129. The delete fires this watcher again, but then the length is
	        	// within the limit.
	        	if(s.length() > maxWords){
	        		s.delete(maxWords, s.length());
	        	}
	        }
	        public void   beforeTextChanged (CharSequence s, int start, int count, int after){
	        	
	        }
	        
	        public void onTextChanged (CharSequence s, int start, int before, int count){
	        	
	        }
	    });
	}
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean isOnKey = false;
		// Back cancels the edit here, once, on key-down, ahead of the input method; other keys go
		// on to the input method.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK ){
			if(event.getAction() == KeyEvent.ACTION_DOWN)
				performCancel();
			
		}else{
			isOnKey = super.dispatchKeyEventPreIme(event);
		}
		return isOnKey;
	}
	
	public void performOk(){
		
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		setVisibility(INVISIBLE);
		// Read before setText("") clears the field, otherwise an empty string would be reported.
		String s = getText().toString();
		setText("");
		imClose(OK,s);		
	}
	
	public  void performCancel(){
		setVisibility(INVISIBLE);
		setText("");
		imClose(CANCEL,"");	
	}
	
	/**
	 * Native callback reporting the input result: 1 = ok with the text, 0 = cancelled.
	 */
	  public static native void imClose(int status, String txt);
}
