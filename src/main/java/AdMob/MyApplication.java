package AdMob;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Application base that shows an app open ad (through AppOpenManager) when the app comes to the
 * foreground. MyApplication_LifecycleAdapter routes the process ON_START to onMoveToForeground.
 */
public class MyApplication extends Application implements LifecycleObserver {

    private AppOpenManager appOpenManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the observer is added, because onMoveToForeground uses it.
        appOpenManager = new AppOpenManager(this);
        // The process lifecycle is observed, not an activity's, so ON_START fires once when the
        // app as a whole comes to the foreground, not on each screen change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onMoveToForeground() {
        appOpenManager.showAdIfAvailable();
    }

    /**
     * Shows a loaded ad over the current activity, or asks for one for next time; the listener is
     * told at once either way, so the caller goes on.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        if (appOpenManager.isAdAvailable())
            appOpenManager.showAdIfAvailable();
        else
            appOpenManager.fetchAd();
        listener.onShowAdComplete();
    }
}
