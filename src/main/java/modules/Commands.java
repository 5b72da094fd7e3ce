/*
 * Static helpers shared by the app's screens: fetching the app configuration, reading network
 * state, showing toasts, converting digits, copying assets and loading rows from the local SQLite
 * tables. APP_DATA posts the installed version code to the readAppData endpoint and parses the
 * first object of the JSON reply into a StructApp. It then publishes those values to G and
 * Preferences and raises G.getAppDataComplete last. Each transfer method runs one query on
 * G.database or G.databasePrice and passes the cursor to readRows, which fills a struct's public
 * fields from the columns of the same name and closes the cursor. Two of the transfer methods work
 * on a background thread and report success through OnDoCompleteListener.
 */
package modules;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

import listener.OnDoCompleteListener;

import org.json.JSONArray;
import org.json.JSONObject;

import struct.StructApp;
import struct.StructData;
import struct.StructMaterials;
import struct.StructPrice;
import struct.StructProfiles;

/**
 * Shared helpers: app configuration from the server, network state, toasts, digits, assets and
 * reading the local tables into the struct lists.
 */
public class Commands {

    /**
     * The code treats a character's index in either string as its digit value, so both strings
     * must keep exactly ten digits in order from zero to nine.
     */
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    //Reads the app configuration (one StructApp record) and keeps it in G and in Preferences
    public static void APP_DATA() {
        // onDataSend is left empty, so only the reply or a failure has any effect.
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataSend(boolean isSent) {
            }

            @Override
            public void onDataReceive(String data) {
                if (data == null)
                    return;
                try {
                    JSONObject object = new JSONArray(data).getJSONObject(0);
                    StructApp app = new StructApp();
                    app.id = object.getInt("id");
                    app.VersionCode = object.getInt("VersionCode");
                    app.VersionName = object.getString("VersionName");
                    app.UpdateVC = object.getInt("UpdateVC");
                    app.VOR = object.getString("VOR");
                    app.BigNews = object.getInt("BigNews");
                    app.BigNewsNote = object.getString("BigNewsNote");
                    app.showAparat = object.getInt("showAparat");
                    app.showAd = object.getInt("showAd");
                    app.urlStore = object.getString("urlStore");
                    app.urlMaterials = object.getString("urlMaterials");
                    app.apiMain = object.getString("apiMain");
                    app.MecToken = object.getString("MecToken");
                    app.DatabaseVer = object.getInt("DatabaseVer");
                    app.apiMembers = object.getString("apiMembers");
                    app.urlMe = object.getString("urlMe");
                    app.showAdMob = object.getInt("showAdMob");
                    app.adCountShow = object.getInt("adCountShow");
                    app.adEveryHour = object.getInt("adEveryHour");
                    app.isMeActive = object.getBoolean("isMeActive");
                    app.coinsToActive = object.getInt("coinsToActive");
                    app.coinsDailyLimit = object.getInt("coinsDailyLimit");
                    app.noAdsLimit = object.getInt("noAdsLimit");

                    // G.getAppDataComplete is set after every other write, so when it is true, all
                    // of these G fields and preferences hold the new values.
                    G.AppData = app;
                    Preferences.setLockUpdateVC(app.UpdateVC);
                    Preferences.setAppVOR(app.VOR);
                    Preferences.setAppVersionNameAvailable(app.VersionName);
                    Preferences.setIsShowAparat(app.showAparat == 1);
                    Preferences.setUrlStore(app.urlStore);
                    Preferences.setUrlMaterials(app.urlMaterials);
                    Preferences.setUrlMe(app.urlMe);
                    Preferences.setIsMeActive(app.isMeActive);
                    Preferences.setMecToken(app.MecToken);
                    Preferences.setWEBSITE_WEBSERVICE_COMMAND(app.apiMain);
                    Preferences.setMEMBERS_WEBSERVICE_COMMAND(app.apiMembers);
                    G.isShowAdMob = app.showAdMob == 1;
                    G.adEveryHour = app.adEveryHour;
                    G.coinsToActive = app.coinsToActive;
                    G.noAdsLimit = app.noAdsLimit;
                    G.getAppDataComplete = true;
                } catch (Exception e) {
                    // On a parse failure nothing is written and G.getAppDataComplete keeps its
                    // earlier value.
                    Log.i("LOG", "APP_DATA - Exception");
                }
            }

            @Override
            public void onFail(int errorCode) {
                // errorCode is the HTTP status, or 0 when no response arrived. It is only logged
                // and nothing retries.
                Log.i("LOG", "APP_DATA - onFail");
            }
        };

