package com.lorrivex.app.civil.engineer_assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import androidx.core.content.FileProvider;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import modules.ModuleWebServiceVolley;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app from its start against the web service stand-in, as the test JVM's one shared server. */
public final class AppRun {
    private AppRun() {}

    private static Object server;

    /** The stand-in, loaded once for the whole JVM (by the system class loader, outside Robolectric's sandboxes). */
    public static synchronized Class<?> standIn() throws Exception {
        Class<?> cls = ClassLoader.getSystemClassLoader().loadClass("webservice.StandInServer");
        if (server == null) {
            String key = "standin.server";
            Object shared = System.getProperties().get(key);
            if (shared == null) {
                shared = cls.getMethod("start", int.class, int.class).invoke(null, 80, 443);
                System.getProperties().put(key, shared);
            }
            server = shared;
        }
        return cls;
    }

    public static String base(String name) throws Exception {
        standIn();
        return (String) server.getClass().getField(name).get(server);
    }

    /** Points G's two service bases at the stand-in, as a run's settings do; the phone's media decoder plays Splash's sound. */
    public static void useStandIn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Preferences.setWEBSITE_WEBSERVICE_COMMAND(base("mainBase"));
        Preferences.setMEMBERS_WEBSERVICE_COMMAND(base("membersBase"));
    }

    /** Clears the roots that FileProvider keeps for the whole JVM, as each Robolectric test has its own folders. */
    public static void freshFileRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    public static Object call(String method, Object... args) throws Exception {
        for (java.lang.reflect.Method m : standIn().getMethods())
            if (m.getName().equals(method) && m.getParameterCount() == args.length) return m.invoke(null, args);
        throw new NoSuchMethodException(method);
    }

    /** Lets the main looper and the network threads run for the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runMain(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        runMain(Duration.ZERO);
    }

    /** Runs the main looper for the given time, holding the lock that each price-list search fills its list under: no layout reads it mid-fill. */
    private static void runMain(Duration time) {
        synchronized (G.DataSelected_PL) {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        }
    }

    /** Runs the main looper and lets the network threads answer until the condition holds (20 s at most). */
    public static void until(BooleanSupplier done) throws InterruptedException {
        until(done, Duration.ofMillis(50));
    }

    /** As above, moving the main looper's clock by the step each time round (zero: the clock stays, so no timer fires). */
    private static void until(BooleanSupplier done, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            runMain(step);
            Thread.sleep(20);
        }
    }

    /** Waits until the screen's loading panel is gone: its background load has arrived. */
    public static void loaded(Activity screen, int panel) throws InterruptedException {
        until(() -> screen.findViewById(panel).getVisibility() == View.GONE);
    }

    /**
     * Waits until every request in the app's Volley queue has had its answer, then runs the main looper that delivers them.
     * (An answer posted to an earlier test's main looper is dropped with it, and its request never leaves the queue.)
     */
    public static void answered() throws Exception {
        Field queue = ModuleWebServiceVolley.class.getDeclaredField("queue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        queue.setAccessible(true);
        current.setAccessible(true);
        until(() -> {
            try {
                Set<?> requests = queue.get(null) == null ? Set.of() : (Set<?>) current.get(queue.get(null));
                synchronized (requests) { return requests.stream().allMatch(r -> ((Request<?>) r).hasHadResponseDelivered()); }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        runMain(Duration.ZERO);
    }

    /** Starts Splash and waits for its app data, running the main looper without moving its clock (the 3 s timer). */
    public static Activity splash() throws Exception {
        useStandIn();
        G.getAppDataComplete = false;
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        until(() -> G.getAppDataComplete, Duration.ZERO);
        return splash;
    }

    /** Starts Splash, lets its timer run out and opens the screen that it leads to. */
    public static Activity start() throws Exception {
        return follow(splash());
    }

    /** Waits out each price-list search, and runs the main looper (the refresh that a search posts, a frame) until that starts no more. */
    public static void searched() throws InterruptedException {
        do {
            until(AppRun::noSearch);
            runMain(Duration.ofMillis(50));
        } while (!noSearch());
    }

    /** No thread is in ModuleDatabase's threaded search, nor just started and running nothing yet. */
    private static boolean noSearch() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getValue().length == 0 && t.getKey().getName().matches("Thread-\\d+")) return false;
            for (StackTraceElement frame : t.getValue())
                if (frame.getClassName().startsWith("modules.ModuleDatabase$")) return false;
        }
        return true;
    }

    /** From the start as a guest ("enter without registering") to the home screen, ActivityRoot. */
    public static Activity home() throws Exception {
        Activity user = start();
        user.findViewById(R.id.btnEnter).performClick();
        return follow(user);
    }

    /** Home for a guest who bought "PremiumUser" in Bazaar (the test's own purchase) and restored it under Settings. */
    public static Activity paidHome() throws Exception {
        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bazaar);
        util.IabHelper.recordPurchase("PremiumUser", "bazaar-token-1", "EngineerAssistant");
        Activity root = home(); // ActivityRoot unsets Splash's Bazaar premium flag for guests
        root.findViewById(R.id.layoutSMSetting).performClick();
        follow(root).findViewById(R.id.layoutPurchaseRecovery).performClick();
        until(() -> G.isPremiumUser); // purchase recovery makes the user paid
        return root;
    }

    /** Waits for the given activity to start another (20 s at most) and opens it. */
    public static Activity follow(Activity from) throws Exception {
        try {
            until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = open(cls, next);
        runMain(Duration.ZERO);
        return opened;
    }

    /** Sets a screen up, holding the price-list searches' lock: a search that it starts fills the list after its first layout. */
    public static Activity open(Class<? extends Activity> cls, Intent intent) {
        synchronized (G.DataSelected_PL) {
            return Robolectric.buildActivity(cls, intent).setup().get();
        }
    }
}
