/*
 * Downloads files over HTTP on background threads, writes each one to a local path and reports
 * progress and completion on G.HANDLER. Instances are configured by chained setters and started
 * with download(). The static addToDownloadList rejects a code that is already queued, already
 * saved as an image, or whose path would leave the app folders, then downloads it into the temp
 * folder. The static fileNames list is shared queue state: a code is added before its download
 * starts and removed only when the download fails. initialize() must run first, so that finished
 * temp files are moved to the image folder by downloadCompleteListener.
 */
package modules;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Threads;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import listener.OnDownloadCompleteListener;
import listener.OnProgressDownloadListener;

public class DownloadRequest extends Threads
{

    // Variables
    public static ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Last size fetched by fileSize(String), shared by all callers; a failed request leaves the
     * previous value in place.
     */
    public static int fileSize;
    private OnProgressDownloadListener listener;
    private OnDownloadCompleteListener listenerComplete;
    private String downloadPath;
    private String filePath;
    private int downloadedSize;
    /**
     * Content-Length of the response, which HttpURLConnection reports as -1 when the server sends
     * none.
     */
    private int totalSize;
    private int percent;

    // Methodes
    public int getDownloadedSize() { return downloadedSize; }

    public int getTotalSize() { return totalSize; }

    public int getPercent() { return percent; }

    /**
     * Setters return this, so a request can be built in one chain that ends with download().
     */
    public DownloadRequest downloadPath(String downloadPath)
    {
        this.downloadPath = downloadPath;
        return this;
    }

    public DownloadRequest filePath(String filePath)
    {
        this.filePath = filePath;
        return this;
    }

    public DownloadRequest listener(OnProgressDownloadListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Progress and completion listeners are held in separate fields and chosen by argument type,
     * so one request can have both.
     */
    public DownloadRequest listener(OnDownloadCompleteListener listener)
    {
        this.listenerComplete = listener;
        return this;
    }

    /**
     * Starts the transfer on a new thread and returns at once; results reach the caller only
     * through the listeners, which run on G.HANDLER.
     */
    public DownloadRequest download()
    {

        Thread th = new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    URL url = new URL(downloadPath);
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    totalSize = urlConnection.getContentLength();

                    File file = new File(filePath);
                    // Any old file at the target path is removed before writing, so the result
                    // never mixes old and new bytes.
                    if(file.exists())
                    {
                        file.delete();
                    }

                    FileOutputStream fileOutput = new FileOutputStream(filePath);
                    InputStream inputStream = urlConnection.getInputStream();

                    int bufferLength = 0;
                    byte[] buffer = new byte[8192];
                    while( (bufferLength = inputStream.read(buffer)) > 0 )
                    {
                        fileOutput.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;

                        // Example: 4096 of 16384 bytes gives 4096 * 100 / 16384 = 25.
                        percent = (int) ((downloadedSize * 100F / (float) totalSize));
                        if(listener != null)
                        {
                            // Freezes the byte count at post time, because the posted runnable
                            // runs later, after more bytes may have been added to the field.
                            final int finalDownloadedSize = downloadedSize;
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressDownload(percent, finalDownloadedSize, totalSize);
                                }
                            });
                        }

                    }

                    // Reached only when the read loop ends without an exception; a failure skips
                    // this and goes to releaseQueued instead.
                    if(listenerComplete != null)
                    {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listenerComplete.onDownloadComplete(downloadPath, filePath);
                            }
                        });
                    }

                    fileOutput.close();
                    urlConnection.disconnect();

                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                    releaseQueued();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    releaseQueued();
                }
            }
        });

        th.start();
        return this;
    }

    /**
     * Lets a failed code be queued again by stripping the temp-folder prefix back to the name
     * addToDownloadList stored; for example, DIR_APP_TEMP + "a.jpg" becomes "a.jpg". The removal
     * is posted so that it runs on G.HANDLER's thread rather than on the download thread.
     */
    private void releaseQueued()
    {
        final String failedName = filePath.startsWith(G.DIR_APP_TEMP) ? filePath.substring(G.DIR_APP_TEMP.length()) : filePath;
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                fileNames.remove(failedName);
            }
        });
    }

    /**
     * Blocks the caller until a request on a helper thread has read the Content-Length, then
     * formats that value in megabytes; for example, 5242880 bytes gives "5.0 MB".
     */
    public static String fileSize(final String downloadPath)
    {

        Thread th = new Thread(new Runnable()
        {
            @Override
            public void run()
            {

                try
                {
                    URL url = new URL(downloadPath);
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    fileSize = urlConnection.getContentLength();
                }
                catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        th.start();
        try {
            th.join();
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the method still returns whatever
            // fileSize holds at that moment.
            Thread.currentThread().interrupt();
        }
        // Waits for the size thread, so this formats the size fetched by this call.
        return String.format("%.1f MB", (float) fileSize / (1024*1024));
    }



    // -------------------------------------------------------------------------------------------------------------------------
    // HELPER METHODES
    // -------------------------------------------------------------------------------------------------------------------------

    public static void addToDownloadList(String code)
    {
        // Check if file is already queued
        if(fileNames.contains(code) == true)
        {
            return;
        }

        // Check if file already exist
        File file = new File(G.DIR_APP_IMAGE + code);
        if(file.exists())
        {
            return;
        }

        // Check image name
        if(code == null)
        {
            return;
        }

        // Check that the image stays inside the app folders
        if(!isInsideFolder(G.DIR_APP_TEMP, code) || !isInsideFolder(G.DIR_APP_IMAGE, code))
        {
            return;
        }

        // Download process
        fileNames.add(code);
        (new DownloadRequest())
                .downloadPath("http://www.file-server.example/WebService/" + code)
                .filePath(G.DIR_APP_TEMP + code)
                .listener(downloadCompleteListener)
                .download();
    }



    /**
     * Resolves both paths canonically, so ".." segments are followed, then requires the target to
     * start with the folder plus a separator, which keeps a sibling such as Temp2 from matching
     * Temp. For example, the name "../x" resolves outside the folder and returns false. An
     * IOException also returns false.
     */
    private static boolean isInsideFolder(String folder, String name)
    {
        try
        {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        }
        catch (IOException e)
        {
            return false;
        }
    }



    // -------------------------------------------------------------------------------------------------------------------------
    // LISTENERS
    // -------------------------------------------------------------------------------------------------------------------------

    public static OnDownloadCompleteListener downloadCompleteListener;
    /**
     * Must run before addToDownloadList; until it does, downloadCompleteListener is null, no
     * completion callback is set, and finished files stay in the temp folder.
     */
    public static void initialize()
    {
        downloadCompleteListener = new OnDownloadCompleteListener()
        {
            @Override
            public void onDownloadComplete(String downloadPath, String filePath)
            {
                // Every "/Temp/" in the path is replaced by "/Image/" to get the destination, and
                // the temp copy is deleted after copying.
                HelperIO.copyFile(filePath, filePath.replace("/Temp/", "/Image/"));
                File file = new File(filePath);
                file.delete();
            }
        };
    }


}
