/*
 * Shows the details of the record held in G.selectedData and lets the user download, open or share
 * its PDF. onCreate fills the views, then compares the local file in G.DIR_APP_DOWNLOAD against
 * the record's fileSize to decide which buttons appear. Each of the three buttons first checks
 * storage permissions on API 23 and above. A download passes through downloadPdfFile, which may
 * ask the user a question first, and then through downloadFile, which streams the file through
 * ModuleDownload and swaps the buttons when progress reaches 100. The record's done flag and
 * fileSize are kept in step between G.selectedData and the DataDls table, and interstitial ads may
 * be shown before downloading or viewing.
 */
package project;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import coin.CoinSettings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;

import listener.OnProgressDownloadListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDownload;
import modules.ModuleShare;

/**
 * G.selectedData must be set before this activity starts, because onCreate and fillViewItems read
 * its fields directly with no null check.
 */
public class ActivityDlDesShow extends ActivityEnhanced {

    //region Constants

    private static final int PERMISSION_REQUEST_CODE_DOWNLOAD = 101;

    //endregion

    //region Global Variables

    private  int        position  ;
    /**
     * True only when the local file's length equals the expected fileSize; downloadPdfFile reads
     * it to decide whether to show the re-download prompt.
     */
    private  boolean    pdfExists    = false;
    /**
     * Set just before a download starts and cleared when progress reaches 100, so taps during a
     * download return early.
     */
    private  boolean    isDownloading= false;

    //endregion

    //region Components

    TextView txtTitle       ;
    TextView txtName        ;
    TextView txtSubTitle    ;
    TextView txtDate        ;
    TextView txtEdition     ;
    TextView txtDescription ;
    TextView txtFileSize    ;
    /**
     * Shows "N% " while downloading, then a completion label.
     */
    TextView txtPercent;

    /**
     * Visible until a complete local file exists; after that, imgDownloaded and imgShare take its
     * place.
     */
    ImageButton imgDownload    ;
    ImageButton imgDownloaded  ;
    ImageButton imgShare       ;

    ProgressBar   prgDownload;

    /**
     * Holds the progress bar and percent text; visible only from the start of downloadFile until
     * downloadComplete.
     */
    ViewGroup     layoutDownload;

    /**
     * Holds a loaded ad only between its load callback and the moment it is shown; it is set back
     * to null on show or on a load failure.
     */
    private InterstitialAd mInterstitialAd;

    //endregion

