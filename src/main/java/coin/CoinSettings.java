package coin;

import android.content.SharedPreferences;

import com.lorrivex.app.civil.engineer_assistant.G;

/**
 * Coins, coin activation and ad counters: each setter stores the value and sets its G field.
 */
public class CoinSettings {

    /**
     * No ads for a premium user or while a coin activation runs. "Always" shows them to everyone
     * else; "Server" only when the server turned AdMob on.
     */
    public static boolean isShowInterstitialAds(String mode) {
        // USER_COINS_ACTIVE_UNTIL is in epoch milliseconds. The stored default of 0 means no
        // activation.
        if (G.isPremiumUser || G.USER_COINS_ACTIVE_UNTIL > System.currentTimeMillis())
            return false;
        // mode must not be null. Any value other than "Always" or "Server" shows no ads.
        if (mode.equals("Always"))
            return true;
        return mode.equals("Server") && G.isShowAdMob;
    }

    // One more rewarded ad seen; after noAdsLimit of them the next ones wait adEveryHour hours.
    public static void isShowRewardedVideoNextTime() {
        // The count is raised first so the limit check below sees the new value. It is not reset
        // here.
        setNoAdsUserSee(G.noAdsUserSee + 1);
        if (G.noAdsUserSee >= G.noAdsLimit)
            setLastAdMobShowMS(System.currentTimeMillis());
    }

    public static void setUserCoins(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("USER_COINS", value);
        editor.apply();
        // apply() writes in the background. The G field is set at once so readers in this process
        // see the new value immediately.
        G.USER_COINS = value;
    }

    // value: epoch milliseconds as sent by the server.
    public static void setUserCoinsActiveUntil(String value) {
        // A non-numeric value throws NumberFormatException before anything is stored.
        long activeUntil = Long.parseLong(value);
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putLong("USER_COINS_ACTIVE_UNTIL", activeUntil);
        editor.apply();
        G.USER_COINS_ACTIVE_UNTIL = activeUntil;
    }

    public static void setIsShowRefereeSubmit(boolean value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putBoolean("isShowRefereeSubmit", value);
        editor.apply();
        G.isShowRefereeSubmit = value;
    }

    public static void setNoAdsUserSee(int value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putInt("noAdsUserSee", value);
        editor.apply();
        G.noAdsUserSee = value;
    }

    private static void setLastAdMobShowMS(long value) {
        SharedPreferences.Editor editor = G.preferences.edit();
        editor.putLong("LastAdMobShowMS", value);
        editor.apply();
        G.LastAdMobShowMS = value;
    }
}
