/*
 * Immutable model of one ad, holding the same fields as the response entity but with a TargetModel
 * and an AdType enum. It can be built directly or rebuilt from a Parcel. Unlike the response
 * entity it has no parent state, so the Parcel data starts at impressionId. The constructor and
 * writeToParcel must keep one matching field order. Subclasses supply the rest of the Parcelable
 * contract.
 */
package ir.talriza.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import ir.talriza.ad.AdType;
import ir.talriza.core.model.TargetModel;

public abstract class AdModel implements Parcelable {

    private final String impressionId;
    private final int adId;
    private final TargetModel targetModel;
    private final int refreshInterval;
    private final AdType adType;
    private final String priceModel;
    private final int errorRefreshInterval;
    private final int noContentRefreshInterval;
    private final int jsClientVersion;
    private final boolean disableSdk;
    private final String impressionUrl;

    protected AdModel(
            final String impressionId,
            final int adId,
            final TargetModel targetModel,
            final int refreshInterval,
            final AdType adType,
            final String priceModel,
            final int errorRefreshInterval,
            final int noContentRefreshInterval,
            final int jsClientVersion,
            final boolean disableSdk,
            final String impressionUrl) {
        this.impressionId = impressionId;
        this.adId = adId;
        this.targetModel = targetModel;
        this.refreshInterval = refreshInterval;
        this.adType = adType;
        this.priceModel = priceModel;
        this.errorRefreshInterval = errorRefreshInterval;
        this.noContentRefreshInterval = noContentRefreshInterval;
        this.jsClientVersion = jsClientVersion;
        this.disableSdk = disableSdk;
        this.impressionUrl = impressionUrl;
    }

    /**
     * Field order must match writeToParcel one for one; a mismatch shifts every later read.
     */
    protected AdModel(Parcel in) {
        impressionId = in.readString();
        adId = in.readInt();
        // Reads with TargetModel's class loader so the nested Parcelable class can be resolved.
        targetModel = in.readParcelable(TargetModel.class.getClassLoader());
        refreshInterval = in.readInt();
        // The enum goes through Java serialization, so the cast back to AdType depends on
        // writeToParcel having used writeSerializable for this field.
        adType = (AdType) in.readSerializable();
        priceModel = in.readString();
        errorRefreshInterval = in.readInt();
        noContentRefreshInterval = in.readInt();
        jsClientVersion = in.readInt();
        // Any non-zero byte means true, matching the 1 or 0 written below.
        disableSdk = in.readByte() != 0;
        impressionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No superclass data is written first; the constructor above likewise starts reading at
        // impressionId.
        dest.writeString(impressionId);
        dest.writeInt(adId);
        dest.writeParcelable(targetModel, flags);
        dest.writeInt(refreshInterval);
        // Written as a Serializable, which the Parcel constructor reads back with
        // readSerializable.
        dest.writeSerializable(adType);
        dest.writeString(priceModel);
        dest.writeInt(errorRefreshInterval);
        dest.writeInt(noContentRefreshInterval);
        dest.writeInt(jsClientVersion);
        dest.writeByte((byte) (disableSdk ? 1 : 0));
        dest.writeString(impressionUrl);
    }

    public String getImpressionId() {
        return impressionId;
    }

    public int getAdId() {
        return adId;
    }

    public TargetModel getTargetModel() {
        return targetModel;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getPriceModel() {
        return priceModel;
    }

    public int getErrorRefreshInterval() {
        return errorRefreshInterval;
    }

    public int getNoContentRefreshInterval() {
        return noContentRefreshInterval;
    }

    public int getJsClientVersion() {
        return jsClientVersion;
    }

    public boolean isDisableSdk() {
        return disableSdk;
    }
}
