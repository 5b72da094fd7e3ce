/*
 * Sets up the app's SQLite files and answers queries against them. BuildDatabases must run first:
 * it opens the price file into G.databasePrice and the main file into G.database. Depending on the
 * stored version, it first creates the file or recopies it from the app's assets. Every search
 * method then reads through these shared static handles, clears a list the caller passes in and
 * fills it with struct objects built from a cursor. One price-list search does this on a new
 * thread and reports back through OnDoCompleteListener. NetReadDataDls asks the web service for
 * download records on a background thread and parses the JSON reply.
 */
package modules;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import listener.OnDoCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructCompany;
import struct.StructData;
import struct.StructPriceList;

public class ModuleDatabase {

    //WebServiceData Status
    private final static int DATA_FAIL = 0;
    private final static int DATA_RECEIVED = 1;
    private final static int DATA_SEND = 2;

    /**
     * Starts at DATA_FAIL; the three constants above give its possible values 0, 1 and 2.
     */
    private static int Status = DATA_FAIL;

    //Build Database
    public static void BuildDatabases() {

        // Both paths are built by plain concatenation, so G.DIR_APP_DATABASE must end with a path
        // separator for the files to land inside that directory.
        File DBPrice = new File(G.DIR_APP_DATABASE + "dbPrice.sqlite");
        File DataBase = new File(G.DIR_APP_DATABASE + "EAdatabase.sqlite");

        try {
            // The price file is always opened and given its table. The only difference between the
            // branches is whether an existing file is deleted first.
            if (!DBPrice.exists()) {
                G.databasePrice = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "dbPrice.sqlite", null);
                createTablePriceIfNotExists();
            } else {
                // Any stored version other than 28 deletes the price file, so the reopen below
                // creates an empty file and the Price table starts with no rows. This check runs
                // before Preferences.setDataBaseVersion(28) further down.
                if (G.DataBaseVersion != 28) {
                    DBPrice.delete();
                }
                G.databasePrice = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "dbPrice.sqlite", null);
                // CREATE TABLE IF NOT EXISTS keeps an existing Price table and its rows, so a
                // version-28 file keeps its data.
                createTablePriceIfNotExists();
            }
        } catch (Exception E) {
            // A failure here is only printed. The main database block below still runs, so
            // G.databasePrice may be unset while G.database opens.
            E.printStackTrace();
        }

        try {

            // Cases for the main file: missing means copy from assets; present with version 28
            // means open and return; present with any other version, e.g. 27, means delete and
            // recopy.
            if (!DataBase.exists()) {
                Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
            } else if (G.DataBaseVersion == 28) {
                // Returning here skips the version write and createDatabaseIfNotExists, so an
                // already current file is trusted to have all its tables.
                G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);
                return;
            } else if (!DataBase.exists()) {
                Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
            } else {

                // The existing file and every row in it are discarded in favour of a fresh asset
                // copy.
                DataBase.delete();
                Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
            }

            // Reached after every fresh copy. Storing 28 makes the next call take the early-return
            // path above.
            Preferences.setDataBaseVersion(28);
            G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);
            // Adds any main table the asset copy lacks. Tables the copy already has are left with
            // their rows and columns unchanged.
            createDatabaseIfNotExists();

        } catch (Exception E) {
            // If copying or opening throws, only the stack trace is printed. G.database may then
            // be left without a handle from this call.
            E.printStackTrace();
        }
    }
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static long DAY_MS = 24 * 60 * 60 * 1000;

    //Creating the main tables if they do not exist
    private static void createDatabaseIfNotExists() {
        // Every statement uses IF NOT EXISTS, so an existing table is never altered. A column
        // added to one of these definitions will not reach an older table, and isColumnExists
        // below can test for that case.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'DataDls' (" +
                "'id' INTEGER PRIMARY KEY  NOT NULL ," +
                "'code' INTEGER," +
                "'type' VARCHAR," +
                "'row' INTEGER DEFAULT (0) ," +
                "'title' VARCHAR," +
                "'dlData_subTitle' VARCHAR," +
                "'name' VARCHAR," +
                "'date' VARCHAR," +
                "'edition' INTEGER," +
                "'description' TEXT," +
                "'fileName' VARCHAR," +
                "'fileSize' INTEGER DEFAULT (0) ," +
                "'done' BOOL DEFAULT (0) )");
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'testsData' (" +
                "'id' INTEGER PRIMARY KEY  NOT NULL ," +
                "'testType' VARCHAR," +
                "'testRow' INTEGER DEFAULT (0) ," +
                "'testTitle' VARCHAR," +
                "'testFileName' VARCHAR," +
                "'testSource' VARCHAR )");
        // Both this table and priceSeasonData are filtered on title by the price search methods
        // below. Prices are stored as VARCHAR, so they come back as strings.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'priceListData' (" +
                "'id' INTEGER PRIMARY KEY  NOT NULL ," +
                "'title' VARCHAR," +
                "'seasonNo' INTEGER DEFAULT (0) ," +
                "'seasonName' VARCHAR," +
                "'number' VARCHAR," +
                "'description' TEXT," +
                "'unit' VARCHAR," +
                "'price' VARCHAR," +
                "'price97' VARCHAR," +
                "'price96' VARCHAR," +
                "'price95' VARCHAR," +
                "'price94' VARCHAR," +
                "'price93' VARCHAR," +
                "'price92' VARCHAR," +
                "'price88' VARCHAR," +
                "'price87' VARCHAR," +
                "'favorite' INTEGER DEFAULT (0) )");
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'priceSeasonData' (" +
                "'id' INTEGER PRIMARY KEY  NOT NULL ," +
                "'title' VARCHAR," +
                "'seasonNo' INTEGER DEFAULT (0) ," +
                "'seasonName' VARCHAR)");
        // searchCompany returns only rows whose cShow is 1. The default of 1 makes new rows
        // visible unless cShow is set to 0.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'companies' (" +
                "'id' INTEGER PRIMARY KEY  NOT NULL ," +
                "'code' INTEGER," +
                "'name' VARCHAR," +
                "'field' VARCHAR," +
                "'activity' TEXT," +
                "'fullActivity' TEXT," +
                "'tel' VARCHAR," +
                "'fax' VARCHAR," +
                "'address' VARCHAR," +
                "'postalCode' VARCHAR," +
                "'website' VARCHAR," +
                "'email' VARCHAR," +
                "'more' INTEGER DEFAULT (0) ," +
                "'favorite' INTEGER DEFAULT (0) ," +
                "'cShow' INTEGER DEFAULT (1) )");
        // AUTOINCREMENT, as in Events below, keeps SQLite from reusing the id of a deleted row.
        // The other tables use a plain INTEGER PRIMARY KEY.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'Ads' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
                "'appid' INTEGER," +
                "'code' INTEGER," +
                "'type' VARCHAR," +
                "'page' VARCHAR," +
                "'place' VARCHAR," +
                "'title' VARCHAR," +
                "'description' TEXT," +
                "'image' VARCHAR," +
                "'link' VARCHAR," +
                "'noClick' INTEGER DEFAULT (0) ," +
                "'clickLimit' INTEGER DEFAULT (0) ," +
                "'timeStart' INTEGER DEFAULT (0) ," +
                "'timeLimit' INTEGER DEFAULT (0) ," +
                "'priority' INTEGER DEFAULT (0) ," +
                "'status' INTEGER DEFAULT (1) )");
        // Each date is kept twice: as a millisecond count in a DOUBLE column for comparison, and
        // as a VARCHAR text form.
        G.database.execSQL("CREATE  TABLE  IF NOT EXISTS 'Events' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
                "'appid' INTEGER," +
                "'code' INTEGER," +
                "'category' VARCHAR," +
                "'field' VARCHAR," +
                "'eventType' VARCHAR," +
                "'iranCode' VARCHAR," +
                "'state' VARCHAR," +
                "'city' VARCHAR," +
                "'title' TEXT," +
                "'note' TEXT," +
                "'description' TEXT," +
                "'image' VARCHAR," +
                "'tel' VARCHAR," +
                "'mobile' VARCHAR," +
                "'email' VARCHAR," +
                "'website' VARCHAR," +
                "'address' TEXT," +
                "'startDateMS' DOUBLE DEFAULT (0) ," +
                "'startDate' VARCHAR," +
                "'finishDateMS' DOUBLE DEFAULT (0) ," +
                "'finishDate' VARCHAR," +
                "'notify' INTEGER DEFAULT (0) ," +
                "'notificationDateMS' DOUBLE DEFAULT (0) ," +
                "'notificationDate' VARCHAR," +
                "'status' INTEGER DEFAULT (0) )");
    }

    //Creating Table Price if not exists
    private static void createTablePriceIfNotExists() {
        // This table lives in the separate price file held by G.databasePrice, not in G.database.
        // Every column except id is text.
        G.databasePrice.execSQL("CREATE  TABLE  IF NOT EXISTS 'Price' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
                "'type' VARCHAR," +
                "'name' VARCHAR," +
                "'note' VARCHAR," +
                "'size' VARCHAR," +
                "'unit' VARCHAR," +
                "'price' VARCHAR," +
                "'change' VARCHAR," +
                "'operator' VARCHAR," +
                "'weight' VARCHAR," +
                "'description' VARCHAR," +
                "'website' VARCHAR)");
    }

    //تابع بررسی ستون از قبل موجود
    public static boolean isColumnExists(SQLiteDatabase db, String tableName, String colName) {
        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            if (res != null) {
                while (res.moveToNext()) {
                    // The match ignores case, so "Price" finds a column named "price". colName
                    // must not be null.
                    if (colName.equalsIgnoreCase(res.getString(res.getColumnIndex("name")))) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            // The finally block closes the cursor on both the early true return and the false
            // return.
            if (res != null) res.close();
        }
    }

    //Creating Table Video if not exists
    private static void createTableVideoIfNotExists() {
        // Writes through G.databaseVideo, which must already be open. Every column except id is
        // declared VARCHAR.
        G.databaseVideo.execSQL("CREATE  TABLE  IF NOT EXISTS 'Video' (" +
                "'id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ," +
                "'appid' VARCHAR," +
                "'logo' VARCHAR," +
                "'producer' VARCHAR," +
                "'title' VARCHAR," +
                "'buy' VARCHAR," +
                "'duration' VARCHAR," +
                "'date' VARCHAR," +
                "'teacher' VARCHAR," +
                "'category_id' VARCHAR," +
                "'video_link' VARCHAR," +
                "'site_link' VARCHAR," +
                "'buy_link' VARCHAR," +
                "'cover_image' VARCHAR," +
                "'like' VARCHAR," +
                "'view_click' VARCHAR," +
                "'view' VARCHAR," +
                "'view_complete' VARCHAR," +
                "'view_user' VARCHAR," +
                "'site_click' VARCHAR," +
                "'buy_click' VARCHAR," +
                "'user_like' VARCHAR," +
                "'user_view' VARCHAR," +
                "'status' VARCHAR)");
    }

    //Searching in table Data

    public static void searchDataBase(ArrayList<StructData> dataName, String nName, String word) {
        // The list is emptied first, so on return it holds only this query's rows. When word is
        // null or empty, nName must not be null, because nName.equals is then evaluated.
        dataName.clear();
        Cursor c;
        // && binds tighter than ||. A non-empty word always takes the LIKE query. With an empty
        // word, type "01" is ordered by code ascending and any other type by row descending.
        // Example: nName "05", word "" fails the outer test and goes to the else branch.
        if (word != null && !word.equals("") || nName.equals("01")) {
            if (word != null && !word.equals("") || !nName.equals("01")) {
                // Each % wraps the word, so "beam" matches any title or name that contains it
                // anywhere.
                c = G.database.rawQuery("SELECT * FROM 'DataDls' WHERE type=? AND (title LIKE ? OR name LIKE ?) ORDER BY row DESC", new String[]{String.valueOf(nName), "%" + word + "%", "%" + word + "%"});
            } else {
                c = G.database.rawQuery("SELECT * FROM 'DataDls' WHERE type=? ORDER BY code ASC", new String[]{String.valueOf(nName)});
            }
        } else {
            c = G.database.rawQuery("SELECT * FROM 'DataDls' WHERE type=? ORDER BY row DESC", new String[]{String.valueOf(nName)});
        }
        int i = 0;
        while (c.moveToNext()) {
            StructData sData = new StructData();
            sData.id = c.getInt(c.getColumnIndex("id"));
            sData.type = c.getString(c.getColumnIndex("type"));
            sData.code = c.getInt(c.getColumnIndex("code"));
            // The stored row column is not read. Rows are numbered 1, 2, 3… in cursor order
            // instead, e.g. the third returned record gets row 3.
            sData.row = ++i;
            sData.title = c.getString(c.getColumnIndex("title"));
            sData.name = c.getString(c.getColumnIndex("name"));
            sData.date = c.getString(c.getColumnIndex("date"));
            sData.description = c.getString(c.getColumnIndex("description"));
            sData.fileName = c.getString(c.getColumnIndex("fileName"));
            sData.fileSize = c.getInt(c.getColumnIndex("fileSize"));
            sData.done = c.getInt(c.getColumnIndex("done"));
            dataName.add(sData);
        }
        // The cursor is closed only after every row has been copied into the list.
        c.close();
    }

    /**
     * Four queries, chosen by whether sNo is 0 and whether word is empty. Example: groupName "A",
     * sNo 3, word "" takes the season-only branch, while sNo 0 with word "" returns the whole
     * group ordered by id.
     */
    public static void searchPriceList(ArrayList<StructPriceList> dataName, String groupName, int sNo, String word) {
        dataName.clear();
        Cursor c;
        if (word != null && !word.equals("") || sNo != 0) {
            if (sNo == 0 && word != null && !word.equals("")) {
                c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND (description LIKE ? OR number LIKE ?) ORDER BY id ASC", new String[]{String.valueOf(groupName), "%" + word + "%", "%" + word + "%"});
            } else if (sNo != 0 && (word == null || word.equals(""))) {
                // groupName and word are bound as parameters, but sNo is written into the SQL as a
                // quoted literal such as '3'. SQLite converts that literal when comparing it with
                // the INTEGER seasonNo column.
                c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND seasonNo='" + sNo + "' ORDER BY id ASC", new String[]{String.valueOf(groupName)});
            } else {
                c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND seasonNo='" + sNo + "' AND (description LIKE ? OR number LIKE ?) ORDER BY id ASC", new String[]{String.valueOf(groupName), "%" + word + "%", "%" + word + "%"});
            }
        } else {
            // With no word and season 0, every row of the group is returned.
            c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? ORDER BY id ASC", new String[]{String.valueOf(groupName)});
        }
        while (c.moveToNext()) {
            StructPriceList pData = new StructPriceList();
            pData.id = c.getInt(c.getColumnIndex("id"));
            pData.title = c.getString(c.getColumnIndex("title"));
            pData.seasonNo = c.getInt(c.getColumnIndex("seasonNo"));
            pData.seasonName = c.getString(c.getColumnIndex("seasonName"));
            pData.number = c.getString(c.getColumnIndex("number"));
            pData.description = c.getString(c.getColumnIndex("description"));
            pData.unit = c.getString(c.getColumnIndex("unit"));
            pData.price = c.getString(c.getColumnIndex("price"));
            pData.favorite = c.getInt(c.getColumnIndex("favorite"));
            dataName.add(pData);
        }
        c.close();
    }

    /**
     * Runs the same four-way query as the synchronous overload on a new thread and returns at
     * once. The caller must wait for the listener before reading dataName.
     */
    public static void searchPriceList(final ArrayList<StructPriceList> dataName, final String groupName, final int sNo, final String word, final OnDoCompleteListener listener) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (dataName) { // searches of one list run one after the other
                dataName.clear();
                Cursor c;
                if (word != null && !word.equals("") || sNo != 0) {
                    if (sNo == 0 && word != null && !word.equals("")) {
                        c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND (description LIKE ? OR number LIKE ?) ORDER BY id ASC", new String[]{String.valueOf(groupName), "%" + word + "%", "%" + word + "%"});
                    } else if (sNo != 0 && (word == null || word.equals(""))) {
                        c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND seasonNo='" + sNo + "' ORDER BY id ASC", new String[]{String.valueOf(groupName)});
                    } else {
                        c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? AND seasonNo='" + sNo + "' AND (description LIKE ? OR number LIKE ?) ORDER BY id ASC", new String[]{String.valueOf(groupName), "%" + word + "%", "%" + word + "%"});
                    }
                } else {
                    c = G.database.rawQuery("SELECT * FROM priceListData WHERE title=? ORDER BY id ASC", new String[]{String.valueOf(groupName)});
                }
                while (c.moveToNext()) {
                    StructPriceList pData = new StructPriceList();
                    // As in the synchronous version, id and favorite are read as well.
                    pData.id = c.getInt(c.getColumnIndex("id"));
                    pData.title = c.getString(c.getColumnIndex("title"));
                    pData.seasonNo = c.getInt(c.getColumnIndex("seasonNo"));
                    pData.seasonName = c.getString(c.getColumnIndex("seasonName"));
                    pData.number = c.getString(c.getColumnIndex("number"));
                    pData.description = c.getString(c.getColumnIndex("description"));
                    pData.unit = c.getString(c.getColumnIndex("unit"));
                    pData.price = c.getString(c.getColumnIndex("price"));
                    pData.favorite = c.getInt(c.getColumnIndex("favorite"));
                    dataName.add(pData);
                }
                c.close();
                // The listener always receives true and is called on the worker thread, not the
                // caller's. If the query throws, the thread ends before this call.
                listener.onDoComplete(true);
                }
            }
        });
        // The list is cleared and refilled later, on the worker thread.
        thread.start();
    }

    /**
     * A null or empty groupName lists the seasons of every group. Only id, title, seasonNo and
     * seasonName are filled in each entry.
     */
    public static void getPriceSeasonName(ArrayList<StructPriceList> dataName, String groupName) {
        dataName.clear();
        Cursor c;
        if (groupName != null && !groupName.equals("")) {
            c = G.database.rawQuery("SELECT * FROM priceSeasonData WHERE title=? ORDER BY id ASC", new String[]{groupName});
        } else {
            c = G.database.rawQuery("SELECT * FROM priceSeasonData ORDER BY id ASC", null);
        }
        while (c.moveToNext()) {
            StructPriceList pData = new StructPriceList();
            pData.id = c.getInt(c.getColumnIndex("id"));
            pData.title = c.getString(c.getColumnIndex("title"));
            pData.seasonNo = c.getInt(c.getColumnIndex("seasonNo"));
            pData.seasonName = c.getString(c.getColumnIndex("seasonName"));
            dataName.add(pData);
        }
        c.close();
    }

    public static void searchCompany(ArrayList<StructCompany> dataInfo, String word) {
        dataInfo.clear();
        // A null word is concatenated as the text "null", so the pattern becomes %null%. Only
        // companies with cShow set to 1 are returned.
        Cursor c = G.database.rawQuery("SELECT * FROM companies WHERE (name LIKE ? OR activity LIKE ?) AND cShow=1 ORDER BY id ASC", new String[]{"%" + word + "%", "%" + word + "%"});
        while (c.moveToNext()) {
            StructCompany cData = new StructCompany();
            cData.id = c.getInt(c.getColumnIndex("id"));
            cData.name = c.getString(c.getColumnIndex("name"));
            cData.activity = c.getString(c.getColumnIndex("activity"));
            cData.tel = c.getString(c.getColumnIndex("tel"));
            cData.fax = c.getString(c.getColumnIndex("fax"));
            cData.address = c.getString(c.getColumnIndex("address"));
            cData.website = c.getString(c.getColumnIndex("website"));
            cData.email = c.getString(c.getColumnIndex("email"));
            // fullActivity, field, postalCode and favorite are not copied into the struct.
            cData.more = c.getInt(c.getColumnIndex("more"));
            dataInfo.add(cData);
        }
        c.close();
    }

    public static void NetReadDataDls() {

        // Returns without starting any thread unless Commands.readNetworkStatus() reports at least
        // 2.
        if (Commands.readNetworkStatus() < 2)
            return;
        Thread thread = null;
        thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Read Data From WebService

                final ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataSend(boolean done) {

                    }

                    @Override
                    public void onDataReceive(final String data) {

                        // A null reply is ignored and nothing is parsed.
                        if (data == null) {
                            return;
                        } else {
                            try {
                                JSONArray array = new JSONArray(data);
                                // Every element must carry all thirteen keys. A missing key or
                                // wrong type makes getInt or getString throw JSONException, which
                                // ends the loop and goes to the handler below.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    StructData sData = new StructData();
                                    sData.id = object.getInt("id");
                                    sData.code = object.getInt("code");
                                    sData.type = object.getString("type");
                                    sData.row = object.getInt("row");
                                    sData.title = object.getString("title");
                                    sData.subtitle = object.getString("subtitle");
                                    sData.name = object.getString("name");
                                    sData.description = object.getString("description");
                                    sData.fileName = object.getString("fileName");
                                    sData.fileSize = object.getInt("fileSize");
                                    sData.done = object.getInt("done");
                                    sData.favorite = object.getInt("favorite");
                                    sData.fshow = object.getInt("fshow");
                                }
                            } catch (JSONException e) {
                                // A reply that is not a JSON array but contains "No Data Found" is
                                // logged at info level before the trace is printed.
                                if (data.toString().contains("No Data Found")) {
                                    Log.i("LOG", "DataDls - No Data Found");
                                }
                                e.printStackTrace();
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFail(int status) {

                    }
                };

                // The map is left empty, so the request carries no input arguments.
                HashMap<String, String> inputArguments = new HashMap<>();

                ModuleWebServiceVolley client = new ModuleWebServiceVolley();
                // The endpoint is the web-service base address with "readDataDls" appended. Both
                // timeouts are 10000 ms, i.e. 10 seconds.
                client.url(G.WEBSITE_WEBSERVICE_COMMAND+"readDataDls")
                        .inputArguments(inputArguments)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();

            }
        });
        thread.start();
    }

    //Builds the main database, transferring the old dlData when upgrading from version 1
    private static void BuildDatabases2() {

        // Only stored version 28 takes the early return. Every other path ends by storing 28 and
        // opening the file again at the bottom.
        final File DataBase = new File(G.DIR_APP_DATABASE + "EAdatabase.sqlite");

        try {
            if (!DataBase.exists()) {
                if (DataBase.exists()) {
                    DataBase.delete();
                    Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
                } else {
                    Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
                }
                Preferences.setDataBaseVersion(28);

            } else if (G.DataBaseVersion == 28) {
                // For version 28 the existing file is opened as is and nothing is copied,
                // transferred or created.
                G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);
                return;
            } else {
                if (!DataBase.exists()) {
                    Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
                } else if (G.DataBaseVersion == 1) {
                    // On a reported success the file is reopened and the dlData table is dropped.
                    // On failure the file is deleted and replaced with a fresh asset copy.
                    OnDoCompleteListener listener = new OnDoCompleteListener() {
                        @Override
                        public void onDoComplete(boolean complete) {
                            if (complete) {
                                G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);
                                G.database.execSQL("DROP TABLE IF EXISTS dlData");
                            } else {
                                DataBase.delete();
                                Commands.copyFromAssets("EAdatabase.sqlite", G.DIR_APP_DATABASE + "EAdatabase.sqlite");
                            }
                        }
                    };
                    // G.database is opened before G.dlDATAOld is handed to
                    // Commands.transferDlData, which reports its outcome through the listener
                    // above.
                    G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);
                    Commands.transferDlData(G.dlDATAOld, listener);
                }
                // Stored once transferDlData returns, whatever outcome the listener reports.
                Preferences.setDataBaseVersion(28);
            }
            // Reached by every path except the version-28 return, so G.database ends up holding a
            // freshly opened handle on the current file.
            G.database = SQLiteDatabase.openOrCreateDatabase(G.DIR_APP_DATABASE + "EAdatabase.sqlite", null);

        } catch (Exception E) {
            E.printStackTrace();
        }
    }
}
