package katex.hourglass.in.mathlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Stand-in for the KaTeX MathView: shows the formula's TeX text plainly (no typesetting), left to right. */
public class MathView extends TextView {

    public MathView(Context context) {
        this(context, null);
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    /** Shows the formula without its "$$" or "$" delimiters. */
    public void setDisplayText(String formula) {
        String text = formula == null ? "" : formula.trim();
        if (text.startsWith("$$") && text.endsWith("$$") && text.length() >= 4)
            text = text.substring(2, text.length() - 2);
        else if (text.startsWith("$") && text.endsWith("$") && text.length() >= 2)
            text = text.substring(1, text.length() - 1);
        setText(text);
    }

    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
