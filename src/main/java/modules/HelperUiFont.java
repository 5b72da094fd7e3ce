/*
 * Applies the app typefaces to every TextView under a view group, walking nested groups
 * recursively and picking each face from the view's tag.
 */
package modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;

public class HelperUiFont
{

    public static void setFont(ViewGroup group)
    {
        int count = group.getChildCount();
        View v;
        for(int i = 0; i < count; i++)
        {
            v = group.getChildAt(i);

            // Groups are checked first and recursed into; only leaf views that are TextViews,
            // including subclasses such as buttons, get styled.
            if (v instanceof ViewGroup)
            {
                setFont((ViewGroup)v);
            }
            else if(v instanceof TextView)
            {
                // The cast requires any tag on a TextView to be a String.
                String tag = (String) v.getTag();

                // Tags match case-insensitively, so "Bold" selects the bold face, and "icon" also
                // sets the text to 18 sp; a missing or unknown tag gets G.typefaceFont.
                if(tag != null && tag.equalsIgnoreCase("icon"))
                {
                    ((TextView) v).setTypeface(G.typefaceIcon);
                    ((TextView) v).setTextSize(18f);
                }
                else if(tag != null && tag.equalsIgnoreCase("bold"))
                {
                    ((TextView) v).setTypeface(G.typefaceFontBold);
                }
                else if(tag != null && tag.equalsIgnoreCase("medium"))
                {
                    ((TextView) v).setTypeface(G.typefaceFontMedium);
                }
                else if(tag != null && tag.equalsIgnoreCase("light"))
                {
                    ((TextView) v).setTypeface(G.typefaceFontLight);
                }
                else if(tag != null && tag.equalsIgnoreCase("ultralight"))
                {
                    ((TextView) v).setTypeface(G.typefaceFontUltraLight);
                }
                else
                {
                    ((TextView) v).setTypeface(G.typefaceFont);
                }
            }
        }
    }

}
