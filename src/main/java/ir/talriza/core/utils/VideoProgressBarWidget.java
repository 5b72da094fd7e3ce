/*
 * Shows video playback progress as an ImageView whose image is a VideoProgressDrawable. Each
 * method forwards to that drawable, so the drawable holds the progress state and the view only
 * displays it.
 */
package ir.talriza.core.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class VideoProgressBarWidget extends ImageView {

    @NonNull
    private VideoProgressDrawable drawable;

    public VideoProgressBarWidget(@NonNull Context context, boolean decorator) {
        super(context);
        drawable = new VideoProgressDrawable(context, decorator);
        setImageDrawable(drawable);
    }

    public void showProgress(int progress, int duration) {
        drawable.update(progress, duration);
        setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        drawable.setProgress(progress);
    }

    /**
     * Visibility is left unchanged here, unlike showProgress, which also makes the view visible.
     */
    public void reset() {
        drawable.reset();
        drawable.setProgress(0);
    }

    public int getProgress() {
        return drawable.getProgress();
    }
}
