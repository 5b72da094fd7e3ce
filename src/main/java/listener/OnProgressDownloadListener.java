/*
 * Progress callback receiving the percent done, the bytes downloaded so far and the total size.
 */
package listener;

public interface OnProgressDownloadListener {

    void onProgressDownload(int percent, int downloadedSize, int fileSize);

}
