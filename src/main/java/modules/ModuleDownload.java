/*
 * Downloads files over HTTP on background threads and posts progress, completion and failure
 * handling back through G.HANDLER. An instance is configured with a URL, a target path and
 * listeners, and download then starts a worker that streams the response body into the file. The
 * static queue takes names through addToDownloadList, which downloads each accepted name into the
 * temp folder. The listener built by initialize then copies the finished file into the image
 * folder, so initialize must run first or queued downloads get no completion handling. fileSize
 * blocks its caller while a separate thread reads a URL's content length.
 */
package modules;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorrivex.app.civil.engineer_assistant.G;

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

public class ModuleDownload extends Threads {
    /**
     * The worker thread writes totalSize, downloadedSize and percent, and the getters and posted
     * callbacks read them from other threads.
     */
    private String downloadPath;
    private String filePath;
    private int totalSize;
    private int downloadedSize;
    private int percent;
    private OnProgressDownloadListener listener;
    private OnDownloadCompleteListener listenerComplete;

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public int getPercent() {
        return percent;
    }

    public ModuleDownload downloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    public ModuleDownload filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public ModuleDownload listener(OnProgressDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Java picks between the two listener overloads by the argument's static type, so a bare null
     * argument would be ambiguous and fail to compile.
     */
    public ModuleDownload listener(OnDownloadCompleteListener listenerComplete) {
        this.listenerComplete = listenerComplete;
        return this;
    }

    public ModuleDownload download(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downloadPath);
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();
                    // getContentLength returns -1 when the server sends no length, and that value
                    // then flows into totalSize and the percent calculation.
                    totalSize = connection.getContentLength();

                    // Any earlier file at filePath is removed before the new one is written.
                    File FileCheck = new File(filePath);
                    if (FileCheck.exists())
                        FileCheck.delete();

                    FileOutputStream fos = new FileOutputStream(filePath);
                    InputStream is = connection.getInputStream();
                    byte[] buffer = new byte[8*1024];
                    int len1 = 0;
                    while ((len1 = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len1);
                        downloadedSize += len1;
                        // Multiplying as float keeps downloadedSize * 100 from overflowing int;
                        // e.g. 4096 of 16384 bytes gives 25.
                        percent = (int) (downloadedSize * 100.0f / totalSize);
                        if (listener != null) {
                            // Only the byte count is copied for the posted callback, while percent
                            // and totalSize are read when it runs on G.HANDLER, so percent may
                            // already reflect later chunks.
                            final int finalDownloadedSize = downloadedSize;
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressDownload(percent,finalDownloadedSize,totalSize);
                                }
                            });
                        }
                    }
                    // Completion is posted only after read returns -1 at the end of the stream.
                    if (listenerComplete != null) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listenerComplete.onDownloadComplete(downloadPath,filePath);
                            }
                        });
                    }
                    fos.close();
                } catch (IOException e1) {
                    // The partial file is removed and the name released so it can be queued again.
                    e1.printStackTrace();
                    new File(filePath).delete();
                    // Stripping the temp-folder prefix recovers the name that addToDownloadList
                    // stored, e.g. G.DIR_APP_TEMP + "a.jpg" becomes "a.jpg".
                    final String failedName = filePath.startsWith(G.DIR_APP_TEMP) ? filePath.substring(G.DIR_APP_TEMP.length()) : filePath;
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            fileNames.remove(failedName);
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    /**
     * fileSize holds the last length read and is shared by all calls; if a request fails it keeps
     * the previous value, so the returned text can describe an earlier URL.
     */
    public static int fileSize;
    public static String fileSize(String downloadPath) {
        Thread sizeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downloadPath);
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();

                    fileSize = connection.getContentLength();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        sizeThread.start();
        try {
            // join blocks the caller until the network request ends; if the wait is interrupted,
            // the interrupt flag is restored and the current fileSize is formatted anyway.
            sizeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Bytes are divided by 1048576 (1024 * 1024), so 5242880 bytes gives "5.0 MB".
        return String.format("%.1f MB", (float) fileSize / 1048576);
    }

    public static OnDownloadCompleteListener downloadCompleteListener;
    /**
     * Names are removed from this list only when a download fails, so a name that downloaded
     * successfully is refused on later calls for the rest of the process.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();
    public static void addToDownloadList(String fileName) {

        if(fileNames.contains(fileName))
            return;

        File sdCardFile = new File(G.DIR_APP_IMAGE + fileName);
        if(sdCardFile.exists())
            return;

        if(fileName==null)
            return;

        // Both canonical checks must pass, so a name such as "../x.jpg" that resolves outside
        // either folder is rejected.
        if(!isInsideFolder(G.DIR_APP_TEMP, fileName) || !isInsideFolder(G.DIR_APP_IMAGE, fileName))
            return;

        fileNames .add(fileName);

        // The URL and the temp path come from the same name, and the field's declared type makes
        // listener(downloadCompleteListener) pick the completion overload.
        ModuleDownload newDownloadTask = new ModuleDownload();
        newDownloadTask
                .downloadPath("http://www.files.example/WebService/"+fileName)
                .filePath(G.DIR_APP_TEMP + fileName)
                .listener(downloadCompleteListener);

        newDownloadTask.download();

    }

    /**
     * A separator is appended to the base so that a sibling folder sharing its prefix, such as
     * Temp2 next to Temp, does not pass; a path that cannot be resolved counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String fileName) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath += File.separator;
            String targetPath = new File(baseDir + fileName).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static void initialize(){
        downloadCompleteListener = new OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String downloadPath, String filePath) {
                // When download calls this on G.HANDLER, the image path is made by replacing
                // "/Temp/" with "/Image/" in filePath, and the temp file is deleted after the
                // copy.
                HelperIO.copyFile(filePath, filePath.replace("/Temp/","/Image/"));
                new File(filePath).delete();
            }
        };
    }
}
