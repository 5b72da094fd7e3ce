/*
 * Draws an activity's whole window into a bitmap and writes it as a PNG file under a folder set by
 * a system property. capture is called first, and save takes its bitmap.
 */
package com.lorrivex.app.civil.engineer_assistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's window (decor view) into a Bitmap and writes it as PNG. Needs @GraphicsMode(NATIVE). */
final class Screenshots {
    private Screenshots() {}

    static Bitmap capture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the size of the laid-out decor view, and createBitmap throws if the
        // width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File save(Bitmap bitmap, String name) throws IOException {
        // Paths are relative to the working directory when the property is missing; a file with
        // the same name is overwritten.
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File out = new File(dir, name);
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect; a false result becomes an
            // IOException, and the stream is closed in every case.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                throw new IOException("Bitmap.compress returned false");
            }
        }
        return out;
    }
}