        HashMap<String, String> parameters = new HashMap<>();
        // Sent as a form field, because the request method stays at the default POST.
        parameters.put("versionCode", ModuleInfo.getVersionCode() + "");

        // ModuleWebServiceVolley uses the larger of the two timeouts with no retries, so this is a
        // single attempt of at most 10000 ms.
        new ModuleWebServiceVolley()
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readAppData")
                .inputArguments(parameters)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    // 0 = no network, 1 = connecting, 2 = connected (mobile or other), 3 = connected by Wi-Fi
    @SuppressWarnings("deprecation")
    public static int readNetworkStatus() {
        // Needs G.context to be set before the first call.
        ConnectivityManager manager = (ConnectivityManager) G.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network at all gives 0.
        if (info == null)
            return 0;
        // A network that is not yet connected gives 1 while it is connecting, otherwise 0.
        if (!info.isConnected())
            return info.isConnectedOrConnecting() ? 1 : 0;
        // Any connected type other than Wi-Fi, such as mobile, gives 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 3 : 2;
    }

    public static void showToast(final String message) {
        // Posting through G.HANDLER lets worker threads, such as the Volley callbacks or the
        // transfer threads, ask for a toast; the toast is built on the handler's thread.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(G.context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static String getEmoji(int unicode) {
        // Code points above 0xFFFF become a surrogate pair, so for example 0x1F600 yields a string
        // of length 2. An invalid code point makes Character.toChars throw
        // IllegalArgumentException.
        return new String(Character.toChars(unicode));
    }

    public static String convertToEnglishDigits(String value) {
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder(value.length());
        for (char ch : value.toCharArray()) {
            // Each character is looked up first in the Persian set and then in the Arabic set.
            // Anything else passes through unchanged, so for example "۱۲a" becomes "12a".
            int index = PERSIAN_DIGITS.indexOf(ch);
            if (index < 0)
                index = ARABIC_DIGITS.indexOf(ch);
            builder.append(index < 0 ? ch : (char) ('0' + index));
        }
        return builder.toString();
    }

    public static String convertToPersianDigits(String value) {
        if (value == null)
            return null;
        StringBuilder builder = new StringBuilder(value.length());
        for (char ch : value.toCharArray())
            builder.append(ch >= '0' && ch <= '9' ? PERSIAN_DIGITS.charAt(ch - '0') : ch);
        return builder.toString();
    }

    public static void copyFromAssets(String assetName, String destinationPath) {
        try {
            // The destination file is created or overwritten. A failure is only printed, so the
            // caller cannot tell whether the copy finished.
            InputStream input = G.context.getAssets().open(assetName);
            OutputStream output = new FileOutputStream(destinationPath);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = input.read(buffer)) > 0)
                output.write(buffer, 0, length);
            output.close();
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Documents of one category ("01".."11") from table DataDls
    public static void transferDlData(ArrayList<StructData> list, String type) {
        // Rows are appended without clearing list, so a caller that reuses a list must clear it
        // first.
        Cursor c = G.database.rawQuery("SELECT * FROM DataDls WHERE type = ? ORDER BY row", new String[]{type});
        readRows(c, list, StructData.class);
    }

    //Documents of one category with the given done flag (1 = downloaded)
    public static void transferDlData(ArrayList<StructData> list, String type, int done) {
        // done is bound as a text argument, like type.
        Cursor c = G.database.rawQuery("SELECT * FROM DataDls WHERE type = ? AND done = ? ORDER BY row", new String[]{type, String.valueOf(done)});
        readRows(c, list, StructData.class);
    }

