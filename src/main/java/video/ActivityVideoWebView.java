package video;

import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityWebView;

/**
 * A video's web page (the "URL" extra, e.g. its Aparat page) in the app's web view.
 */
public class ActivityVideoWebView extends ActivityWebView {

    /**
     * Only the title differs from ActivityWebView.
     */
    @Override
    protected int getPageTitle() {
        return R.string.ActivityVideo;
    }
}
