/*
 * Full-screen text entry screen. onCreate reads the starting text, a character limit and a
 * password flag from the launching Intent's extras, then shows the text in a single-line field
 * with a running character count and waits for OK, Cancel or Back. Each of those three paths ends
 * in finishWithResult, which always returns RESULT_OK and puts the outcome in the result extras as
 * isOk (1 or 0) and imTxt, so the caller must read isOk rather than the result code.
 */
package eloo.edadoudou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ElooIM extends Activity {

	private EditText mText;
	private TextView mTxtnum;
	/**
	 * Replaced in onCreate by the maxWords extra, so 100 only holds before onCreate runs.
	 */
	private int mMaxWords = 100;
	private View.OnClickListener btnOK_listener = new View.OnClickListener() {
		public void onClick(View v) {
			finishWithResult(true);
		}
	};
	private View.OnClickListener btnCancel_listener = new View.OnClickListener() {
		public void onClick(View v) {
			finishWithResult(false);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle bl = intent.getExtras();

		setContentView(R.layout.input);
		mTxtnum = findViewById(R.id.txtnum);
		// The counter shows the starting text's length before any edit; a 5-character default
		// shows 5.
		int len = bl.getString("defaultTxt").length();
		mTxtnum.setText("已输入字数："+len);
		
		mText = findViewById(R.id.imedit);
		mText.setText(bl.getString("defaultTxt"));
		mText.setSelection(len);//光标从尾部移入
		
		mMaxWords = bl.getInt("maxWords");
		mText.setSingleLine();
		
		// Bundle.getInt yields 0 for a missing key, so an absent, zero or negative maxWords falls
		// back to 256 characters.
		if (mMaxWords <= 0)
		{
			mMaxWords = 256;
		}
		
		// Built after the fallback, so the filter never gets a limit of zero or less, which would
		// block all typing.
		mText.setFilters(new InputFilter[] { 
				new InputFilter.LengthFilter(mMaxWords) 
		});
		
		if (bl.getInt("pwd") == 1)
		{
			mText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
		mText.addTextChangedListener(new TextWatcher() {  
            
            private CharSequence temp;  
  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
            	// Keeps the latest text so afterTextChanged can compare its length with the limit.
            	temp = s;  
            }  

            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  

            @Override  
            public void afterTextChanged(Editable s) {  
                 int number = s.length(); 
                 mTxtnum.setText("已输入字数："+number);
                 
                 // Trims anything past mMaxWords: with a limit of 10 and 13 characters it deletes
                 // positions 10 to 12 and writes the shortened text back into the field.
                 if (temp.length() > mMaxWords) {  
                	 s.delete(mMaxWords, temp.length());  
                	 mText.setText(s);  
                }  
            }  
        });    
		
		/*设置"确认"按钮界面*/
		btnOK_view();
		/*设置"取消"按钮界面*/
		btnCancel_view();
	}

	/*设置"确认"按钮界面*/
	private void btnOK_view() {
		Button btnOK = findViewById(R.id.im_btn_ok);
		btnOK.setOnClickListener(btnOK_listener);
	}

	/*设置"取消"按钮界面*/
	private void btnCancel_view() {
		Button btnCancel = findViewById(R.id.im_btn_cancel);
		btnCancel.setOnClickListener(btnCancel_listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_HOME:
			Log.d("__eloo__", "KEYCODE_HOME DOWN");
			break;

		default:
			break;
		}

		// Returning false leaves every key, Home included, to default handling; Home is only
		// logged.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			Log.d("__eloo__", "KEYCODE_BACK UP");
			// Back finishes as confirmation, so the current text is returned with isOk 1.
			finishWithResult(true);
			break;

		default:
			break;
		}

		return false;
	}

	private void finishWithResult(boolean isOk) {
		final EditText editText = findViewById(R.id.imedit);
		
		Bundle bl = new Bundle();

		if (isOk) {
			bl.putInt("isOk", 1);
			bl.putString("imTxt", editText.getText().toString());
		} else {
			bl.putInt("isOk", 0);
			// Cancel returns a single space, not an empty string, as imTxt.
			bl.putString("imTxt", " ");
		}

		Intent intent = new Intent();
		intent.putExtras(bl);
		setResult(RESULT_OK, intent);
		finish();
	}
}
