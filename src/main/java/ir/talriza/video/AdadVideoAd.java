/*
 * Static entry point that keeps at most one instance each of the reward, closable and general
 * video ads, held in volatile static fields. Each prepare method checks that the core is enabled
 * and initialized, then creates its ad under double-checked locking. The new ad is configured with
 * the core's token, the core's config and the application context, and starts loading at once. The
 * show, ready and visible methods only act on an ad that a prepare call created. destroy tears all
 * three down, so a later prepare builds fresh ones.
 */
package ir.talriza.video;

import android.app.Activity;
import android.content.Context;

import com.common.log.Logger;

import ir.talriza.core.AdType;
import ir.talriza.core.AdadCore;

public class AdadVideoAd {

    /**
     * These fields are volatile so that a thread reading a non-null reference outside the
     * synchronized block also sees a fully constructed ad.
     */
    private static volatile RewardVideoAd rewardVideoAd;
    private static volatile ClosableVideoAd closableVideoAd;
    private static volatile GeneralVideoAd generalVideoAd;

    private AdadVideoAd() {

    }

    /**
     * Each ad is destroyed and then its field is cleared. Without the clearing, later prepare
     * calls would find a non-null field and never build a new ad.
     */
    public static void destroy() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        if (closableVideoAd != null) {
            closableVideoAd.destroy();
            closableVideoAd = null;
        }
        if (generalVideoAd != null) {
            generalVideoAd.destroy();
            generalVideoAd = null;
        }
    }

    /**
     * Returns false before any prepare call or after destroy, because the field is null then; the
     * same holds for the other ready and visible checks.
     */
    public static boolean isClosableVideoAdReady() {
        return closableVideoAd != null && closableVideoAd.isReady();
    }

    public static boolean isClosableVideoAdVisible() {
        return closableVideoAd != null && closableVideoAd.isVisible();
    }

    public static boolean isGeneralVideoAdReady() {
        return generalVideoAd != null && generalVideoAd.isReady();
    }

    public static boolean isGeneralVideoAdVisible() {
        return generalVideoAd != null && generalVideoAd.isVisible();
    }

    public static boolean isRewardVideoAdReady() {
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    public static boolean isRewardVideoAdVisible() {
        return rewardVideoAd != null && rewardVideoAd.isVisible();
    }

    public static void prepareClosableVideoAd(Context context, String zoneId) {
        prepareClosableVideoAd(context, zoneId, null);
    }

    /**
     * A second call while the ad exists does nothing: the zone id and listener passed then are
     * ignored, and no new load starts.
     */
    public static void prepareClosableVideoAd(Context context, String zoneId, AdadVideoAdListener listener) {
        if (AdadCore.getInstance().isEnabled()) {
            if (AdadCore.getInstance().isInitialized()) {
                if (closableVideoAd == null) {
                    // Double-checked locking: the outer check skips the lock once the ad exists,
                    // and the inner check stops two threads that both passed the outer check from
                    // each building and loading an ad.
                    synchronized (AdadVideoAd.class) {
                        if (closableVideoAd == null) {
                            closableVideoAd = new ClosableVideoAdBuilder()
                                    .setContext(context.getApplicationContext())
                                    .setToken(AdadCore.getInstance().getToken())
                                    .setZoneId(zoneId)
                                    .setAdType(AdType.CLOSABLE_VIDEO)
                                    .setConfig(AdadCore.getInstance().getConfig())
                                    .setListener(listener)
                                    .build();
                            // load runs once per created instance, inside the lock, right after
                            // construction.
                            closableVideoAd.load();
                        }
                    }
                }
            } else {
                Logger.error("ADAD_SDK", "Can't prepare closable video ad, you must first initialize adad by calling Adad.initialize() method");
            }
        } else {
            Logger.error("ADAD_SDK", "Can't prepare fullscreen banner ad, adad sdk is disabled");
        }
    }

    public static void prepareGeneralVideoAd(Context context, String zoneId) {
        prepareGeneralVideoAd(context, zoneId, null);
    }

    /**
     * Works like the closable variant, except that when the core is disabled this method returns
     * without logging anything.
     */
    public static void prepareGeneralVideoAd(Context context, String zoneId, AdadVideoAdListener listener) {
        if (AdadCore.getInstance().isEnabled()) {
            if (AdadCore.getInstance().isInitialized()) {
                if (generalVideoAd == null) {
                    synchronized (AdadVideoAd.class) {
                        if (generalVideoAd == null) {
                            generalVideoAd = new GeneralVideoAdBuilder()
                                    .setContext(context.getApplicationContext())
                                    .setToken(AdadCore.getInstance().getToken())
                                    .setZoneId(zoneId)
                                    .setAdType(AdType.GENERAL_VIDEO)
                                    .setConfig(AdadCore.getInstance().getConfig())
                                    .setListener(listener)
                                    .build();
                            generalVideoAd.load();
                        }
                    }
                }
            } else {
                Logger.error("ADAD_SDK", "Can't prepare general video ad, you must first initialize adad by calling Adad.initialize() method");
            }
        }
    }

    public static void prepareRewardVideoAd(Context context, String zoneId) {
        prepareRewardVideoAd(context, zoneId, null);
    }

    /**
     * The zone id is used as both the reward id and the zone id. No ad type is set on this
     * builder, unlike the other two prepare methods.
     */
    public static void prepareRewardVideoAd(Context context, String zoneId, AdadVideoAdListener listener) {
        if (AdadCore.getInstance().isEnabled()) {
            if (AdadCore.getInstance().isInitialized()) {
                if (rewardVideoAd == null) {
                    synchronized (AdadVideoAd.class) {
                        if (rewardVideoAd == null) {
                            rewardVideoAd = new RewardVideoAdBuilder()
                                    .setContext(context.getApplicationContext())
                                    .setRewardId(zoneId)
                                    .setZoneId(zoneId)
                                    .setToken(AdadCore.getInstance().getToken())
                                    .setConfig(AdadCore.getInstance().getConfig())
                                    .setListener(listener)
                                    .build();
                            rewardVideoAd.load();
                        }
                    }
                }
            } else {
                Logger.error("ADAD_SDK", "Can't prepare reward video ad, you must first initialize adad by calling Adad.initialize() method");
            }
        } else {
            Logger.error("ADAD_SDK", "Can't prepare fullscreen banner ad, adad sdk is disabled");
        }
    }

    /**
     * Only logs an error if prepare has not been called, or if destroy has run since. Readiness is
     * not checked before show is called.
     */
    public static void showClosableVideoAd(Activity activity) {
        if (closableVideoAd != null) {
            closableVideoAd.show(activity);
        } else {
            Logger.error("ADAD_SDK", "Can't show closable video ad, you must first prepare closable video ad");
        }
    }

    public static void showGeneralVideoAd(Activity activity) {
        if (generalVideoAd != null) {
            generalVideoAd.show(activity);
        } else {
            Logger.error("ADAD_SDK", "Can't show general video ad, you must first prepare general video ad");
        }
    }

    public static void showRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.show(activity);
        } else {
            Logger.error("ADAD_SDK", "Can't show reward video ad, you must first prepare reward video ad");
        }
    }
}
