/*
 * Carries a market's package name, URL and integer priority, parsed from JSON and sent through a
 * Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed order: two
 * strings, then an int. No getter exposes priority, so only parcelling and the builder touch it.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketModel implements Parcelable {

    public static final Creator<MarketModel> CREATOR = new MarketModelCreator();
    private final String packageName;
    private final String url;
    private final int priority;

    MarketModel(String packageName, String url, int priority) {
        this.packageName = packageName;
        this.url = url;
        this.priority = priority;
    }

    /**
     * Must mirror writeToParcel exactly: packageName, then url, then priority read as an int.
     */
    protected MarketModel(Parcel in) {
        packageName = in.readString();
        url = in.readString();
        priority = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeInt(priority);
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
     * The "url" key is read into the url field. A null jsonObject throws
     * NullPointerException, which is not caught here. A missing key gives null.
     */
    public static MarketModel fromJson(JSONObject jsonObject) {
        MarketModel marketModel;
        try {
            // Priority goes through getInt, which accepts a number or a numeric string such as
            // "3". A value such as "high" throws JSONException, which the catch below turns into a
            // null result.
            marketModel = new MarketModelBuilder()
                    .setPackageName(jsonObject.getString("package_name"))
                    .setUrl(jsonObject.getString("url"))
                    .setPriority(jsonObject.getInt("priority"))
                    .build();
        } catch (JSONException e) {
            Logger.log("ADAD_SDK",
                    "MarketModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
            // The explicit null keeps marketModel definitely assigned on the catch path, which the
            // compiler requires before the return.
            marketModel = null;
        }
        return marketModel;
    }
}
