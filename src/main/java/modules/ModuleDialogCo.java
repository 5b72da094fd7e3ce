/*
 * Shows a contact card dialog for one organisation: a name line plus optional rows for full
 * activity, address, phone, fax, email and website, each with an icon glyph. Chained setters store
 * the strings and options, and execute then inflates dialog_co, fills the views and shows the
 * window. A row whose value is null or empty is set to GONE, so the card closes up around it. The
 * company line is always filled in. The layout offers no close button, so the dialog ends through
 * dismiss, which requires execute first, or through a cancel action when cancelable is true.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import listener.OnDialogButtonListener;

public class ModuleDialogCo {

    Dialog dialog;
    private OnDialogButtonListener listener;
    String company, fullActivity, address, tel, fax, email, website;
    String iconColor;
    boolean cancelable;

    TextView txtCompany, txtFullActivity, txtAddress, txtTel, txtFax, txtEmail, txtWebsite;
    TextView txtIconCompany, txtIconFullActivity, txtIconAddress, txtIconTel, txtIconFax, txtIconEmail, txtIconWebsite;
    ViewGroup layoutFullActivity, layoutAddress, layoutTel, layoutFax, layoutEmail, layoutWebsite;

    /**
     * Every text field starts empty, so any row the caller never sets is hidden by execute.
     */
    public ModuleDialogCo() {

        company = "";
        fullActivity = "";
        address = "";
        tel = "";
        fax = "";
        email = "";
        website = "";

        // This colour is applied only to the company icon; Color.parseColor in execute throws on a
        // string it cannot parse.
        iconColor = "#33B5E5";
        cancelable = true;

        // dialog remains null until execute, so calling dismiss before then fails.
        this.dialog = null;
    }

    /**
     * Like the other setters, this only stores the value for execute and returns this.
     */
    public ModuleDialogCo company(String company) {
        this.company = company;
        return this;
    }

    public ModuleDialogCo fullActivity(String fullActivity) {
        this.fullActivity = fullActivity;
        return this;
    }

    public ModuleDialogCo address(String address) {
        this.address = address;
        return this;
    }

    public ModuleDialogCo tel(String tel) {
        this.tel = tel;
        return this;
    }

    public ModuleDialogCo fax(String fax) {
        this.fax = fax;
        return this;
    }

    public ModuleDialogCo email(String email) {
        this.email = email;
        return this;
    }

    public ModuleDialogCo website(String website) {
        this.website = website;
        return this;
    }

    public ModuleDialogCo cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ModuleDialogCo listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public ModuleDialogCo execute(Activity activity) {

        dialog = new Dialog(activity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Requesting the no-title feature before setContentView is required, since Android rejects
        // it once content exists.
        dialog.setContentView(R.layout.dialog_co);

        // Each lookup assumes dialog_co provides this id with the cast type.
        txtCompany = (TextView) dialog.findViewById(R.id.txtCompany);
        txtFullActivity = (TextView) dialog.findViewById(R.id.txtFullActivity);
        txtAddress = (TextView) dialog.findViewById(R.id.txtAddress);
        txtTel = (TextView) dialog.findViewById(R.id.txtTel);
        txtFax = (TextView) dialog.findViewById(R.id.txtFax);
        txtEmail = (TextView) dialog.findViewById(R.id.txtEmail);
        txtWebsite = (TextView) dialog.findViewById(R.id.txtWebsite);

        txtIconCompany = (TextView) dialog.findViewById(R.id.txtIconCompany);
        txtIconFullActivity = (TextView) dialog.findViewById(R.id.txtIconFullActivity);
        txtIconAddress = (TextView) dialog.findViewById(R.id.txtIconAddress);
        txtIconTel = (TextView) dialog.findViewById(R.id.txtIconTel);
        txtIconFax = (TextView) dialog.findViewById(R.id.txtIconFax);
        txtIconEmail = (TextView) dialog.findViewById(R.id.txtIconEmail);
        txtIconWebsite = (TextView) dialog.findViewById(R.id.txtIconWebsite);

        layoutFullActivity = (ViewGroup) dialog.findViewById(R.id.layoutFullActivity);
        layoutAddress = (ViewGroup) dialog.findViewById(R.id.layoutAddress);
        layoutTel = (ViewGroup) dialog.findViewById(R.id.layoutTel);
        layoutFax = (ViewGroup) dialog.findViewById(R.id.layoutFax);
        layoutEmail = (ViewGroup) dialog.findViewById(R.id.layoutEmail);
        layoutWebsite = (ViewGroup) dialog.findViewById(R.id.layoutWebsite);

        // The company text is set unconditionally, even when empty, unlike the optional rows
        // below.
        txtCompany.setTypeface(G.typefaceFont);
        txtCompany.setText(company);

        // Both null and empty hide the whole row, icon included, because the visibility is set on
        // the row's layout and not on the text. For example, email("") makes layoutEmail GONE
        // while website("x") shows its row.
        if (fullActivity != null && fullActivity.length() > 0) {
            txtFullActivity.setTypeface(G.typefaceFontLight);
            txtFullActivity.setText(fullActivity);
            layoutFullActivity.setVisibility(View.VISIBLE);
        } else
            layoutFullActivity.setVisibility(View.GONE);

        if (address != null && address.length() > 0) {
            txtAddress.setTypeface(G.typefaceFontLight);
            txtAddress.setText(address);
            layoutAddress.setVisibility(View.VISIBLE);
        } else
            layoutAddress.setVisibility(View.GONE);

        if (tel != null && tel.length() > 0) {
            txtTel.setTypeface(G.typefaceFontLight);
            txtTel.setText(tel);
            layoutTel.setVisibility(View.VISIBLE);
        } else
            layoutTel.setVisibility(View.GONE);

        if (fax != null && fax.length() > 0) {
            txtFax.setTypeface(G.typefaceFontLight);
            txtFax.setText(fax);
            layoutFax.setVisibility(View.VISIBLE);
        } else
            layoutFax.setVisibility(View.GONE);

        if (email != null && email.length() > 0) {
            txtEmail.setTypeface(G.typefaceFontLight);
            txtEmail.setText(email);
            layoutEmail.setVisibility(View.VISIBLE);
        } else
            layoutEmail.setVisibility(View.GONE);

        if (website != null && website.length() > 0) {
            txtWebsite.setTypeface(G.typefaceFontLight);
            txtWebsite.setText(website);
            layoutWebsite.setVisibility(View.VISIBLE);
        } else
            layoutWebsite.setVisibility(View.GONE);

        // Only the company icon gets a 20 sp size and iconColor; the other icons receive just the
        // icon typeface and keep the size and colour defined in the layout.
        txtIconCompany.setTypeface(G.typefaceIcon);
        txtIconCompany.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtIconCompany.setTextColor(Color.parseColor(iconColor));

        txtIconFullActivity.setTypeface(G.typefaceIcon);
        txtIconAddress.setTypeface(G.typefaceIcon);
        txtIconTel.setTypeface(G.typefaceIcon);
        txtIconFax.setTypeface(G.typefaceIcon);
        txtIconEmail.setTypeface(G.typefaceIcon);
        txtIconWebsite.setTypeface(G.typefaceIcon);

        // When false, cancel actions such as the back key are ignored, so only dismiss can close
        // the card.
        dialog.setCancelable(cancelable);

        ///////// App width => 90 % of screen
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        // The width line above is 90% of the screen width in pixels, cast to int (1080 px gives
        // 972), and the height wraps the content. Both values are in place before show adds the
        // window.
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.show();

        return this;
    }

    /**
     * Closes the most recently executed dialog.
     */
    public ModuleDialogCo dismiss() {
        dialog.dismiss();
        return this;
    }
}
