/*
 * Shows a download hub screen where each tile opens a list screen for one two-digit category code,
 * and some tiles are open only when G.isPremiumUser is set. onCreate inflates the view and places
 * image ads. It shows a one-time dialog when the stored app version differs from the installed
 * one, then asks a web service whether new files exist, at most once within a day of the last
 * recorded reply. The reply is stored through Preferences, and onResume reads G.showDbUpdateExist
 * to show or hide the update text. Tapping that text runs a database update behind a dialog whose
 * only visible button is cancel.
 */
package project;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;
import java.util.Map;

import listener.OnDialogButtonListener;
import listener.OnUpdateListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleInfo;
import modules.ModuleUpdate;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

/**
 * Main page...
 */
public class ActivityMainDownload extends ActivityEnhanced {
    /**
     * The five tile containers are restyled by doPremiumUser; layoutMain and layoutAdTop are
     * looked up in adsShow, not in definePageComponents, and receive the ad images.
     */
    private ViewGroup layoutMain,layoutimgIranCodes,layoutimgIranStandards,layoutimgChecklists,layoutimgContracts,layoutimgDetails,layoutAdTop;
    /**
     * Shown only while an update is flagged; onResume sets its visibility and a successful update
     * hides it again.
     */
    private TextView txtdbUpdate;
    /**
     * Only ever set back to 0, on a failed request or a reply that is not a number.
     */
    private int netNewFilesCount = 0;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; this is added to the stored time of the last reply to
     * decide whether the server is asked again.
     */
    private long DAY_MS = 86400000L;    // one day

    /**
     * Initializing onCreate...
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_download);
        // HelperUiFont.setFont receives the window's root view right after inflation, so views
        // added after this call, such as the ad images, are not part of the tree it is given.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        Toolbar toolbarCustom = findViewById(R.id.appToolbar);
        // The toolbar must become the action bar before the title TextView inside it is filled.
        setSupportActionBar(toolbarCustom);
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityMainDownload));

        //How to Use
        TextView txtToolbarIconHelpExample = findViewById(R.id.txtToolbarIconHelp);
        // COMPLEX_UNIT_SP makes the 22 scale with the user's system font-size setting.
        txtToolbarIconHelpExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        txtToolbarIconHelpExample.setVisibility(View.VISIBLE);
        txtToolbarIconHelpExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws ActivityNotFoundException when no app can handle the view
                // intent; the catch turns that into a printed stack trace instead of a crash.
                try{
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=403s"));
                    startActivity(browserIntent);
                }catch (Exception e){e.printStackTrace();}

            }
        });

        // The view fields must be found before the ad code runs and before onResume calls
        // doPremiumUser, which uses them.
        definePageComponents();
        defaultPageCondition();


        // notice if programme is updated.
        try {
            // Any exception from the version dialog is swallowed so the update check and the click
            // listener below are still set up.
            noticeUpdateListDl();
        } catch (Exception e) {}

        // notice if database is updated and then update.
        netIsDbUpdateExist();
        // The listener is attached unconditionally, but the text can only be tapped when onResume
        // has made it visible.
        txtdbUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateFiles();
            }
        });
    }


    /**
     * Define page components
     */
    // It is suitable to define all the components at first...
    private void definePageComponents() {

        layoutimgIranCodes = (ViewGroup) findViewById(R.id.layoutimgIranCodes);
        layoutimgIranStandards = (ViewGroup) findViewById(R.id.layoutimgIranStandards);
        layoutimgChecklists = (ViewGroup) findViewById(R.id.layoutimgChecklists);
        layoutimgContracts = (ViewGroup) findViewById(R.id.layoutimgContracts);
        layoutimgDetails = (ViewGroup) findViewById(R.id.layoutimgDetails);
        txtdbUpdate=(TextView)findViewById(R.id.txtdbUpdate);
    }



    /**
     * Default page condition
     */

    private void defaultPageCondition() {
        adsShow();

    }

    /**
     * Do Premium User
     */
    private void doPremiumUser() {
        // Non-premium users keep the layout's own look. Padding converts 10 dp to pixels with
        // rounding, e.g. density 2.0 gives 10 × 2 + 0.5 = 20.5, cast to 20 px, and density 1.5
        // gives 15.5, cast to 15 px. Because onResume calls this each time, the same values are
        // set again with the same result.
        if (G.isPremiumUser) {
            final int padding=(int) ( 10 * getResources().getDisplayMetrics().density + 0.5f);
            layoutimgIranCodes.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_main));
            layoutimgIranCodes.setPadding(padding,padding,padding,padding);

