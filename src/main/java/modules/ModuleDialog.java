/*
 * Builds and shows a modal alert dialog with a title, a message, an icon glyph, up to three
 * buttons and a progress bar, all configured before display. Callers chain the setters, each of
 * which only stores a value and returns the same instance, and then call execute. execute inflates
 * the dialog_m layout, copies every stored value onto its views and shows the window. Values
 * changed after execute do not reach a dialog already on screen. A button click closes the dialog
 * and reports a code to the listener. isShow and dismiss depend on execute having run first.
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

public class ModuleDialog {

    private Dialog dialog;
    private OnDialogButtonListener listener;

    private String message = "";
    private String title = "";
    /**
     * These defaults are read through G.context when the object is constructed, so G.context must
     * already be set before new ModuleDialog() runs.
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
     * Both sizes are in scaled pixels, because execute applies them with COMPLEX_UNIT_SP.
     */
    private int titleFontSize = 18, messageFontSize = 16;
    /**
     * Each field ending in V holds a View visibility constant (VISIBLE, INVISIBLE or GONE) that is
     * passed unchanged to setVisibility. All of them default to VISIBLE, the progress bar
     * included, so callers must hide whatever they don't want shown.
     */
    private int titleV = View.VISIBLE;
    private int messageV = View.VISIBLE;
    private int btnYesV = View.VISIBLE;
    private int btnNoV = View.VISIBLE;
    private int btnOtherV = View.VISIBLE;
    private int prgV = View.VISIBLE;
    private int layoutbtnV = View.VISIBLE;
    private int iconV = View.VISIBLE;

    /**
     * Parsed with Color.parseColor only inside execute, so a string it cannot parse throws
     * IllegalArgumentException when the dialog is built, not when it is set.
     */
    private String iconColor = "#FADE00";

    private boolean cancelable = true;

    /**
     * dialog stays null until execute assigns it, which is why isShow and dismiss may only be
     * called after execute.
     */
    public ModuleDialog() {
        this.dialog = null;
    }

    /**
     * Like every setter in this class, this only records the value for execute to read later.
     */
    public ModuleDialog title(String title) {
        this.title = title;
        return this;
    }

    public ModuleDialog message(String message) {
        this.message = message;
        return this;
    }

    public ModuleDialog icon(String icon) {
        this.icon = icon;
        return this;
    }

    public ModuleDialog btnYes(String btnYes) {
        this.btnYes = btnYes;
        return this;
    }

    public ModuleDialog btnNo(String btnNo) {
        this.btnNo = btnNo;
        return this;
    }

    public ModuleDialog btnOther(String btnOther) {
        this.btnOther = btnOther;
        return this;
    }

    public ModuleDialog titleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }

    public ModuleDialog messageFontSize(int messageFontSize) {
        this.messageFontSize = messageFontSize;
        return this;
    }

    public ModuleDialog titleV(int titleV) {
        this.titleV = titleV;
        return this;
    }

    public ModuleDialog messageV(int messageV) {
        this.messageV = messageV;
        return this;
    }

    public ModuleDialog btnYesV(int btnYesV) {
        this.btnYesV = btnYesV;
        return this;
    }

    public ModuleDialog btnNoV(int btnNoV) {
        this.btnNoV = btnNoV;
        return this;
    }

    public ModuleDialog btnOtherV(int btnOtherV) {
        this.btnOtherV = btnOtherV;
        return this;
    }

    public ModuleDialog prgV(int prgV) {
        this.prgV = prgV;
        return this;
    }

    public ModuleDialog layoutbtnV(int layoutbtnV) {
        this.layoutbtnV = layoutbtnV;
        return this;
    }

    public ModuleDialog iconV(int iconV) {
        this.iconV = iconV;
        return this;
    }

    public ModuleDialog iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    public ModuleDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The listener receives 1 for the yes button, 2 for no and 3 for other. It must be set before
     * any button can be clicked, because the click handlers call it without a null check.
     */
    public ModuleDialog listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reports the showing state of the most recent Dialog that execute created.
     */
    public boolean isShow(){
        return dialog.isShowing();
    }

    public ModuleDialog execute(Activity activity) {

        // Each call creates a new Dialog and overwrites the reference, so isShow and dismiss then
        // act only on the newest one.
        dialog = new Dialog(activity);
        // requestFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_m);

        // The views are looked up in dialog_m after it is inflated; each cast assumes the layout
        // gives that id this widget type.
        btnDialogYes = (Button) dialog.findViewById(R.id.btnDialogYes);
        btnDialogNo = (Button) dialog.findViewById(R.id.btnDialogNo);
        btnDialogOther = (Button) dialog.findViewById(R.id.btnDialogOther);
        txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogIcon = (TextView) dialog.findViewById(R.id.txtDialogIcon);
        layoutDialogButton = (ViewGroup) dialog.findViewById(R.id.layoutDialogButton);
        prgDialogProgress = (ProgressBar) dialog.findViewById(R.id.prgDialogProgress);

        txtDialogTitle.setVisibility(titleV);
        txtDialogMessage.setVisibility(messageV);
        txtDialogIcon.setVisibility(iconV);
        btnDialogYes.setVisibility(btnYesV);
        btnDialogNo.setVisibility(btnNoV);
        btnDialogOther.setVisibility(btnOtherV);
        prgDialogProgress.setVisibility(prgV);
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
        // The icon size is fixed at 20 sp, independent of titleFontSize.
        txtDialogIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtDialogIcon.setTextColor(Color.parseColor(iconColor));

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed and can safely open another dialog.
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

        // When this is false, cancel actions such as the back key do not close the dialog, so a
        // button or dismiss must close it.
        dialog.setCancelable(cancelable);

        ///////// App width => 90 % of screen
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        // The width above is 90% of the screen width in pixels, truncated to an int; for example,
        // 1080 px gives 972. The height wraps the content. Both values are written into the
        // window's attribute object before show, which uses them when the window is added.
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.show();

        return this;
    }

    /**
     * Closes the dialog without notifying the listener, unlike the button handlers.
     */
    public ModuleDialog dismiss(){
        dialog.dismiss();
        return this;
    }
}
