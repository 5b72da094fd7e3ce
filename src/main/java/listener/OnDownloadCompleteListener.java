/*
 * Callback receiving the source URL and local file path once a download finishes.
 */
package listener;

public interface OnDownloadCompleteListener {

    void onDownloadComplete(String downloadPath, String filePath);

}
