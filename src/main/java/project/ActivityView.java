/*
 * Shows the details of the item held in G.selectedData and lets the user download its PDF, then
 * open or share the local copy. onCreate fills the text views, then compares the file in
 * G.DIR_APP_DOWNLOAD with the stored size to choose between the download button and the open and
 * share buttons. A tap on download passes through a storage permission check on API 23 and up,
 * then downloadPdfFile's guards and optional dialog, then downloadFile, whose progress listener
 * ends in downloadComplete. Each change to the done flag or file size goes to the dlData table, to
 * G.selectedData, and through updateAppDlData into the in-memory list at the position passed in
 * the intent.
 */
package project;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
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

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.io.IOException;

import listener.OnProgressDownloadListener;

import modules.Commands;
import modules.DownloadRequest;
import modules.HelperUiFont;
import modules.ModuleShare;

public class ActivityView extends ActivityEnhanced {

    TextView txtViewTilte, txtViewName, txtViewSubTitle, txtViewDate, txtViewEdition,
            txtViewDescription, txtViewFileSize, txtViewPercent;
    ImageButton imgDownload, imgDownloaded, imgShare;
    ProgressBar prgDownload;
    ViewGroup layoutDownload;

    /**
     * Index of this item in its in-memory list, read from the "POSITION" extra; it stays 0 when
     * the extra is absent, so updateAppDlData would then overwrite index 0.
     */
    private int position;


