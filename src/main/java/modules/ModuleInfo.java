/*
 * Reports the installed package's version name and code through PackageManager, and device facts
 * from Settings.Secure and Build. Every lookup other than the Build fields needs G.context.
 */
package modules;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.lorrivex.app.civil.engineer_assistant.G;

/**
 * Facts about the installed app and the device.
 */
public class ModuleInfo {

    private static PackageInfo getPackageInfo() {
        try {
            // Looks up the app's own package, so NameNotFoundException is turned into an unchecked
            // exception rather than passed to callers.
            return G.context.getPackageManager().getPackageInfo(G.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(G.context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker's name. For example, manufacturer "X" with model "x 10" gives
        // "x 10", while model "Y5" gives "X Y5".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase()))
            return model;
        return manufacturer + " " + model;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
