/*
 * Builds and shows an options dialog with a title row and up to five option rows, each made of a
 * label and an icon string. Callers chain the setters to override the preset texts, icons and
 * visibilities, then call execute. execute inflates the dialog_more layout, copies every stored
 * value onto its views and shows the dialog. The setters only change fields, so values set after
 * execute do not reach a dialog that is already shown. A tap on a row closes the dialog and passes
 * that row's number to the OnDialogMoreListener.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import listener.OnDialogMoreListener;

public class ModuleDialogMore {
    /**
     * Preset title and labels: only the first two options carry text, and options three to five
     * start empty.
     */
    String Title = "انتخاب نمایید";
    String Op1 = "اشتراک گذاری";
    String Op2 = "گزارش ویدیو";
    String Op3 = "";
    String Op4 = "";
    String Op5 = "";

    /**
     * These initializers read from G.context when the object is constructed, so G.context must
     * already be set before a ModuleDialogMore is created; the fifth option reuses the same
     * Icon_Share resource as the first.
     */
    String TitleIcon = G.context.getResources().getString(R.string.Icon_More);
    String OpIcon1 = G.context.getResources().getString(R.string.Icon_Share);
    String OpIcon2 = G.context.getResources().getString(R.string.Icon_Report);
    String OpIcon3 = G.context.getResources().getString(R.string.Icon_Ring);
    String OpIcon4 = G.context.getResources().getString(R.string.Icon_DeleteEvent);
    String OpIcon5 = G.context.getResources().getString(R.string.Icon_Share);

    /**
     * The visibility codes go straight to setVisibility, so they should be View.VISIBLE,
     * View.INVISIBLE or View.GONE; by default the title and the first two rows show, and rows
     * three to five are GONE and take no space.
     */
    int TitleV = View.VISIBLE;
    int Op1V = View.VISIBLE;
    int Op2V = View.VISIBLE;
    int Op3V = View.GONE;
    int Op4V = View.GONE;
    int Op5V = View.GONE;

    /**
     * Holds the dialog made by the latest execute call; the click handlers read this field, so a
     * second execute on the same object makes every handler dismiss the newer dialog.
     */
    Dialog dialog = null;

    /**
     * These view references are filled by execute from dialog_more and stay null until it runs.
     */
    TextView txtDialogTitle;
    TextView txtOperation1;
    TextView txtOperation2;
    TextView txtOperation3;
    TextView txtOperation4;
    TextView txtOperation5;

    TextView txtDialogIcon;
    TextView txtIconOperation1;
    TextView txtIconOperation2;
    TextView txtIconOperation3;
    TextView txtIconOperation4;
    TextView txtIconOperation5;

    /**
     * Each layoutOperation container wraps one row's label and icon, and visibility and click
     * handling are set on these containers rather than on the TextViews.
     */
    ViewGroup layoutOperation1;
    ViewGroup layoutOperation2;
    ViewGroup layoutOperation3;
    ViewGroup layoutOperation4;
    ViewGroup layoutOperation5;

    /**
     * Receives the number of the tapped row; each click handler calls it directly, so it must be
     * set through listener() before the user taps a row.
     */
    private OnDialogMoreListener listener;

    /**
     * Each setter stores one value and returns this, so calls can be chained before execute;
     * nothing reaches the views until execute copies it.
     */
    public ModuleDialogMore Title(String Title){
        this.Title = Title;
        return this;
    }

    public ModuleDialogMore Op1(String Op1){
        this.Op1 = Op1;
        return this;
    }

    public ModuleDialogMore Op2(String Op2){
        this.Op2 = Op2;
        return this;
    }

    /**
     * Op stores the third row's label (Op3); that row starts GONE, so Op3V must also be set to
     * View.VISIBLE before it appears.
     */
    public ModuleDialogMore Op(String Op3){
        this.Op3 = Op3;
        return this;
    }

    public ModuleDialogMore Op4(String Op4){
        this.Op4 = Op4;
        return this;
    }

    public ModuleDialogMore Op5(String Op5){
        this.Op5 = Op5;
        return this;
    }

    public ModuleDialogMore TitleIcon(String TitleIcon){
        this.TitleIcon = TitleIcon;
        return this;
    }

    public ModuleDialogMore OpIcon1(String OpIcon1){
        this.OpIcon1 = OpIcon1;
        return this;
    }

    public ModuleDialogMore OpIcon2(String OpIcon2){
        this.OpIcon2 = OpIcon2;
        return this;
    }

    public ModuleDialogMore OpIcon3(String OpIcon3){
        this.OpIcon3 = OpIcon3;
        return this;
    }

    public ModuleDialogMore OpIcon4(String OpIcon4){
        this.OpIcon4 = OpIcon4;
        return this;
    }

    public ModuleDialogMore OpIcon5(String OpIcon5){
        this.OpIcon5 = OpIcon5;
        return this;
    }

    /**
     * TitleV controls only the title text view; execute never changes the title icon view's
     * visibility, so that view keeps what the layout gives it.
     */
    public ModuleDialogMore TitleV(int TitleV){
        this.TitleV = TitleV;
        return this;
    }

    public ModuleDialogMore Op1V(int Op1V){
        this.Op1V = Op1V;
        return this;
    }

    public ModuleDialogMore Op2V(int Op2V){
        this.Op2V = Op2V;
        return this;
    }

    public ModuleDialogMore Op3V(int Op3V){
        this.Op3V = Op3V;
        return this;
    }

    public ModuleDialogMore Op4V(int Op4V){
        this.Op4V = Op4V;
        return this;
    }

    public ModuleDialogMore Op5V(int Op5V){
        this.Op5V = Op5V;
        return this;
    }

    public ModuleDialogMore listener(OnDialogMoreListener newListener) {

        this.listener = newListener;

        return this;
    }

    /**
     * Each call builds a new Dialog on the given activity, so one configured object can be shown
     * again; the views are looked up only after setContentView, because findViewById searches the
     * content set there.
     */
    public ModuleDialogMore execute(Activity activity) {

        dialog = new Dialog(activity);
        // Android accepts the no-title feature only if it is requested before setContentView;
        // without this request a system title bar would sit above the layout's own title row.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more);

        txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);

        txtOperation1 = (TextView) dialog.findViewById(R.id.txtOperation1);
        txtOperation2 = (TextView) dialog.findViewById(R.id.txtOperation2);
        txtOperation3 = (TextView) dialog.findViewById(R.id.txtOperation3);
        txtOperation4 = (TextView) dialog.findViewById(R.id.txtOperation4);
        txtOperation5 = (TextView) dialog.findViewById(R.id.txtOperation5);

        txtDialogIcon = (TextView) dialog.findViewById(R.id.txtDialogIcon);

        txtIconOperation1 = (TextView) dialog.findViewById(R.id.txtIconOperation1);
        txtIconOperation2 = (TextView) dialog.findViewById(R.id.txtIconOperation2);
        txtIconOperation3 = (TextView) dialog.findViewById(R.id.txtIconOperation3);
        txtIconOperation4 = (TextView) dialog.findViewById(R.id.txtIconOperation4);
        txtIconOperation5 = (TextView) dialog.findViewById(R.id.txtIconOperation5);

        layoutOperation1 = (ViewGroup) dialog.findViewById(R.id.layoutOperation1);
        layoutOperation2 = (ViewGroup) dialog.findViewById(R.id.layoutOperation2);
        layoutOperation3 = (ViewGroup) dialog.findViewById(R.id.layoutOperation3);
        layoutOperation4 = (ViewGroup) dialog.findViewById(R.id.layoutOperation4);
        layoutOperation5 = (ViewGroup) dialog.findViewById(R.id.layoutOperation5);

        // Hidden rows still get their text and click handlers below; only the container's
        // visibility decides whether a row shows.
        txtDialogTitle.setVisibility(TitleV);
        layoutOperation1.setVisibility(Op1V);
        layoutOperation2.setVisibility(Op2V);
        layoutOperation3.setVisibility(Op3V);
        layoutOperation4.setVisibility(Op4V);
        layoutOperation5.setVisibility(Op5V);

        // The title uses G.typefaceFont and the labels use G.typefaceFontLight, while every icon
        // view uses G.typefaceIcon so the icon strings are drawn in that typeface.
        txtDialogTitle.setTypeface(G.typefaceFont);
        txtDialogTitle.setText(Title);

        txtOperation1.setTypeface(G.typefaceFontLight);
        txtOperation2.setTypeface(G.typefaceFontLight);
        txtOperation3.setTypeface(G.typefaceFontLight);
        txtOperation4.setTypeface(G.typefaceFontLight);
        txtOperation5.setTypeface(G.typefaceFontLight);

        txtOperation1.setText(Op1);
        txtOperation2.setText(Op2);
        txtOperation3.setText(Op3);
        txtOperation4.setText(Op4);
        txtOperation5.setText(Op5);

        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtIconOperation1.setTypeface(G.typefaceIcon);
        txtIconOperation2.setTypeface(G.typefaceIcon);
        txtIconOperation3.setTypeface(G.typefaceIcon);
        txtIconOperation4.setTypeface(G.typefaceIcon);
        txtIconOperation5.setTypeface(G.typefaceIcon);

        txtDialogIcon.setText(TitleIcon);
        txtIconOperation1.setText(OpIcon1);
        txtIconOperation2.setText(OpIcon2);
        txtIconOperation3.setText(OpIcon3);
        txtIconOperation4.setText(OpIcon4);
        txtIconOperation5.setText(OpIcon5);

        // Each row closes the dialog first and then reports its number, from 1 for the first row
        // to 5 for the fifth, so the listener runs after the dismissal.
        layoutOperation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.OnDialogMore(1);
            }
        });

        layoutOperation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.OnDialogMore(2);
            }
        });

        layoutOperation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.OnDialogMore(3);
            }
        });

        layoutOperation4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.OnDialogMore(4);
            }
        });

        layoutOperation5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.OnDialogMore(5);
            }
        });

        // The window is sized after the content is set and before show: the width is 85 percent of
        // the screen width in pixels, e.g. 1080 px gives (int)(1080 * 0.85) = 918 px, and the
        // height wraps the content.
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();

        return this;
    }
}
