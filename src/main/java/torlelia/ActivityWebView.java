package torlelia;

import android.os.Bundle;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.R;

import project.ActivityPriceListWebView;

/**
 * A web page given by the "URL" extra: the same screen as ActivityPriceListWebView, with its own
 * title.
 */
public class ActivityWebView extends ActivityPriceListWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set after super.onCreate so it replaces the title the parent screen sets.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(getPageTitle());
    }

    /**
     * Overridden by subclasses to change only the title.
     */
    protected int getPageTitle() {
        return R.string.ActivityWebView;
    }
}
