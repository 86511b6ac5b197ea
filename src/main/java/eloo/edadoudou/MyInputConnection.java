/*
 * Input connection bound to an Openface view: each committed text is handed to Openface.onImClose
 * with code 1, and each key event is only logged and reported as handled.
 */
package eloo.edadoudou;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

public class MyInputConnection extends BaseInputConnection {
	
	private Openface openface;
	
	public MyInputConnection(Openface targetView, boolean fullEditor) {
        super(targetView,fullEditor);
        openface = targetView;
    }
    
	@Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
    	String imStr = text.toString();
		// Logs only when the first byte of the text's default-charset encoding is not a space.
		if(imStr.length() > 0 && imStr.getBytes()[0] != ' ')
		{
			Log.d("BigGrid", imStr);
		}
		openface.onImClose(1, imStr);
		
		return true;
	}
	
	@Override
    public boolean sendKeyEvent(KeyEvent event) {
        Log.d("BigGridKey->","str="+event.getCharacters()+" code="+event.getKeyCode()+" action="+event.getAction());
        return true;
    }
}
