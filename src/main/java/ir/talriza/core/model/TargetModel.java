/*
 * Combines an AppModel, a fallback URL and a list of MarketModel entries into one Parcelable
 * target. fromJson delegates the nested "app_model" object and each element of the "markets" array
 * to those classes' own fromJson, then assembles the result with TargetModelBuilder. The Parcel
 * constructor rebuilds the nested app with AppModel's class loader and the list with
 * MarketModel.CREATOR, in the same order writeToParcel uses.
 */
package ir.talriza.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetModel implements Parcelable {

    public static final Creator<TargetModel> CREATOR = new TargetModelCreator();
    private AppModel appModel;
    private String fallbackUrl;
    private List<MarketModel> markets;

    TargetModel(AppModel appModel, String fallbackUrl, List<MarketModel> markets) {
        this.appModel = appModel;
        this.fallbackUrl = fallbackUrl;
        this.markets = markets;
    }

    /**
     * Read order must match writeToParcel: the parcelable app, then the fallback string, then the
     * typed list.
     */
    protected TargetModel(Parcel in) {
        appModel = in.readParcelable(AppModel.class.getClassLoader());
        fallbackUrl = in.readString();
        markets = in.createTypedArrayList(MarketModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(appModel, flags);
        dest.writeString(fallbackUrl);
        // writeTypedList writes a count followed by each element, which createTypedArrayList in
        // the Parcel constructor reads back using MarketModel.CREATOR.
        dest.writeTypedList(markets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public List<MarketModel> getMarkets() {
        return markets;
    }

    /**
     * Returns null if "app_model", "fallback_url" or "markets" is missing or has the wrong JSON
     * type, or if an array element is not an object. Parse errors inside the nested fromJson calls
     * are caught there and never reach this catch.
     */
    public static TargetModel fromJson(JSONObject jsonObject) {
        TargetModel targetModel;
        try {
            TargetModelBuilder builder = new TargetModelBuilder()
                    .setAppModel(AppModel.fromJson(jsonObject.getJSONObject("app_model")))
                    .setFallbackUrl(jsonObject.getString("fallback_url"));
            JSONArray array = jsonObject.getJSONArray("markets");
            // A "markets" array of two objects yields a two-element list in array order. An empty
            // array yields an empty list, not null.
            List<MarketModel> markets = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                markets.add(MarketModel.fromJson(array.getJSONObject(i)));
            }
            builder.setMarkets(markets);
            targetModel = builder.build();
        } catch (JSONException e) {
            Logger.log("ADAD_SDK",
                    "TargetModel fromJson error, " + (e.getMessage() != null ? e.getMessage() : ""));
            targetModel = null;
        }
        return targetModel;
    }
}
