/*
 * ImageButton subclass that adds only a context constructor.
 */
package eloo.edadoudou;

import android.content.Context;
import android.widget.ImageButton;

class MyImageButton extends ImageButton{
 
	public MyImageButton(Context context) {
		super(context);
	}
}
