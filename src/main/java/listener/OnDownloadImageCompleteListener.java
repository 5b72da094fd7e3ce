/*
 * Download-finished callback that also passes the ImageView the downloaded image belongs to.
 */
package listener;

import android.widget.ImageView;

public interface OnDownloadImageCompleteListener {

    void onDownloadComplete(String downloadPath, String filePath, ImageView img);

}
