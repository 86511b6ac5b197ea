/*
 * Builds a transparent horizontal row holding one white, single-line SearchEditText sized TextW by
 * TextH, seeded with defaultTxt, focused, and with the cursor after the text.
 */
package eloo.edadoudou;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputLayout  extends LinearLayout
{
	EditText mEdittext = null;
	Openface mOpenface;
	Context mContext;
	String inputString;

	public InputLayout(Context context,Openface mOpenface,int TextW,int TextH,int fontSize,String defaultTxt,int maxWords, int pwd) {
		super(context);
		this.mContext = context;
		
		// 背景透明
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.HORIZONTAL);

		// 创建编辑框
		mEdittext = new  SearchEditText(context, mOpenface);
		
		//白底
		mEdittext.setBackgroundColor(Color.WHITE);
		
		// setTextSize reads its value as scaled pixels, so fontSize is divided by density:
		// fontSize 24 at density 1.5 gives 16, and the int cast drops any fraction.
		int textSize = (int) (fontSize / Dadoudou.density);
		mEdittext.setTextSize(textSize);
	
		LayoutParams mLayoutParams = new LayoutParams(TextW,TextH);
		mEdittext.setLayoutParams(mLayoutParams);
		mEdittext.setFocusable(true);
		mEdittext.requestFocus();
		mEdittext.setGravity(getTop());
		
		SearchEditText.setMaxWords(maxWords);
		mEdittext.setText(defaultTxt);
		if(1 == pwd)
		{
			// Password mode shifts the text up by 3 pixels through a negative top padding.
			mEdittext.setPadding(0, -3, 0, 0);
		}
		else
		{
			mEdittext.setPadding(0, 0, 0, 0);
		}
		mEdittext.setSingleLine();
		mEdittext.setSelection(mEdittext.length());//光标从尾部移入
		addView(mEdittext);
	}	
}
