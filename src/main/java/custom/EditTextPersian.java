/*
 * An EditText that sets G's regular font in each of its three constructors, so it gets the font
 * whether it is built in code or inflated from XML, with or without a default style.
 */
package custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lorrivex.app.civil.engineer_assistant.G;

/**
 * EditText in the app's Persian font.
 */
public class EditTextPersian extends AppCompatEditText {

    public EditTextPersian(Context context) {
        super(context);
        init();
    }

    public EditTextPersian(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextPersian(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTypeface(G.typefaceFont);
    }
}