    //Reads the old table dlData into list and carries its download flags over to DataDls
    public static void transferDlData(final ArrayList<StructData> list, final OnDoCompleteListener listener) {
        // The list is cleared and filled on this worker thread, and the listener is also called on
        // that thread, not on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean complete;
                try {
                    list.clear();
                    readRows(G.database.rawQuery("SELECT * FROM dlData", null), list, StructData.class);
                    for (StructData data : list)
                        G.database.execSQL("UPDATE DataDls SET done = ? WHERE fileName = ?", new Object[]{data.done, data.fileName});
                    complete = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, list may already hold some rows.
                    complete = false;
                }
                listener.onDoComplete(complete);
            }
        }).start();
    }

    public static void transferProfileListData(ArrayList<StructProfiles> list, String profile) {
        // Appends to list without clearing it, in row order.
        Cursor c = G.database.rawQuery("SELECT * FROM profiles WHERE profile = ? ORDER BY row", new String[]{profile});
        readRows(c, list, StructProfiles.class);
    }

    //G.selectedProfile = the entry at position of the list transferProfileListData gives, or null
    public static void transferProfileData(String profile, int position) {
        ArrayList<StructProfiles> list = new ArrayList<>();
        // Uses the same WHERE and ORDER BY as transferProfileListData, so OFFSET position picks
        // the row at that index of that list. For example, position 3 gives the fourth row. A
        // position past the end gives no row and so null.
        Cursor c = G.database.rawQuery("SELECT * FROM profiles WHERE profile = ? ORDER BY row LIMIT 1 OFFSET ?", new String[]{profile, String.valueOf(position)});
        readRows(c, list, StructProfiles.class);
        G.selectedProfile = list.isEmpty() ? null : list.get(0);
    }

    public static void transferMaterialsListData(ArrayList<StructMaterials> list, int type) {
        // Appends without clearing. type is bound as text.
        Cursor c = G.database.rawQuery("SELECT * FROM materials WHERE type = ? ORDER BY row", new String[]{String.valueOf(type)});
        readRows(c, list, StructMaterials.class);
    }

    //G.selectedMaterial = the entry at position of the list of material type, or null
    public static void transferSelectedMaterialData(int type, int position) {
        ArrayList<StructMaterials> list = new ArrayList<>();
        // Follows the same pattern as transferProfileData: the row at position in the
        // transferMaterialsListData order, or null when none exists.
        Cursor c = G.database.rawQuery("SELECT * FROM materials WHERE type = ? ORDER BY row LIMIT 1 OFFSET ?", new String[]{String.valueOf(type), String.valueOf(position)});
        readRows(c, list, StructMaterials.class);
        G.selectedMaterial = list.isEmpty() ? null : list.get(0);
    }

    //Reads table Price of dbPrice.sqlite into list
    public static void transferPriceData(final ArrayList<StructPrice> list, final OnDoCompleteListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean complete;
                try {
                    list.clear();
                    // Reads the separate price database G.databasePrice, ordered by id.
                    readRows(G.databasePrice.rawQuery("SELECT * FROM Price ORDER BY id", null), list, StructPrice.class);
                    complete = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    complete = false;
                }
                // The screen answers with dialogs, so the result goes back on the main thread.
                final boolean done = complete;
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDoComplete(done);
                    }
                });
            }
        }).start();
    }

    // Each row becomes one struct whose public fields take the columns of the same name.
    private static <T> void readRows(Cursor c, ArrayList<T> list, Class<T> type) {
        try {
            while (c.moveToNext()) {
                // Each struct needs a public no-argument constructor. Reflection errors are
                // rethrown as IllegalStateException after the cursor is closed.
                T item = type.newInstance();
                // getFields returns public fields only, inherited ones included.
                for (Field field : type.getFields()) {
                    int index = c.getColumnIndex(field.getName());
                    // A missing column, a NULL value or a static field leaves the struct's default
                    // value in place.
                    if (index < 0 || c.isNull(index) || Modifier.isStatic(field.getModifiers()))
                        continue;
                    Class<?> fieldType = field.getType();
                    // Only these six field types are filled; fields of any other type keep their
                    // defaults. A boolean is true for any nonzero integer.
                    if (fieldType == int.class)
                        field.setInt(item, c.getInt(index));
                    else if (fieldType == long.class)
                        field.setLong(item, c.getLong(index));
                    else if (fieldType == float.class)
                        field.setFloat(item, c.getFloat(index));
                    else if (fieldType == double.class)
                        field.setDouble(item, c.getDouble(index));
                    else if (fieldType == boolean.class)
                        field.setBoolean(item, c.getInt(index) != 0);
                    else if (fieldType == String.class)
                        field.set(item, c.getString(index));
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is always closed here, so callers must not use it after passing it in.
            c.close();
        }
    }
}