    public void onClick(View view) {

        switch (view.getId())
        {
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dl_des_show);

        // Applies the custom font to every view under the window's decor view, so it must run
        // after setContentView.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar)findViewById(R.id.appToolbar));

        // This local toolbar label is separate from the txtTitle field, which definePageComponents
        // binds to the record's title view.
        TextView txtTitle = (TextView)findViewById(R.id.txtToolbarTitle);
        txtTitle.setText(G.context.getResources().getString(R.string.app_name));


        // Binds the fields first, because defaultPageCondition and fillViewItems both dereference
        // them.
        definePageComponents();

        defaultPageCondition();

        // The POSITION extra is optional; when it is absent, position keeps its default of 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("POSITION")) {
                position = extras.getInt("POSITION");
            }
        }

        fillViewItems();


        // Same path that downloadFile writes to; it is final so the click listeners below can
        // capture it.
        final File pdfFile = new File(G.DIR_APP_DOWNLOAD
                + G.selectedData.fileName);

        //////////////////////////////////

        if(pdfFile.exists()&&
                pdfFile.length()==G.selectedData.fileSize){
            // A file counts as complete only when its byte length equals the stored fileSize, for
            // example 2,097,152 on disk against 2,097,152 expected; a missing file leaves the
            // hidden state set by defaultPageCondition.
            imgDownload.setVisibility(View.GONE);
            imgDownloaded.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.VISIBLE);
            pdfExists=true;

            // The file is complete but the record still says not done, so the flag is written as 1
            // to the database and to memory.
            if(G.selectedData.done==0)
                updatePdfDone(true);
        }

        //////////////////////////////////

        if(pdfFile.exists()&&
                pdfFile.length()!=G.selectedData.fileSize&&
                G.selectedData.done==1){

            // Example: stored size 2,000,000, local file 1,500,000, done 1. The record's size may
            // be outdated, so the server size is queried and possibly saved.
            updatePdfSize();
        }

        //////////////////////////////////

        //region Download Pdf [imgDownload]

        imgDownload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply only above API 22; older versions grant storage
                // access at install and download directly.
                if(Build.VERSION.SDK_INT > 22){

                    // Both write and read storage must already be granted; if either is missing, a
                    // request is made.
                    if(ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){

                        downloadPdfFile();

                    }else{
                        // The explanatory toast appears only when the system reports a rationale
                        // should be shown; the permission request follows in either case.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                G.currentActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        G.currentActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(G.context,
                                    "این دسترسی برای ذخیره سازی مورد نیاز می باشد.", Toast.LENGTH_LONG).show();
                        }
                        // The result arrives in onRequestPermissionsResult under
                        // PERMISSION_REQUEST_CODE_DOWNLOAD.
                        ActivityCompat.requestPermissions(G.currentActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_DOWNLOAD);
                    }

                }else{

                    downloadPdfFile();

                }
            }
        });

        //endregion

        //region View Pdf [imgDownloaded]

        imgDownloaded.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT > 22){

                    if(ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){

                        // The ad load is asynchronous, so openPdfFile runs at once and any ad
                        // appears later, from its load callback.
                        showInterstitialAd ();

                        openPdfFile(pdfFile);

                    }else{
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                G.currentActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        G.currentActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(G.context,
                                    "این دسترسی برای ذخیره سازی مورد نیاز می باشد.", Toast.LENGTH_LONG).show();
                        }
                        ActivityCompat.requestPermissions(G.currentActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_DOWNLOAD);
                    }

                }else{

                    showInterstitialAd ();

                    openPdfFile(pdfFile);
                }
            }
        });

        //endregion

        //region Share Pdf [imgShare]

        imgShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT > 22){

                    if(ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(G.context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){

                        // Shares the file through ModuleShare using the record's title, name and
                        // fileName.
                        new ModuleShare().sharePDF(
                                G.selectedData.title,
                                G.selectedData.name,
                                G.selectedData.fileName);

                    }else{
                        if (ActivityCompat.shouldShowRequestPermissionRationale(
                                G.currentActivity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(
                                        G.currentActivity,
                                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            Toast.makeText(G.context,
                                    "این دسترسی برای ذخیره سازی مورد نیاز می باشد.", Toast.LENGTH_LONG).show();
                        }
                        ActivityCompat.requestPermissions(G.currentActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE_DOWNLOAD);
                    }

                }else{

                    new ModuleShare().sharePDF(
                            G.selectedData.title,
                            G.selectedData.name,
                            G.selectedData.fileName);

                }
            }
        });

        //endregion
    }

    //region Define Page Components

    private void definePageComponents() {

        // Each ID must exist in activity_dl_des_show; otherwise the later setText and
        // setVisibility calls fail on null.
        txtTitle        =(TextView)   findViewById(R.id.txtTitle       );
        txtName         =(TextView)   findViewById(R.id.txtName        );
        txtSubTitle     =(TextView)   findViewById(R.id.txtSubTitle    );
        txtDate         =(TextView)   findViewById(R.id.txtDate        );
        txtEdition      =(TextView)   findViewById(R.id.txtEdition     );
        txtDescription  =(TextView)   findViewById(R.id.txtDescription );
        txtFileSize     =(TextView)   findViewById(R.id.txtFileSize    );
        txtPercent      =(TextView)   findViewById(R.id.txtPercent     );

        imgDownload     =(ImageButton)findViewById(R.id.imgDownload     );
        imgDownloaded   =(ImageButton)findViewById(R.id.imgDownloaded   );
        imgShare        =(ImageButton)findViewById(R.id.imgShare        );

        prgDownload     =(ProgressBar)findViewById(R.id.prgDownload    );

        layoutDownload  =(ViewGroup)  findViewById(R.id.layoutDownload );

    }

    //endregion

    //region Default Page Condition

    private void defaultPageCondition() {

        // Hides the progress area and the post-download buttons; onCreate shows the buttons again
        // if a complete file is found.
        layoutDownload.setVisibility(View.GONE);

        imgDownloaded.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);

    }

    //endregion

    //region Download PDF

    private void downloadPdfFile() {

        // A network status below 2 is treated as offline: a toast is shown and nothing starts.
        if(Commands.readNetworkStatus() < 2){
            Toast.makeText(G.currentActivity,
                    G.context.getResources().getString(R.string.Persian_Disconnect),Toast.LENGTH_LONG).show();
            return;
        }

        if(isDownloading==true)return;


        // The record says done, but no complete local file matched, so the user is asked before
        // anything is downloaded again.
        if(G.selectedData.done==1&&!pdfExists){

            final Dialog dialog=new Dialog(this);
            // requestFeature must be called before setContentView, or the window throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_m);

            final Button btnDialogYes    =(Button)   dialog.findViewById(R.id.btnDialogYes    );
            final Button btnDialogNo     =(Button)   dialog.findViewById(R.id.btnDialogNo     );
            final Button btnDialogOther  =(Button)   dialog.findViewById(R.id.btnDialogOther  );
            final TextView txtDialogTitle  =(TextView) dialog.findViewById(R.id.txtDialogTitle  );
            final TextView txtDialogMessage=(TextView) dialog.findViewById(R.id.txtDialogMessage);

            final ViewGroup layoutDialogButton=(ViewGroup)dialog.findViewById(R.id.layoutDialogButton);

            final ProgressBar prgDialogProgress=(ProgressBar)dialog.findViewById(R.id.prgDialogProgress);

            // Only the buttons are shown in this dialog; its progress bar stays hidden.
            prgDialogProgress.setVisibility(View.GONE);
            layoutDialogButton.setVisibility(View.VISIBLE);

            txtDialogTitle.setText(G.context.getResources().getString(R.string.Persian_Alert_PdfTitle));
            txtDialogMessage.setText(G.context.getResources().getString(R.string.Persian_Alert_PdfMessage));

            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    // Resetting done to 0 makes later taps skip this prompt and go straight to
                    // downloadFile.
                    updatePdfDone(false);
                    downloadFile();

                }
            });

            btnDialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();

                    // Declining still clears the done flag, so the next tap downloads without
                    // asking.
                    updatePdfDone(false);

                }
            });

            btnDialogOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opens ActivityHelp and leaves the done flag unchanged, so the prompt appears
                    // again on the next tap.
                    dialog.dismiss();
                    Intent intent = new Intent(G.currentActivity, ActivityHelp.class);
                    G.currentActivity.startActivity(intent);

                }
            });
            dialog.show();

        }else{

            downloadFile();

        }
    }

    //endregion

    //region Download File

    private void downloadFile() {

        // Requests an ad; the download below starts without waiting for it.
        showInterstitialAd();

        // Set before the transfer begins so that a quick second tap is stopped by the guard in
        // downloadPdfFile.
        isDownloading=true;

        layoutDownload.setVisibility(View.VISIBLE);

        // Progress runs from 0 to 100 and drives both the bar and the percent text.
        OnProgressDownloadListener listener = new OnProgressDownloadListener() {
            @Override
            public void onProgressDownload(int progress, int downloadedByteCount, int fileSize) {
                prgDownload.setProgress(progress);
                txtPercent.setText(progress + "% ");

                // Uses >= so completion still fires if a callback reports more than 100.
                if(progress>=100){
                    txtPercent.setText("Download Complete");
                    downloadComplete();

                    // Cleared after downloadComplete, so a new download can start from this screen
                    // afterward.
                    isDownloading=false;
                }
            }
        };

        ModuleDownload downloadModule = new ModuleDownload();
        // The server URL and the local path both end in fileName, so the saved file has the same
        // name that onCreate later checks.
        downloadModule
                .downloadPath("http://downloads.example/Downloads/"+ G.selectedData.fileName)
                .filePath(G.DIR_APP_DOWNLOAD + G.selectedData.fileName)
                .listener(listener);
        downloadModule.download();

    }

    //endregion

    //region Fill View Items

    private void fillViewItems() {

        // The title is always set; the optional fields below are hidden when null or not positive.
        txtTitle.setText(""+ G.selectedData.title);

        if(G.selectedData.name!=null)
            txtName.setText("" + G.selectedData.name);
        else
            txtName.setVisibility(View.GONE);

        if(G.selectedData.subtitle!=null)
            txtSubTitle.setText("" + G.selectedData.subtitle);
        else
            txtSubTitle.setVisibility(View.GONE);

        if(G.selectedData.date!=null)
            txtDate.setText(G.context.getResources().getString(R.string.Persian_Date)+ " " + G.selectedData.date);
        else
            txtDate.setVisibility(View.GONE);

        // An edition of 0 or less hides the line.
        if(G.selectedData.edition > 0)
            txtEdition.setText(G.context.getResources().getString(R.string.Persian_Edition)+" "+ G.selectedData.edition);
        else
            txtEdition.setVisibility(View.GONE);

        if(G.selectedData.description != null)
            txtDescription.setText(G.selectedData.description);
        else
            txtDescription.setVisibility(View.GONE);

        if(G.selectedData.fileSize != 0){
            // Bytes are divided by 1048576 (1024 × 1024); for example, 3,670,016 bytes is shown as
            // "3.5 MB".
            txtFileSize.setText(String.format("%.1f MB", (float)G.selectedData.fileSize / 1048576));
        }else{
            // With no stored size, a server size query is started; its return value is not used
            // here.
            getFileSize("http://downloads.example/Downloads/" + G.selectedData.fileName);
        }
    }

    //endregion

    //region Download Complete

    private void downloadComplete() {

        // Same button state onCreate sets when it finds a complete file.
        imgDownload  .setVisibility(View.GONE);
        imgDownloaded.setVisibility(View.VISIBLE);
        imgShare     .setVisibility(View.VISIBLE);

        layoutDownload.setVisibility(View.GONE);

        // Persists done=1, so later visits and downloadPdfFile see the file as downloaded.
        updatePdfDone(true);

    }

    //endregion

    //region Update App Data Downloads

    private void updateAppDataDls(){
    }

    //endregion

    //region Update PDF Done

    private void updatePdfDone(boolean value) {
        // The database column holds 0 or 1.
        int val=value?1:0;

        // The row is updated by the record id, and the in-memory copy is changed to match, so
        // later checks in onCreate and downloadPdfFile agree with the table.
        G.database.execSQL("UPDATE DataDls SET done="+val+" WHERE id="+G.selectedData.id);
        G.selectedData.done=val;
    }

    //endregion

    //region Open PDF

    private void openPdfFile(File pdfFile){
        // The authority string must match the provider declared in the app manifest; a content URI
        // lets another app read the file without direct path access.
        Uri fileUri = FileProvider.getUriForFile(
                this,
                "com.lorrivex.app.civil.engineer_assistant.provider",
                pdfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Grants the receiving viewer temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(G.currentActivity,
                    G.context.getResources().getString(R.string.Persian_NoPDF_Application)
                    , Toast.LENGTH_LONG).show();
        }
    }

    //endregion

    //region Update PDF Size

    private void updatePdfSize() {
        // Resetting the shared static first means a size left from an earlier query cannot be read
        // as this file's size; if no fresh value is there, fileSize_ is 0 and the check below
        // rejects it.
        ModuleDownload.fileSize = 0;
        int fileSize_=getFileSize("http://downloads.example/Downloads/" + G.selectedData.fileName);
        // Saves only a size that differs from the stored one, for a record marked done, and larger
        // than 10000 bytes; for example, 5,000 is ignored and 2,050,000 replaces 2,000,000.
        if(G.selectedData.fileSize != fileSize_&&G.selectedData.done==1&&fileSize_>10000){
            G.database.execSQL("UPDATE DataDls SET fileSize=" + fileSize_ + " WHERE id=" + G.selectedData.id);
            G.selectedData.fileSize=fileSize_;
            updateAppDataDls();
        }
    }

    //endregion

    private int getFileSize(final String url) {
        // Starts the first size request; the result lands in the static ModuleDownload.fileSize.
        ModuleDownload.fileSize(url);
        // Query the size again after a short delay on the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 3000 ms off the UI thread, then posts a second request to G.HANDLER so
                    // that it runs on the handler's thread.
                    Thread.sleep(3000);
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            ModuleDownload.fileSize(url);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // Returns whatever ModuleDownload.fileSize holds at this moment; the delayed request
        // finishes after the return and changes only that static field.
        return ModuleDownload.fileSize;
    }

    //region Check Permission
    private void checkPermissionOld(){

        // Unlike the button handlers, this path never requests permissions; when access is
        // missing, it only shows a toast asking the user to enable it in settings.
        if(Build.VERSION.SDK_INT > 22){
            if(ContextCompat.checkSelfPermission(G.currentActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(G.currentActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                downloadFile();
            }
            else{
                Toast.makeText(G.context
                        ,"از صفحه تنظیمات ، دسترسی های برنامه را فعال کنید",Toast.LENGTH_LONG).show();
            }

        }else{
            downloadFile();
        }
    }
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_DOWNLOAD:

                // Requires both results, in the order requested (write, then read); the length
                // check covers the empty array returned when the request is cancelled.
                if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadPdfFile();
                    // This toast appears right after downloadPdfFile returns, whether or not a
                    // download actually started.
                    Toast.makeText(G.context
                            ,"اگر دانلود انجام نشد برنامه را ببندید و مجددا باز کنید.",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(G.context
                            ,"دسترسی مورد نیاز برای دانلود فایل، فعال نمی باشد.",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    //region Interstitial Ad
    private void showInterstitialAd () {

        // Ads are loaded only when CoinSettings allows interstitials for "Server"; otherwise, the
        // method does nothing.
        if (CoinSettings.isShowInterstitialAds ("Server"))
        {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so the caller continues before any ad is available.
            InterstitialAd.load
                    (
                        this,
                        G.ADMOB_INTERSTITIAL_ID,
                        adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                // The mInterstitialAd reference will be null until
                                // an ad is loaded.
                                mInterstitialAd = interstitialAd;
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Set the ad reference to null so you don't show the ad a second time.
                                        mInterstitialAd = null;
                                    }
                                });
                                // The ad is shown as soon as it loads, on whichever activity
                                // G.currentActivity refers to at that time.
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(G.currentActivity);
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                // A failed load leaves no ad reference and shows nothing.
                                mInterstitialAd = null;
                            }
                        }
                    );
        }
    }
    //endregion
}