    /**
     * True only when onCreate found a local file whose length equals the stored size;
     * downloadPdfFile reads it to decide whether to show the confirmation dialog.
     */
    private boolean pdfExists = false;
    /**
     * Set when a download starts and cleared when progress reaches 100, so taps during a download
     * are ignored by downloadPdfFile.
     */
    private boolean isDownloading = false;
    /**
     * Tags the permission request so onRequestPermissionsResult can recognise its answer.
     */
    private static final int PERMISSION_REQUEST_CODE_DOWNLOAD = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_view);

        // Set The Font
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        // Runs after setContentView so that the inflated views are already in the decor view's
        // subtree when the font is applied.
        HelperUiFont.setFont(rootView);

        // define toolbar
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView swToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitleText = G.context.getResources().getString(R.string.ActivityView);
        swToolbarTitle.setText(toolbarTitleText);

        // Declare Page Component
        txtViewTilte = findViewById(R.id.txtViewTilte);
        txtViewName = findViewById(R.id.txtViewName);
        txtViewSubTitle = findViewById(R.id.txtViewSubTitle);
        txtViewDate = findViewById(R.id.txtViewDate);
        txtViewEdition = findViewById(R.id.txtViewEdition);
        txtViewDescription = findViewById(R.id.txtViewDescription);
        txtViewFileSize = findViewById(R.id.txtViewFileSize);
        txtViewPercent = findViewById(R.id.txtViewPercent);
        imgDownload = findViewById(R.id.imgDownload);
        imgDownloaded = findViewById(R.id.imgDownloaded);
        imgShare = findViewById(R.id.imgShare);
        prgDownload = findViewById(R.id.prgDownload);
        layoutDownload = findViewById(R.id.layoutDownload);

        // Page Condition
        layoutDownload.setVisibility(View.GONE);
        imgDownloaded.setVisibility(View.GONE);
        imgShare.setVisibility(View.GONE);

        // get position from previous page
        Bundle extras = getIntent().getExtras();
        // Without extras, or without the key, position keeps its default of 0.
        if (extras != null) {
            if (extras.containsKey("POSITION")) {
                position = extras.getInt("POSITION");
            }
        }

        // fill page with data.
        fillViewItems();

        // The path is a plain string join, so G.DIR_APP_DOWNLOAD must end with a separator;
        // otherwise the file sits beside the directory and isInDownloadDir rejects it.
        File pdfFile = new File(G.DIR_APP_DOWNLOAD + G.selectedData.fileName);
        // A copy counts as complete only when its length matches fileSize exactly; with a stored
        // size of 2,097,152 and a local file of 1,500,000 bytes the download button stays. A
        // complete file whose row still says not done gets its flag set to 1.
        if (pdfFile.exists() && pdfFile.length() == G.selectedData.fileSize) {
            imgDownload.setVisibility(View.GONE);
            imgDownloaded.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.VISIBLE);
            pdfExists = true;
            if (G.selectedData.done == 0) {
                updatePdfDone(true);
            }
        }

        // A file exists with a different length while the row says done, so the stored size may be
        // stale and updatePdfSize asks the server for the current one.
        if (pdfFile.exists() && pdfFile.length() != G.selectedData.fileSize && G.selectedData.done == 1) {
            updatePdfSize();
        }

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions exist only above API 22; older versions grant them at
                // install time, so the download starts directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if ((ContextCompat.checkSelfPermission(G.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            && (ContextCompat.checkSelfPermission(G.context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        downloadPdfFile();
                    } else {
                        // The rationale toast appears only when the system says the user declined
                        // before; the request is made either way and its answer arrives in
                        // onRequestPermissionsResult.
                        if ((ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                || (ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE))
                        ) {
                            Toast.makeText(G.context, "این دسترسی برای ذخیره سازی مورد نیاز می باشد.", Toast.LENGTH_LONG).show();
                        }

                        ActivityCompat.requestPermissions(G.currentActivity,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE_DOWNLOAD);
                    }
                } else {
                    downloadPdfFile();
                }

            }
        });

        imgDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile needs a FileProvider declared with this exact authority; the
                // content URI plus FLAG_GRANT_READ_URI_PERMISSION lets the viewer app read the
                // private file.
                Uri pdfUri = FileProvider.getUriForFile(ActivityView.this, "com.lorrivex.app.civil.engineer_assistant.provider", pdfFile);
                Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                pdfOpenIntent.setDataAndType(pdfUri, "application/pdf");
                pdfOpenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfOpenIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(pdfOpenIntent);
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(G.currentActivity, G.context.getResources().getString(R.string.Persian_NoPDF_Application), Toast.LENGTH_LONG).show();
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModuleShare().sharePDF(
                        G.selectedData.title,
                        G.selectedData.name,
                        G.selectedData.fileName);
            }
        });


    }

    private void downloadPdfFile() {
        // A network status below 2 is treated as disconnected, and the toast appears even if a
        // download is already running.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.currentActivity, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
        } else if (isDownloading) {
            return;
        } else if (G.selectedData.done == 1 && pdfExists == false) {
            final Dialog dialog = new Dialog(this);
            // requestFeature must come before setContentView, otherwise Android throws.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);

            final Button btnYes = dialog.findViewById(R.id.btnDialogYes);
            final Button btnNo = dialog.findViewById(R.id.btnDialogNo);
            final Button btnHelp = dialog.findViewById(R.id.btnDialogHelp);
            final TextView txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
            final TextView txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);

            final ViewGroup layoutDialogButton = dialog.findViewById(R.id.layoutDialogButton);
            final ProgressBar prgDialogProgress = dialog.findViewById(R.id.prgDialogProgress);

            // The dialog layout holds both a progress bar and a button row; this use needs only
            // the buttons.
            prgDialogProgress.setVisibility(View.GONE);
            layoutDialogButton.setVisibility(View.VISIBLE);

            txtDialogTitle.setText(G.context.getResources().getString(R.string.Persian_Alert_PdfTitle));
            txtDialogMessage.setText(G.context.getResources().getString(R.string.Persian_Alert_PdfMessage));

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    updatePdfDone(false);
                    downloadFile();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    updatePdfDone(false);
                }
            });
            btnHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(G.currentActivity, ActivityHelp.class);
                    G.currentActivity.startActivity(intent);
                }
            });
            dialog.show();
        } else {
            downloadFile();
        }
    }

    private void downloadFile() {
        // Resolves the target path before any request; a file name such as "../x.pdf" resolves
        // outside the download directory, so nothing is fetched and isDownloading stays false.
        if (!isInDownloadDir(new File(G.DIR_APP_DOWNLOAD + G.selectedData.fileName))) {
            return;
        }
        // Set before the request so that a second tap during the download is ignored.
        isDownloading = true;
        layoutDownload.setVisibility(View.VISIBLE);
        OnProgressDownloadListener progressDownloadListener = new OnProgressDownloadListener() {
            @Override
            public void onProgressDownload(int progress, int currentSize, int totalSize) {
                prgDownload.setProgress(progress);
                txtViewPercent.setText(progress + "% ");
                // Completion is taken from the progress value alone; at 100 or more the buttons
                // switch and the flag clears.
                if (progress >= 100) {
                    txtViewPercent.setText("Download Complete");
                    downloadComplete();
                    isDownloading = false;
                }
            }
        };

        // The remote URL and the local path share G.selectedData.fileName, so the saved file keeps
        // the server's name.
        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest
                .downloadPath("https://www.app-files.example/Downloads/" + G.selectedData.fileName)
                .filePath(G.DIR_APP_DOWNLOAD + G.selectedData.fileName)
                .listener(progressDownloadListener);
        downloadRequest.download();

    }

    /**
     * Both paths are made canonical, which resolves "." and ".." and symbolic links, and the file
     * must start with the base plus a separator, so the directory itself does not pass. An
     * IOException counts as outside.
     */
    private boolean isInDownloadDir(File file) {
        try {
            String base = new File(G.DIR_APP_DOWNLOAD).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Each optional field is hidden when null, or for edition when not positive; the others get a
     * label from string resources.
     */
    private void fillViewItems() {
        // title    name    subtitle    edition    date    description    fileName    fileSize

        txtViewTilte.setText(G.selectedData.title);

        txtViewName.setText(G.selectedData.name);

        if (G.selectedData.subtitle != null) {
            txtViewSubTitle.setText(G.context.getResources().getString(R.string.Persian_SubTitle) + " " + G.selectedData.subtitle);
        } else {
            txtViewSubTitle.setVisibility(View.GONE);
        }

        if (G.selectedData.date != null) {
            txtViewDate.setText(G.context.getResources().getString(R.string.Persian_Date) + " " + G.selectedData.date);
        } else {
            txtViewDate.setVisibility(View.GONE);
        }

        if (G.selectedData.edition > 0) {
            txtViewEdition.setText(G.context.getResources().getString(R.string.Persian_Edition) + " " + G.selectedData.edition);
        } else {
            txtViewEdition.setVisibility(View.GONE);
        }

        if (G.selectedData.description != null) {
            txtViewDescription.setText(G.selectedData.description);
        } else {
            txtViewDescription.setVisibility(View.GONE);
        }

        if (G.selectedData.fileSize != 0) {
            // Bytes to megabytes with one decimal: 3,670,016 / 1,048,576 gives "3.5 MB".
            txtViewFileSize.setText(String.format("%.1f MB", (float) G.selectedData.fileSize / (float) 1048576));
        } else {
            // A size of 0 means unknown; getFileSize sends a request, but its return value is
            // discarded here, so the size text is not set by this call.
            getFileSize("https://www.app-files.example/Downloads/" + G.selectedData.fileName);
        }

    }

    /**
     * Gives the same button layout as onCreate's complete-file branch, hides the progress area and
     * records the item as done.
     */
    private void downloadComplete() {
        imgDownload.setVisibility(View.GONE);
        imgDownloaded.setVisibility(View.VISIBLE);
        imgShare.setVisibility(View.VISIBLE);
        layoutDownload.setVisibility(View.GONE);

        updatePdfDone(true);
    }

    /**
     * Maps the boolean to 1 or 0 and writes it to the row with this item's id, then mirrors it in
     * G.selectedData and the item's list.
     */
    private void updatePdfDone(boolean onOff) {
        int val = 1;
        if (onOff == false) {
            val = 0;
        }
        String sql = "UPDATE dlData SET dldata_done=" + val + " WHERE dlData_id=" + G.selectedData.id;
        G.database.execSQL(sql);
        G.selectedData.done = val;

        updateAppDlData();
    }

    private void updatePdfSize() {
        // Clears the shared static first so that a size left from an earlier request is not read
        // back as this item's.
        DownloadRequest.fileSize = 0;
        int fileSize = getFileSize("https://www.app-files.example/Downloads/" + G.selectedData.fileName);
        Log.i("LOG", fileSize + "");
        // The size is written only when it differs, the item is still marked done, and the
        // reported size exceeds 10000 bytes, so the 0 left by a failed request is not stored.
        if ((G.selectedData.fileSize != fileSize) && (G.selectedData.done == 1) && (fileSize > 10000)) {
            String sql = "UPDATE dlData SET dldata_fileSize=" + fileSize + " WHERE dlData_id=" + G.selectedData.id;
            G.database.execSQL(sql);
            G.selectedData.fileSize = fileSize;

            updateAppDlData();
        }
    }

    /**
     * The type code picks one of eleven lists, and the item replaces the entry at position; an
     * unknown code leaves every list untouched. This relies on position being the item's index in
     * that list.
     */
    private void updateAppDlData() {
        // write the changed item back into its in-memory list
        if ("01".equals(G.selectedData.type)) {
            G.DataIranNR.set(position, G.selectedData);
        } else if ("02".equals(G.selectedData.type)) {
            G.DataIranCodes.set(position, G.selectedData);
        } else if ("03".equals(G.selectedData.type)) {
            G.DataIranCirculars.set(position, G.selectedData);
        } else if ("04".equals(G.selectedData.type)) {
            G.DataIranIndex.set(position, G.selectedData);
        } else if ("05".equals(G.selectedData.type)) {
            G.DataIranStandards.set(position, G.selectedData);
        } else if ("06".equals(G.selectedData.type)) {
            G.DataChecklists.set(position, G.selectedData);
        } else if ("07".equals(G.selectedData.type)) {
            G.DataForms.set(position, G.selectedData);
        } else if ("08".equals(G.selectedData.type)) {
            G.DataContracts.set(position, G.selectedData);
        } else if ("09".equals(G.selectedData.type)) {
            G.DataDetails.set(position, G.selectedData);
        } else if ("10".equals(G.selectedData.type)) {
            G.DataEngineeringExams.set(position, G.selectedData);
        } else if ("11".equals(G.selectedData.type)) {
            G.DataBooklets.set(position, G.selectedData);
        }
    }

    /**
     * Returns DownloadRequest.fileSize once this call's request has finished; a failed request
     * leaves the value it held before. The same request is repeated on the main thread about 3
     * seconds later.
     */
    private int getFileSize(final String url) {
        // The first request goes out at once; the value returned below is whatever the shared
        // static holds when this method returns.
        DownloadRequest.fileSize(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 3-second wait runs on its own thread so the UI thread is not blocked;
                    // only the repeated request is posted through G.HANDLER.
                    Thread.sleep(3000);
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            DownloadRequest.fileSize(url);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return DownloadRequest.fileSize;
    }

    /**
     * Performs the same permission test as the download button but never asks; when granted it
     * calls downloadFile directly, which skips downloadPdfFile's network, busy and dialog checks,
     * otherwise it only shows a toast.
     */
    private void checkPermissionOld() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if ((ContextCompat.checkSelfPermission(G.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(G.currentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                downloadFile();
            } else {
                Toast.makeText(G.context, "از صفحه تنظیمات ، دسترسی های برنامه را فعال کنید", Toast.LENGTH_LONG).show();
            }
        } else {
            downloadFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_DOWNLOAD: {
                // Both results must be granted, in the order requested (write, then read); the
                // length check also covers the empty array Android returns when the request is
                // interrupted. Going back through downloadPdfFile keeps its network and dialog
                // checks.
                if ((grantResults.length >= 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    downloadPdfFile();
                } else {
                    Toast.makeText(G.context, "دسترسی مورد نیاز برای دانلود فایل، فعال نمی باشد.", Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                // Codes not raised by this class go to the base implementation.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

}
