/*
 * Base frame layout shared by the ad views. Each instance gets its own random container id when it
 * is built, and posts a ViewLayoutTask from the constructor so that the task runs later on the UI
 * thread instead of during construction. The token, container type and listener are plain fields
 * that subclasses set and read. destroy here only removes child views, so subclasses add their own
 * teardown and then call it.
 */
package ir.talriza.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.UUID;

public abstract class AdadView extends FrameLayout {

    /**
     * A fresh random UUID per view, so two views never share an id even when they use the same
     * container token.
     */
    protected final String adContainerId = UUID.randomUUID().toString();
    public String adContainerToken;
    public AdContainerType adContainerType = AdContainerType.BANNER;
    protected boolean ready = false;
    protected boolean testMode;
    protected AdadAdListener adListener;
    protected String appToken;
    protected String jobTag = "j_t_b_a";
    protected boolean visible = false;

    public AdadView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Set the background color to be transparent
        setBackgroundColor(Color.TRANSPARENT);

        // Posted rather than run directly, so the task runs after the constructor (and any
        // subclass constructor) has finished.
        post(new ViewLayoutTask(this));
    }

    @SuppressWarnings("unused")
    public AdadView(final Context context) {
        this(context, null);
    }

    public AdadView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Destroy the AdadView.
     */
    public void destroy() {
        removeAllViews();
    }

    /**
     * Set an AdadAdListener.
     *
     * @param adListener an AdadAdListener object
     */
    public void setAdListener(AdadAdListener adListener) {
        this.adListener = adListener;
    }

    public String getAdContainerId() {
        return adContainerId;
    }

    public String getAdContainerToken() {
        return adContainerToken;
    }
}
