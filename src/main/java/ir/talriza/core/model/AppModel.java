/*
 * Holds a package name and a URL for an app, parsed from JSON and passed between Android
 * components as a Parcelable. fromJson reads "package_name" and "url" and builds the object
 * through AppModelBuilder. The Parcel constructor reads the two strings in the same order that
 * writeToParcel writes them.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppModel implements Parcelable {

    public static final Creator<AppModel> CREATOR = new AppModelCreator();
    private final String packageName;
    private final String url;

    AppModel(String packageName, String url) {
        this.packageName = packageName;
        this.url = url;
    }

    /**
     * Fields must be read in the order writeToParcel writes them; if one side were swapped, the
     * URL would land in packageName.
     */
    protected AppModel(Parcel in) {
        packageName = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null for a null object, or when either key is missing. The JSONException is logged
     * under the SDK tag and is not rethrown, so callers must check for null.
     */
    public static AppModel fromJson(JSONObject jsonObject) {
        AppModel appModel = null;
        if (jsonObject != null) {
            try {
                appModel = new AppModelBuilder()
                        .setPackageName(jsonObject.getString("package_name"))
                        .setUrl(jsonObject.getString("url"))
                        .build();
            } catch (JSONException e) {
                Logger.log("ADAD_SDK",
                        "AppModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
            }
        }
        return appModel;
    }
}
