/*
 * Shows a modal alert dialog inflated from the dialog_app_changes layout, with a title, a message,
 * an icon glyph and up to three buttons. There is no progress bar. Fluent setters only store
 * options, and execute reads them once to populate and display a new Dialog. A click on any button
 * dismisses the dialog and passes a numeric code to the registered listener. isShow and dismiss
 * rely on execute having already created the dialog.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import listener.OnDialogButtonListener;

public class ModuleDialogAppChanges {

    private Dialog dialog;
    private OnDialogButtonListener listener;

    private String message = "";
    private String title = "";
    /**
     * Default strings are resolved through G.context at construction time, so the object cannot be
     * created before G.context is set.
     */
    private String icon = G.context.getResources().getString(R.string.Icon_Alert);
    private String btnYes = G.context.getResources().getString(R.string.Persian_Yes);
    private String btnNo = G.context.getResources().getString(R.string.Persian_No);
    private String btnOther = G.context.getResources().getString(R.string.Persian_Other);

    private Button btnDialogYes, btnDialogNo, btnDialogOther;
    private TextView txtDialogTitle, txtDialogMessage, txtDialogIcon;
    private ViewGroup layoutDialogButton;
    private ProgressBar prgDialogProgress;

    /**
     * Applied as sp units inside execute.
     */
    private int titleFontSize = 18, messageFontSize = 16;
    /**
     * Each V field carries a View visibility constant given directly to setVisibility; all default
     * to VISIBLE.
     */
    private int titleV = View.VISIBLE;
    private int messageV = View.VISIBLE;
    private int btnYesV = View.VISIBLE;
    private int btnNoV = View.VISIBLE;
    private int btnOtherV = View.VISIBLE;
    private int layoutbtnV = View.VISIBLE;
    private int iconV = View.VISIBLE;

    /**
     * Only converted to a colour in execute, where Color.parseColor throws
     * IllegalArgumentException for a malformed string.
     */
    private String iconColor = "#FADE00";

    private boolean cancelable = true;

    /**
     * The dialog remains null until execute runs, so isShow and dismiss must follow execute.
     */
    public ModuleDialogAppChanges() {
        this.dialog = null;
    }

    /**
     * Every setter in this class just saves its argument for execute and returns this for
     * chaining.
     */
    public ModuleDialogAppChanges title(String title) {
        this.title = title;
        return this;
    }

    public ModuleDialogAppChanges message(String message) {
        this.message = message;
        return this;
    }

    public ModuleDialogAppChanges icon(String icon) {
        this.icon = icon;
        return this;
    }

    public ModuleDialogAppChanges btnYes(String btnYes) {
        this.btnYes = btnYes;
        return this;
    }

    public ModuleDialogAppChanges btnNo(String btnNo) {
        this.btnNo = btnNo;
        return this;
    }

    public ModuleDialogAppChanges btnOther(String btnOther) {
        this.btnOther = btnOther;
        return this;
    }

    public ModuleDialogAppChanges titleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }

    public ModuleDialogAppChanges messageFontSize(int messageFontSize) {
        this.messageFontSize = messageFontSize;
        return this;
    }

    public ModuleDialogAppChanges titleV(int titleV) {
        this.titleV = titleV;
        return this;
    }

    public ModuleDialogAppChanges messageV(int messageV) {
        this.messageV = messageV;
        return this;
    }

    public ModuleDialogAppChanges btnYesV(int btnYesV) {
        this.btnYesV = btnYesV;
        return this;
    }

    public ModuleDialogAppChanges btnNoV(int btnNoV) {
        this.btnNoV = btnNoV;
        return this;
    }

    public ModuleDialogAppChanges btnOtherV(int btnOtherV) {
        this.btnOtherV = btnOtherV;
        return this;
    }

    public ModuleDialogAppChanges layoutbtnV(int layoutbtnV) {
        this.layoutbtnV = layoutbtnV;
        return this;
    }

    public ModuleDialogAppChanges iconV(int iconV) {
        this.iconV = iconV;
        return this;
    }

    public ModuleDialogAppChanges iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public ModuleDialogAppChanges cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Codes sent to the listener are 1 for yes, 2 for no and 3 for other; the handlers call it
     * unconditionally, so it must be non-null before a click.
     */
    public ModuleDialogAppChanges listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns whether the last Dialog built by execute is currently showing.
     */
    public boolean isShow(){
        return dialog.isShowing();
    }

    public ModuleDialogAppChanges execute(Activity activity) {

        // A fresh Dialog is built on every call, replacing the stored reference.
        dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, because Android refuses
        // feature requests after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_changes);

        // Lookups depend on dialog_app_changes defining these ids with matching widget types.
        btnDialogYes = (Button) dialog.findViewById(R.id.btnDialogYes);
        btnDialogNo = (Button) dialog.findViewById(R.id.btnDialogNo);
        btnDialogOther = (Button) dialog.findViewById(R.id.btnDialogOther);
        txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogIcon = (TextView) dialog.findViewById(R.id.txtDialogIcon);
        layoutDialogButton = (ViewGroup) dialog.findViewById(R.id.layoutDialogButton);

        txtDialogTitle.setVisibility(titleV);
        txtDialogMessage.setVisibility(messageV);
        txtDialogIcon.setVisibility(iconV);
        btnDialogYes.setVisibility(btnYesV);
        btnDialogNo.setVisibility(btnNoV);
        btnDialogOther.setVisibility(btnOtherV);
        layoutDialogButton.setVisibility(layoutbtnV);

        txtDialogTitle.setTypeface(G.typefaceFont);
        txtDialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
        txtDialogTitle.setText(title);

        txtDialogMessage.setTypeface(G.typefaceFontLight);
        txtDialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageFontSize);
        txtDialogMessage.setText(message);

        btnDialogYes.setText(btnYes);
        btnDialogYes.setTypeface(G.typefaceFontLight);
        btnDialogNo.setText(btnNo);
        btnDialogNo.setTypeface(G.typefaceFontLight);
        btnDialogOther.setText(btnOther);
        btnDialogOther.setTypeface(G.typefaceFontLight);

        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtDialogIcon.setText(icon);
        // The icon text size is hard-coded to 20 sp rather than taken from a field.
        txtDialogIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtDialogIcon.setTextColor(Color.parseColor(iconColor));

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, so the listener runs with it already dismissed.
                dialog.dismiss();
                listener.OnDialogButton(1);
            }
        });

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogButton(2);
            }
        });

        btnDialogOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogButton(3);
            }
        });

        // A false value stops the back key and other cancel actions from closing the dialog.
        dialog.setCancelable(cancelable);

        ///////// App width => 90 % of screen
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        // The width line above takes 90% of the display width in pixels, truncated (720 px gives
        // 648), and the height wraps the content. Both are stored in the window attributes before
        // show reads them.
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.show();

        return this;
    }

    /**
     * Closing here does not invoke the listener.
     */
    public ModuleDialogAppChanges dismiss(){
        dialog.dismiss();
        return this;
    }
}