            layoutimgIranStandards.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_main));
            layoutimgIranStandards.setPadding(padding,padding,padding,padding);

            layoutimgChecklists.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_main));
            layoutimgChecklists.setPadding(padding,padding,padding,padding);

            layoutimgContracts.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_main));
            layoutimgContracts.setPadding(padding,padding,padding,padding);

            layoutimgDetails.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_main));
            layoutimgDetails.setPadding(padding,padding,padding,padding);
        }
    }


    /**
     * Handle click
     */
    public void onClick(View v) {
        // One intent is built up front and each case only adds the TYPE extra, so the list screen
        // receives a two-digit code matching readDlData. A gated tile tapped by a non-premium user
        // shows a toast and the intent is never started. An id not listed here does nothing.
        Intent intent = new Intent(G.currentActivity, ActivityDlLists.class);
        switch (v.getId()) {

            // determine type with id
            case R.id.layoutIranNR:
                intent.putExtra("TYPE", "01");
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutIranCodes:
                // The premium flag is read at tap time, so a change to it applies without
                // recreating this screen.
                if (G.isPremiumUser) {
                    intent.putExtra("TYPE", "02");
                    G.currentActivity.startActivity(intent);
                }else{
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutIranCirculars:
                intent.putExtra("TYPE", "03");
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutIranIndex:
                intent.putExtra("TYPE", "04");
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutIranStandards:
                if (G.isPremiumUser) {
                    intent.putExtra("TYPE", "05");
                    G.currentActivity.startActivity(intent);
                }else{
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutChecklists:
                if (G.isPremiumUser) {
                    intent.putExtra("TYPE", "06");
                    G.currentActivity.startActivity(intent);
                }else{
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutForms:
                intent.putExtra("TYPE", "07");
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutContracts:
                if (G.isPremiumUser) {
                    intent.putExtra("TYPE", "08");
                    G.currentActivity.startActivity(intent);
                }else{
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutDetails:
                if (G.isPremiumUser) {
                    intent.putExtra("TYPE", "09");
                    G.currentActivity.startActivity(intent);
                }else{
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutEngineeringExams:
                intent.putExtra("TYPE", "10");
                G.currentActivity.startActivity(intent);
                break;
            case R.id.layoutBooklets:
                intent.putExtra("TYPE", "11");
                G.currentActivity.startActivity(intent);
                break;
            // This tile uses its own intent to the downloads screen; the TYPE intent built above
            // is left unused here.
            case R.id.layoutDownloaded:
                Intent intentDownloads = new Intent(G.currentActivity, ActivityDownloads.class);
                G.currentActivity.startActivity(intentDownloads);

                break;
        }
    }

    /**
     * Read Download Data
     */
    private void readDlData() {
        // Each list is emptied before Commands.transferDlData refills it, so entries from an
        // earlier call are dropped first.
        G.DataIranNR.clear();
        G.DataIranCodes.clear();
        G.DataIranCirculars.clear();
        G.DataIranIndex.clear();
        G.DataIranStandards.clear();
        G.DataChecklists.clear();
        G.DataForms.clear();
        G.DataContracts.clear();
        G.DataDetails.clear();
        G.DataEngineeringExams.clear();
        G.DataBooklets.clear();

        // Codes "01" to "11" pair each list with the same TYPE codes that onClick passes to the
        // list screen.
        Commands.transferDlData(G.DataIranNR, "01");
        Commands.transferDlData(G.DataIranCodes, "02");
        Commands.transferDlData(G.DataIranCirculars, "03");
        Commands.transferDlData(G.DataIranIndex, "04");
        Commands.transferDlData(G.DataIranStandards, "05");
        Commands.transferDlData(G.DataChecklists, "06");
        Commands.transferDlData(G.DataForms, "07");
        Commands.transferDlData(G.DataContracts, "08");
        Commands.transferDlData(G.DataDetails, "09");
        Commands.transferDlData(G.DataEngineeringExams, "10");
        Commands.transferDlData(G.DataBooklets, "11");


    }

    /**
     * Notice update list...
     */

    private void noticeUpdateListDl() {

        // String.matches reads the stored version as a regular expression that must cover the
        // whole installed version name; when it does not, the dialog is shown.
        if (!G.USER_APP_VERSION.matches(ModuleInfo.getVersionName())) {

            // save new version
            Preferences.setAppVersion(ModuleInfo.getVersionName());
            // The new version is saved both in preferences and in memory before the dialog
            // appears, so it shows once per version change even if the user closes it with back.
            G.USER_APP_VERSION = ModuleInfo.getVersionName();
            final Dialog dialog = new Dialog(this);

            // requestFeature must run before setContentView, or Android throws an exception.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);

            Button btnYes = (Button) dialog.findViewById(R.id.btnDialogYes);
            Button btnNo = (Button) dialog.findViewById(R.id.btnDialogNo);
            Button btnHelp = (Button) dialog.findViewById(R.id.btnDialogHelp);
            TextView txtTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
            ViewGroup layoutButtons = (ViewGroup) dialog.findViewById(R.id.layoutDialogButton);
            ProgressBar prgDialogProgress = (ProgressBar) dialog.findViewById(R.id.prgDialogProgress);
            // The shared dialog layout is trimmed here: the progress bar and help button are
            // hidden so only the yes and no buttons remain.
            prgDialogProgress.setVisibility(View.GONE);
            layoutButtons.setVisibility(View.VISIBLE);
            btnHelp.setVisibility(View.GONE);
            btnYes.setText(G.context.getResources().getString(R.string.Persian_YesIWant));
            btnNo.setText(G.context.getResources().getString(R.string.Persian_INoticed));
            txtTitle.setText(G.context.getResources().getString(R.string.Persian_UpdateListDlTitle));
            txtMessage.setText(G.context.getResources().getString(R.string.Persian_UpdateListDlMessage));

            // Both buttons dismiss first; yes then opens the Preferences screen.
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(G.currentActivity, Preferences.class);
                    G.currentActivity.startActivity(intent);
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Initialize onResume..
     */

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        // The text follows the flag as it stands when the screen resumes; the web reply handler
        // never touches the view directly.
        if (G.showDbUpdateExist)
            txtdbUpdate.setVisibility(View.VISIBLE);
        else
            txtdbUpdate.setVisibility(View.GONE);
        doPremiumUser();
        super.onResume();
    }

    /**
     * If database is updated
     */
    private void netIsDbUpdateExist() {

        // This raises the stored last file update id to at least 2169 before the check below; the
        // request sends G.LastFileUpdateId as "lastid", so the server's count of new files depends
        // on that stored value.
        if (G.LastFileUpdateId < 2169)
            Preferences.setLastFileUpdateId(2169);
        // NOTE: check update from internet after one day
        if (System.currentTimeMillis() >= G.LasDataBaseUpdateMS + DAY_MS && G.showDbUpdateExist == false) {

            // Reached only when a day has passed since the last recorded reply and no update is
            // already flagged.
            ModuleWebServiceVolley WebService = new ModuleWebServiceVolley();

            ModuleWebServiceVolley.Listener server = new ModuleWebServiceVolley.Listener() {
                @Override
                public void onDataReceive(String data) {

                    // A null reply skips everything, including the timestamp, so the next onCreate
                    // asks again. A reply of "3" sets the flag, "0" or a negative number clears
                    // it, and a non-numeric reply throws NumberFormatException and clears it. The
                    // timestamp is saved for every non-null reply.
                    if (data != null) {
                        try {
                            if (Integer.parseInt(data) > 0) {
                                Preferences.setShowDbUpdateExist(true);
                            } else {
                                Preferences.setShowDbUpdateExist(false);
                            }
                        } catch (Exception e) {
                            netNewFilesCount = 0;
                            Preferences.setShowDbUpdateExist(false);
                        }
                        Preferences.setLasDataBaseUpdateMS(System.currentTimeMillis());
                    }
                }

                @Override
                public void onDataSend(boolean isSuccess) {
                }

                @Override
                public void onFail(int errorType) {
                    // The timestamp is not saved on failure, so the check is repeated the next
                    // time this screen is created.
                    netNewFilesCount = 0;
                }

            };

            Map MapVariables;

            MapVariables = new HashMap();
            // "appid" is fixed at "2"; "lastid" is read from G.LastFileUpdateId when the request
            // is built.
            MapVariables.put("appid", "2");
            MapVariables.put("lastid", "" + G.LastFileUpdateId);
            // Both timeouts are 10000 ms, i.e. 10 seconds.
            WebService
                    .url(G.WEBSITE_WEBSERVICE_COMMAND + "readFilesNewCount")
                    .inputArguments(MapVariables)
                    .listener(server)
                    .connectionTimeout(10000)
                    .socketTimeout(10000)
                    .read();
        }
    }

    //Action dialog and Function dialog
    ModuleDialog dialogUpdate;

    private void updateFiles() {

        // Kept in a field so the update listener can dismiss it; each tap replaces the reference
        // with a new dialog.
        dialogUpdate = new ModuleDialog();

        OnDialogButtonListener onDialogButtonListener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int Status) {

            }
        };

        // The button listener ignores the status it receives, and only the cancel button is left
        // visible.
        dialogUpdate.listener(onDialogButtonListener)
                .title(G.context.getResources().getString(R.string.Persian_Update))
                .message(G.context.getResources().getString(R.string.Persian_UpdateDatabase))
                .btnOtherV(View.GONE)
                .btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .btnYesV(View.GONE)
                .messageFontSize(14)
                .execute(this);

        ModuleUpdate update = new ModuleUpdate();

        OnUpdateListener onUpdateListener = new OnUpdateListener() {
            @Override
            public void onUpdateStatus(int status) {
                // The dialog is dismissed before either result is reported; status 1 counts as
                // success and any other value as failure.
                if (dialogUpdate != null)
                    dialogUpdate.dismiss();

                if (status == 1) {
                    // show update successful

                    Toast.makeText(G.context,
                            G.context.getResources().getString(R.string.Persian_UpdateDatabaseSuccessful),
                            Toast.LENGTH_LONG)
                            .show();
                    // Clearing the flag keeps the text hidden on later resumes, and the visibility
                    // change itself is posted to G.HANDLER to run later.
                    Preferences.setShowDbUpdateExist(false);
                    G.HANDLER.post(new Runnable() {
                        public void run() {
                            txtdbUpdate.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // show update un successful
                    Toast.makeText(G.context,
                            G.context.getResources().getString(R.string.Persian_UpdateDatabaseUnSuccessful),
                            Toast.LENGTH_LONG)
                            .show();
                }

            }
        };

        // The update targets the database named "Files" and reports back only through
        // onUpdateStatus.
        update
                .dbName("Files")
                .listener(onUpdateListener)
                .execute();
    }

    /**
     * Show Toast message
     */
    private void showToast(String message) {
        // Uses G.context rather than the activity, with the short duration.
        Toast.makeText(G.context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * adsShow
     */
    private void adsShow() {
        // Looked up here because adsShow runs from defaultPageCondition during onCreate.
        layoutMain =(ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop =(ViewGroup) findViewById(R.id.layoutAdTop);

        try {
            for (final StructAds ads : G.Ads) {
                // Only ads whose page equals this class's simple name, "ActivityMainDownload", are
                // placed on this screen.
                if (ads.page.equals(this.getClass().getSimpleName())) {

                    ImageView imageView = new ImageView(G.context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(0, 0, 0, 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                    // decodeFile returns null when the file is missing or cannot be decoded; that
                    // ad is then skipped and adds no view.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ads.image);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(ads.link));
                                    startActivity(i);
                                    // After the link opens, the ad code is reported to "updateAds"
                                    // with no listener attached. If startActivity throws, the
                                    // report is skipped because both steps share one try.
                                    ModuleWebServiceVolley WebService = new ModuleWebServiceVolley();
                                    Map MapVariables;
                                    MapVariables = new HashMap();
                                    MapVariables.put("code", ads.code + "");
                                    WebService
                                            .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(MapVariables)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();

                                } catch (Exception e) {
                                }
                            }
                        });

                        // Place "Top" goes into the top container; any other value goes into the
                        // main layout.
                        if (ads.place.equals("Top"))
                            layoutAdTop.addView(imageView, params);
                        else
                            layoutMain.addView(imageView, params);

                    }
                }

            }
        } catch (Exception exp) {
            // An exception ends the loop, so later ads are not placed while any already added stay
            // on screen.
            exp.printStackTrace();
        }

    }


}
