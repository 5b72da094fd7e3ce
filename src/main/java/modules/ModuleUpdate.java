/*
 * Refreshes one of three data sets (material prices, file records or ads) from a web service into
 * SQLite tables and shared lists in G, chosen by the dbName given to execute. Each set runs as a
 * small state machine: a static OnUpdateListener per set receives integer statuses posted to
 * G.HANDLER, and each step (network read, delete, insert) posts the next status on success. Prices
 * go 11, 12, 21, 31, 40; files and ads go 11, 21, 40; 2 and 3 signal a transport failure or a
 * parse exception at a network step. The caller's listener learns the outcome through the UPDATE_
 * codes on the price and file paths, while the ads path never calls it and instead falls back to
 * reading the stored Ads table when the network step fails.
 */
package modules;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import listener.OnUpdateListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import struct.StructAds;
import struct.StructData;
import struct.StructPrice;

//=============================================================================
public class ModuleUpdate {

//=============================================================================
    private OnUpdateListener listener;
    /**
     * Selects which update execute starts; only the exact strings "MaterialPrice", "Files" and
     * "Ads" start anything.
     */
    private String dbName;
    /**
     * The three state machines are static, so starting another update of the same set from any
     * ModuleUpdate replaces this one, and statuses still queued then reach the newer machine and
     * that instance's fields.
     */
    private static OnUpdateListener onUpdateListenerMP;
    private static OnUpdateListener onUpdateListenerFiles;
    private static OnUpdateListener onUpdateListenerAds;
    /**
     * Holds file records parsed from the network between the read step (status 11) and the write
     * step (status 21); it is cleared before each read and after each write attempt.
     */
    private ArrayList<StructData> NewFiles = new ArrayList<>();
    /**
     * Set to the id of each parsed file in turn, so it ends as the id of the last element in the
     * response, not necessarily the largest: ids 7, 9, 8 leave 8. It is not reset between runs of
     * the same instance.
     */
    private int lastFileId = 0;
    /**
     * Codes sent to the caller's listener. 2 and 3 double as the internal statuses the state
     * machines treat as failure and exception, because the network callbacks post UPDATE_FAIL and
     * UPDATE_EXCEPTION straight into them.
     */
    private int UPDATE_COMPLETE = 1;
    private int UPDATE_FAIL = 2;
    private int UPDATE_EXCEPTION = 3;

//=============================================================================
    public ModuleUpdate listener(OnUpdateListener listener) {
        // Both setters return this for chaining. Both must be set before execute: execute calls
        // equals on dbName, so a null dbName throws NullPointerException, and the price and file
        // paths call the listener without a null check.
        this.listener = listener;
        return this;
    }

//=============================================================================
    public ModuleUpdate dbName(String dbName) {
        this.dbName = dbName;
        return this;
    }

//=============================================================================
    public ModuleUpdate execute() {
        // Dispatch is by exact, case-sensitive name; any other value starts nothing and no
        // listener is notified.
        if (dbName.equals("MaterialPrice"))
            UpdateMaterialPrice();
        else if (dbName.equals("Files"))
            UpdateFiles();
        else if (dbName.equals("Ads"))
            UpdateAds();

        // Returns at once; the work goes on through posted statuses and background threads after
        // execute has returned.
        return this;
    }


//==============================================================================
    // UPDATE MATERIAL PRICE FROM SERVER
    private void UpdateMaterialPrice() {

    //==========================================================================
        // START THE UPDATE (STATUS 11 IS HANDLED AFTER THE LISTENER IS SET)
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // The static field is read inside run(), not before posting, which is what lets
                // the queued runnable use the listener assigned below.
                onUpdateListenerMP.onUpdateStatus(11);
            }
        });


    //==========================================================================
        onUpdateListenerMP = new OnUpdateListener() {
            // Status flow for prices: 11 clears G.FullPrice and starts the first read, 12 starts
            // the second read, 21 deletes the stored rows, 31 inserts G.FullPrice, and 40
            // finishes. A step posts the next number only on success, so a failing step stops the
            // chain there.
            @Override
            public void onUpdateStatus(int Status) {

            //==========================================
                if (Status == 2) {
                    // UPDATE STATUS (FAIL)
                    listener.onUpdateStatus(UPDATE_FAIL);
                }

            //==========================================
                else if (Status == 3) {
                    // EXCEPTION
                    listener.onUpdateStatus(UPDATE_EXCEPTION);
                }

            //==========================================
                else if (Status == 11) {
                    // REMOVE PREVIOUS DATA
                    G.FullPrice.clear();
                    // READ FROM WEBSERVICE
                    NetReadPrice();
                }


            //==========================================
                else if (Status == 12) {
                    // READ FROM WEBSERVICE
                    NetReadPriceC();
                }

            //==========================================
                else if (Status == 21) {
                    // DELETE ALL PREVIOUS RECORDS
                    deleteAllPrice(G.databasePrice, "Price");
                }

            //==========================================
                else if (Status == 31) {
                    // INSERT NEW PRICE
                    insertPrice(G.databasePrice, "Price", G.FullPrice);
                }


            //==========================================
                else if (Status == 40) {
                    // THIS IS THE LAST PART
                    // SAVE LAST UPDATE OF PRICE IN MILLISECOND
                    Preferences.setLastPriceUpdateMS(System.currentTimeMillis());
                    // Reached only after insertPrice posts 40, that is after the insert loop
                    // finished and setTransactionSuccessful ran; the saved time is the moment this
                    // status is handled.
                    listener.onUpdateStatus(UPDATE_COMPLETE);
                }
            }
        };
    }


//==============================================================================
    // NETWORK SECTION
    // Read Material Prices from Network
    private void NetReadPrice() {
        // Check Network Connection
        if (Commands.readNetworkStatus() < 2)
            return;


        // Read from WebService in a Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request is built on a new thread. The network check above returns without
                // posting any status when readNetworkStatus is below 2, so in that case neither
                // the state machine nor the caller's listener hears anything more.
                ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listener =  new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String Result) {
                        // A null Result posts nothing, which likewise leaves the chain with no
                        // further status.
                        if (Result != null) {
                            try {
                                // Each element must carry every key read below: getInt and
                                // getString throw JSONException for a missing key, and getInt also
                                // throws when the value cannot be read as a number. That aborts
                                // the batch and posts UPDATE_EXCEPTION, although earlier elements
                                // were already added to G.FullPrice.
                                JSONArray jarray = new JSONArray(Result);
                                for (int i = 0; i < jarray.length(); i++) {
                                    // Read JSON Array
                                    JSONObject object = jarray.getJSONObject(i);
                                    StructPrice structPrice = new StructPrice();
                                    structPrice.id = object.getInt("id");
                                    structPrice.type = object.getString("type");
                                    structPrice.name = object.getString("name");
                                    structPrice.note = object.getString("note");
                                    structPrice.size = object.getString("size");
                                    structPrice.unit = object.getString("unit");
                                    structPrice.price = object.getString("price");
                                    structPrice.change = object.getString("change");
                                    structPrice.weight = object.getString("weight");
                                    structPrice.description = object.getString("description");
                                    // Rows accumulate in the shared G.FullPrice list that status
                                    // 11 cleared; this first read does not set website, so these
                                    // entries keep whatever a new StructPrice holds for it.
                                    G.FullPrice.add(structPrice);
                                }

                                // Success moves to 12, whose second read appends to the same list
                                // instead of replacing it.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpdateListenerMP.onUpdateStatus(12);
                                    }
                                });
                            } catch (final JSONException e) {
                                // Both catch blocks post status 3, which the price state machine
                                // forwards to the caller as UPDATE_EXCEPTION; only this
                                // JSONException branch also prints the stack trace.
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpdateListenerMP.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                                e.printStackTrace();
                            }
                            catch (final Exception e) {
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpdateListenerMP.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int returnCode) {
                        // Any transport failure posts 2, forwarded to the caller as UPDATE_FAIL;
                        // returnCode is not used.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerMP.onUpdateStatus(UPDATE_FAIL);
                            }
                        });
                    }

                    @Override
                    public void onDataSend(boolean Result) {

                    }
                };

                // SET URL AND ARGUMENTS THEN RUN THE WEBSERVICE VOLLEY
                HashMap<String, String> inputArguments = new HashMap<String, String>();
                // No arguments are sent; 10000 is passed as both the connection and the socket
                // timeout.
                moduleWebServiceVolley.url("https://service-host.example/service.php?action=readPrice")
                        .inputArguments(inputArguments)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        }).start();
    }


//==============================================================================
    // NETWORK SECTION
    // Read Material Prices from Network
    private void NetReadPriceC() {
        // Check Network Connection
        if (Commands.readNetworkStatus() < 2)
            return;


        // Read from WebService in a Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Second price read with the same shape as NetReadPrice, except that it also reads
                // website and on success jumps to 21 to replace the stored table.
                ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
                ModuleWebServiceVolley.Listener listener =  new ModuleWebServiceVolley.Listener() {
                    @Override
                    public void onDataReceive(String Result) {
                        if (Result != null) {
                            try {
                                JSONArray jarray = new JSONArray(Result);
                                for (int i = 0; i < jarray.length(); i++) {
                                    // Read JSON Array
                                    JSONObject object = jarray.getJSONObject(i);
                                    StructPrice structPrice = new StructPrice();
                                    structPrice.id = object.getInt("id");
                                    structPrice.type = object.getString("type");
                                    structPrice.name = object.getString("name");
                                    structPrice.note = object.getString("note");
                                    structPrice.size = object.getString("size");
                                    structPrice.unit = object.getString("unit");
                                    structPrice.price = object.getString("price");
                                    structPrice.change = object.getString("change");
                                    structPrice.weight = object.getString("weight");
                                    structPrice.description = object.getString("description");
                                    // website is required here, so a response element without it
                                    // throws JSONException and ends the run with UPDATE_EXCEPTION.
                                    structPrice.website = object.getString("website");
                                    // Appended after the first read's entries: with 30 rows from
                                    // the first response and 12 from this one, G.FullPrice holds
                                    // 42 entries when status 21 runs.
                                    G.FullPrice.add(structPrice);
                                }

                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posting 21 rather than calling deleteAllPrice directly
                                        // keeps the delete on the handler's thread, like every
                                        // other state change.
                                        onUpdateListenerMP.onUpdateStatus(21);
                                    }
                                });
                            } catch (final JSONException e) {
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpdateListenerMP.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                                e.printStackTrace();
                            }
                            catch (final Exception e) {
                                G.HANDLER.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onUpdateListenerMP.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int returnCode) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerMP.onUpdateStatus(UPDATE_FAIL);
                            }
                        });
                    }

                    @Override
                    public void onDataSend(boolean Result) {

                    }
                };

                // SET URL AND ARGUMENTS THEN RUN THE WEBSERVICE VOLLEY
                HashMap<String, String> inputArguments = new HashMap<String, String>();
                moduleWebServiceVolley.url("https://service-host.example/service.php?action=readPriceC")
                        .inputArguments(inputArguments)
                        .listener(listener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .read();
            }
        }).start();
    }


//==============================================================================
    // After Read from Network Delete Previous Records in the Table Price
    private void deleteAllPrice(SQLiteDatabase db, String sTable) {
        // The filter id > 0 removes every row with a positive id; rows with id 0 or below remain.
        // The delete runs on the handler's thread outside the insert transaction, so it is not
        // undone if the later inserts roll back.
        db.delete(sTable, "id > ?", new String[]{String.valueOf(0)});

        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Posted only after delete returns, so insertion cannot start before the old rows
                // are gone.
                onUpdateListenerMP.onUpdateStatus(31);
            }
        });
    }


//==============================================================================
    // After Delete New Records Should be Inserted in the Database
    // Update New Prices in the Database
    private void insertPrice(final SQLiteDatabase DataBase, final String sTable,
                             final ArrayList<StructPrice> Prices) {
        // Copy Price in SQLPrice table in Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-exclusive transaction groups all inserts so they commit together on
                // setTransactionSuccessful or are discarded by endTransaction.
                DataBase.beginTransactionNonExclusive();
                try {
                    for (StructPrice structPrice : Prices) {
                        ContentValues values = new ContentValues();
                        values.put("id", structPrice.id);
                        values.put("type", structPrice.type);
                        values.put("name", structPrice.name);
                        values.put("note", structPrice.note);
                        values.put("size", structPrice.size);
                        values.put("unit", structPrice.unit);
                        values.put("price", structPrice.price);
                        values.put("change", structPrice.change);
                        // Neither price reader assigns operator, so this stores whatever value a
                        // new StructPrice holds for it.
                        values.put("operator", structPrice.operator);
                        values.put("weight", structPrice.weight);
                        values.put("description", structPrice.description);
                        // Entries from the first read carry no parsed website, so only those from
                        // the second read store one taken from the response.
                        values.put("website", structPrice.website);
                        DataBase.insert(sTable, null, values);
                    }
                    // Reached only when no insert threw; SQLiteDatabase.insert reports a rejected
                    // row by returning -1 rather than throwing, so such a row does not stop the
                    // loop or the commit.
                    DataBase.setTransactionSuccessful();

                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // Status 40 saves the update time and tells the caller
                            // UPDATE_COMPLETE.
                            onUpdateListenerMP.onUpdateStatus(40);
                        }
                    });
                }
                catch (final Exception e) {
                    // An exception skips setTransactionSuccessful, so endTransaction rolls the
                    // inserts back; no status is posted, so the caller's listener is not called
                    // for this run.
                    e.printStackTrace();
                }
                finally {
                    // The finally block ends the transaction opened above, committing or rolling
                    // back depending on whether setTransactionSuccessful ran.
                    DataBase.endTransaction();
                }
            }
        }).start();
    }

//==============================================================================
    // UPDATE FILES FROM SERVER
    private void UpdateFiles() {

    //==========================================================================
        // START THE UPDATE (STATUS 11 IS HANDLED AFTER THE LISTENER IS SET)
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Same queued start as for prices: the runnable reads onUpdateListenerFiles when
                // it runs, after the assignment below.
                onUpdateListenerFiles.onUpdateStatus(11);
            }
        });


    //==========================================================================
        onUpdateListenerFiles = new OnUpdateListener() {
            // Status flow for files: 11 clears NewFiles and reads, 21 writes them, 40 finishes.
            // The caller therefore sees only UPDATE_COMPLETE or UPDATE_FAIL on this path, whether
            // a read, a parse or the write fails.
            @Override
            public void onUpdateStatus(int Status) {

            //==========================================
                if (Status == 2) {
                    // UPDATE STATUS (FAIL)
                    listener.onUpdateStatus(UPDATE_FAIL);
                }

            //==========================================
                else if (Status == 3) {
                    // EXCEPTION IS REPORTED AS FAIL
                    listener.onUpdateStatus(UPDATE_FAIL);
                }

            //==========================================
                else if (Status == 11) {
                    // REMOVE PREVIES DATA
                    NewFiles.clear();
                    // READ FROM WEBSERVICE
                    NetReadFiles();
                }

            //==========================================
                else if (Status == 21) {
                    // WRITE IN DATABASE
                    WriteFiles();
                }



            //==========================================
                else if (Status == 40) {
                    // THIS IS THE LAST PART
                    // SAVE LAST FILE ID WHEN UPDATE IT
                    if (lastFileId > 0)
                        Preferences.setLastFileUpdateId(lastFileId);
                    // On an instance that has not parsed any file, lastFileId is still 0 and the
                    // stored id is left alone; the caller is told UPDATE_COMPLETE either way,
                    // including for an empty response.
                    listener.onUpdateStatus(UPDATE_COMPLETE);
                }
            }
        };
    }

//==============================================================================
    // NETWORK SECTION
    // Read Files from Network
    private void NetReadFiles() {
        // Unlike the price reads, this builds the request on the handler's thread without a new
        // thread and without a network-status check.
        ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String Result) {
                if (Result != null) {
                    try {
                        StructData structData;
                        // A parse failure aborts the batch and leaves the records parsed so far in
                        // NewFiles until the next status 11 clears them; they are not written
                        // because 21 is never posted.
                        JSONArray jarray = new JSONArray(Result);
                        for (int i = 0; i < jarray.length(); i++) {
                            // Read JSON Array
                            JSONObject object = jarray.getJSONObject(i);
                            // priority, edition, filesize and status arrive as strings and go
                            // through Integer.parseInt; a non-numeric value throws
                            // NumberFormatException, which the generic handler reports as status
                            // 3. The fixed prefix is removed from file, so a value without it is
                            // stored whole in fileName.
                            structData = new StructData();

                        // ID
                            structData.id = object.getInt("id");

                        // Row
                            structData.row = Integer.parseInt(object.getString("priority"));

                        // Title
                            structData.title = object.getString("title");

                        // SubTitle
                            structData.subtitle = object.getString("subtitle");

                        // Name
                            structData.name = object.getString("name");

                        // Code
                            if (object.getString("code").equals("")) {
                                // An empty code string maps to 0 instead of failing parseInt: ""
                                // gives 0 while "15" gives 15.
                                structData.code = 0;
                            }
                            else {
                                structData.code = Integer.parseInt(object.getString("code"));
                            }

                        // Date
                            structData.date = object.getString("filedate");

                        // Edition
                            structData.edition = Integer.parseInt(object.getString("edition"));

                        // Description
                            structData.description = object.getString("body");

                        // File Name
                            structData.fileName = object.getString("file").replace("http://downloads.example/Downloads/", "");

                        // File Size
                            structData.fileSize = Integer.parseInt(object.getString("filesize"));

                        // Status
                            structData.fshow = Integer.parseInt(object.getString("status"));

                        // Type
                            switch (object.getInt("groupid")) {
                                // groupid values 5 to 15 map to two-digit type strings through
                                // this fixed table, not in numeric order (12 gives "05", 9 gives
                                // "06"); any other groupid leaves type as the new StructData's
                                // default.
                                case 5: structData.type = "01"; break;
                                case 6: structData.type = "02"; break;
                                case 7: structData.type = "03"; break;
                                case 8: structData.type = "04"; break;
                                case 9: structData.type = "06"; break;
                                case 10: structData.type = "07"; break;
                                case 11: structData.type = "08"; break;
                                case 12: structData.type = "05"; break;
                                case 13: structData.type = "09"; break;
                                case 14: structData.type = "11"; break;
                                case 15: structData.type = "10"; break;
                            }

                            // Overwritten on every element, so after the loop it holds the last
                            // element's id.
                            lastFileId = structData.id;
                            NewFiles.add(structData);
                        }

                        // Status 21 starts WriteFiles only after the whole array parsed without
                        // error.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerFiles.onUpdateStatus(21);
                            }
                        });
                    } catch (final JSONException e) {
                        // Both catches post 3, which this state machine reports to the caller as
                        // UPDATE_FAIL.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerFiles.onUpdateStatus(UPDATE_EXCEPTION);
                            }
                        });
                        e.printStackTrace();
                    }
                    catch (final Exception e) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerFiles.onUpdateStatus(UPDATE_EXCEPTION);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int returnCode) {
                // A transport failure posts 2 and ends the run with UPDATE_FAIL; returnCode is
                // ignored.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateListenerFiles.onUpdateStatus(UPDATE_FAIL);
                    }
                });
            }

            @Override
            public void onDataSend(boolean Result) {

            }
        };

        // SET URL AND ARGUMENTS THEN RUN THE WEBSERVICE VOLLEY
        HashMap<String, String> inputArguments = new HashMap<String, String>();
        // appid is sent as the fixed value 2, as in the ads request.
        inputArguments.put("appid", "2");
        // The current G.LastFileUpdateId is sent as lastid; WriteFiles later compares each
        // returned id against the same field to choose between update and insert.
        inputArguments.put("lastid", "" + G.LastFileUpdateId);
        moduleWebServiceVolley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readFiles")
                .inputArguments(inputArguments)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();

    }


//==============================================================================
    // Insert or Update New Files in the Database
    private void WriteFiles() {
        // Copy Files in DataDls table in Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // All updates and inserts share one transaction, committed at endTransaction only
                // if the loop finishes without throwing.
                G.database.beginTransactionNonExclusive();
                try {
                    for (StructData structData : NewFiles) {
                        ContentValues values = new ContentValues();
                        values.put("id", structData.id);
                        int _id = structData.id;
                        values.put("type", structData.type);
                        values.put("row", structData.row);
                        values.put("title", structData.title);
                        values.put("subtitle", structData.subtitle);
                        values.put("code", structData.code);
                        values.put("name", structData.name);
                        values.put("date", structData.date);
                        values.put("edition", structData.edition);
                        values.put("description", structData.description);
                        values.put("fileName", structData.fileName);
                        values.put("fileSize", structData.fileSize);
                        values.put("fshow", structData.fshow);
                        // Ids at or below G.LastFileUpdateId are treated as rows already present
                        // and updated by _id; higher ids are inserted. With G.LastFileUpdateId 40,
                        // a record with id 38 updates row 38 and one with id 41 is inserted. An
                        // update matching no row changes nothing and that record is not inserted.
                        if (_id <= G.LastFileUpdateId) {
                            // Update
                            G.database.update("DataDls", values, "_id = ?", new String[]{"" + _id});
                        }
                        else {
                            // Insert
                            G.database.insert("DataDls", null, values);
                        }
                    }
                    // Marks the batch for commit at endTransaction; the 40 posted next saves
                    // lastFileId and reports UPDATE_COMPLETE.
                    G.database.setTransactionSuccessful();


                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateListenerFiles.onUpdateStatus(40);
                        }
                    });
                }
                catch (Exception e) {
                    // A failure posts 2 so the caller gets UPDATE_FAIL; skipping
                    // setTransactionSuccessful makes endTransaction roll back every row of this
                    // batch.
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateListenerFiles.onUpdateStatus(UPDATE_FAIL);
                        }
                    });
                }
                finally {
                    G.database.endTransaction();
                    // NewFiles is emptied whether the write committed or rolled back, so a failed
                    // batch is not kept in memory.
                    NewFiles.clear();
                }
            }
        }).start();
    }


//==============================================================================
    // UPDATE ADS FROM SERVER
    private void UpdateAds() {
        // First Clear Previous Data
        G.Ads.clear();
        G.Slider.clear();
        // The lists are emptied synchronously in execute, before the network read; the network
        // result or, after a failure, the stored rows then refill G.Ads and G.Slider.
        G.FullAds.clear();

    //==========================================================================
        // START THE UPDATE (STATUS 11 IS HANDLED AFTER THE LISTENER IS SET)
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Queued start; onUpdateListenerAds is read when the runnable runs, after the
                // assignment below.
                onUpdateListenerAds.onUpdateStatus(11);
            }
        });


    //==========================================================================
        onUpdateListenerAds = new OnUpdateListener() {
            // Ads statuses: 11 reads from the network, 21 writes to the database, and 2 or 3 fall
            // back to readAds. The 40 posted by WriteAds matches no branch, and this machine never
            // calls the caller's listener.
            @Override
            public void onUpdateStatus(int Status) {

                //==========================================
                if (Status == 2) {
                    // UPDATE STATUS (FAIL)
                    // READ FROM DATABASE
                    readAds();
                }
                //==========================================
                else if (Status == 3) {
                    // EXCEPTION
                    // READ FROM DATABASE
                    readAds();
                }

                //==========================================
                else if (Status == 11) {
                    // READ FROM WEBSERVICE
                    NetReadAds();
                }

                //==========================================
                else if (Status == 21) {
                    // Write in Database
                    WriteAds();
                }
            }
        };
    }

//==============================================================================
    // NETWORK SECTION
    // Read Ads from Network
    private void NetReadAds() {
        // Like NetReadFiles, this builds the request on the handler's thread with no
        // network-status check.
        ModuleWebServiceVolley moduleWebServiceVolley = new ModuleWebServiceVolley();
        ModuleWebServiceVolley.Listener listener = new ModuleWebServiceVolley.Listener() {
            @Override
            public void onDataReceive(String Result) {
                // A null Result posts nothing, so neither the write nor the database fallback runs
                // and the lists stay as cleared.
                if (Result != null) {
                    try {
                        JSONArray jarray = new JSONArray(Result);
                        for (int i = 0; i < jarray.length(); i++) {
                            // Read JSON Array
                            JSONObject object = jarray.getJSONObject(i);
                            // Every key read below is required; a missing key, or a numeric field
                            // that cannot be read as a number, throws JSONException and sends
                            // status 3, so the database fallback runs.
                            StructAds structAds = new StructAds();

                        // ID
                            structAds.id = object.getInt("id");

                        // Code
                            structAds.code = object.getInt("code");;

                        // Type
                            structAds.type = object.getString("type");

                        // Page
                            structAds.page = object.getString("page");

                        // Place
                            structAds.place = object.getString("place");

                        // Title
                            structAds.title = object.getString("title");

                        // Description
                            structAds.description = object.getString("description");

                        // Image
                            structAds.image = object.getString("image");

                        // Link
                            structAds.link = object.getString("link");

                        // No.Click
                            structAds.noClick = object.getInt("noClick");

                        // Click.Limit
                            structAds.clickLimit = object.getInt("clickLimit");

                        // TimeStart
                            structAds.timeStart = object.getDouble("timeStart");

                        // TimeLimit
                            structAds.timeLimit = object.getDouble("timeLimit");

                        // Priority
                            structAds.priority = object.getInt("priority");

                        // Add Image to Download List
                            DownloadRequest.addToDownloadList(structAds.image);

                        // Add to Appropriate ARRAY
                            if (structAds.type.equals("Slider"))
                                G.Slider.add(structAds);
                            else
                                G.Ads.add(structAds);

                            // Each ad's image is passed to DownloadRequest.addToDownloadList and
                            // the ad goes to G.Slider when type is exactly "Slider", otherwise to
                            // G.Ads; G.FullAds keeps every ad in response order for WriteAds.
                            G.FullAds.add(structAds);
                        }

                        // Status 21 is posted only after the whole array parsed, so the stored
                        // table is replaced only with a fully parsed response.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerAds.onUpdateStatus(21);
                            }
                        });
                    } catch (final JSONException e) {
                        // On a parse failure the entries already added stay in G.Ads and G.Slider,
                        // and readAds then appends the stored rows after them because it does not
                        // clear the lists.
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerAds.onUpdateStatus(UPDATE_EXCEPTION);
                            }
                        });
                        e.printStackTrace();
                    }
                    catch (final Exception e) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                onUpdateListenerAds.onUpdateStatus(UPDATE_EXCEPTION);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int returnCode) {
                // A network failure posts 2, which makes the state machine load the previously
                // stored ads with readAds.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateListenerAds.onUpdateStatus(UPDATE_FAIL);
                    }
                });
            }

            @Override
            public void onDataSend(boolean Result) {

            }
        };

        // SET URL AND ARGUMENTS THEN RUN THE WEBSERVICE VOLLEY
        HashMap<String, String> inputArguments = new HashMap<String, String>();
        // No lastid is sent, and WriteAds replaces the stored ads with the whole response.
        inputArguments.put("appid", "2");
        moduleWebServiceVolley
                .url(G.WEBSITE_WEBSERVICE_COMMAND + "readAds")
                .inputArguments(inputArguments)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }


//==============================================================================
    // Delete Previous Records then Insert New Ads in the Database
    private void WriteAds() {
        // Delete Previous Records
        G.database.delete("Ads", "id > ?", new String[]{String.valueOf(0)});

        // Copy Ads in Ads table in Thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The delete of positive ids before this thread starts runs on the handler's
                // thread outside this transaction, so a later rollback leaves the Ads table
                // without those rows.
                G.database.beginTransactionNonExclusive();
                try {
                    // G.FullAds is read from this background thread; it was filled completely
                    // before status 21 was posted.
                    for (StructAds structAds : G.FullAds) {
                        ContentValues values = new ContentValues();
                        values.put("id", structAds.id);
                        values.put("code", structAds.code);
                        values.put("type", structAds.type);
                        values.put("page", structAds.page);
                        values.put("place", structAds.place);
                        values.put("title", structAds.title);
                        values.put("description", structAds.description);
                        values.put("image", structAds.image);
                        values.put("link", structAds.link);
                        values.put("noClick", structAds.noClick);
                        values.put("clickLimit", structAds.clickLimit);
                        values.put("timeStart", structAds.timeStart);
                        values.put("timeLimit", structAds.timeLimit);
                        values.put("priority", structAds.priority);
                        G.database.insert("Ads", null, values);
                    }
                    // Marks all inserted ads to be committed together at endTransaction.
                    G.database.setTransactionSuccessful();

                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Ads state machine has no branch for 40, so nothing runs after
                            // this post.
                            onUpdateListenerAds.onUpdateStatus(40);
                        }
                    });
                }
                catch (final Exception e) {
                    // An exception rolls back the inserts and posts nothing; G.Ads and G.Slider
                    // still hold the ads parsed from the network.
                    e.printStackTrace();
                }
                finally {
                    G.database.endTransaction();
                    // G.FullAds is cleared after every write attempt, committed or not, while
                    // G.Ads and G.Slider keep their entries.
                    G.FullAds.clear();
                }
            }
        }).start();
    }

//==============================================================================
    // Read Ads From SQL Database in Thread
    private void readAds() {
        // BEGIN THREAD
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read Database
                StructAds structAds;
                // Reads all stored ads in ascending id order and appends each to G.Ads or G.Slider
                // by its type, without clearing either list first.
                Cursor cursor = G.database.rawQuery
                        ("SELECT * FROM 'Ads' ORDER BY id ASC", null);
                // Each row becomes a new StructAds, with every column looked up by name on each
                // row.
                while (cursor.moveToNext()) {
                    structAds = new StructAds();
                    structAds.id = cursor.getInt(cursor.getColumnIndex("id"));
                    structAds.appid = cursor.getInt(cursor.getColumnIndex("appid"));
                    structAds.code = cursor.getInt(cursor.getColumnIndex("code"));
                    structAds.type = cursor.getString(cursor.getColumnIndex("type"));
                    structAds.page = cursor.getString(cursor.getColumnIndex("page"));
                    structAds.place = cursor.getString(cursor.getColumnIndex("place"));
                    structAds.title = cursor.getString(cursor.getColumnIndex("title"));
                    structAds.description = cursor.getString(cursor.getColumnIndex("description"));
                    structAds.image = cursor.getString(cursor.getColumnIndex("image"));
                    structAds.link = cursor.getString(cursor.getColumnIndex("link"));
                    structAds.noClick = cursor.getInt(cursor.getColumnIndex("noClick"));
                    structAds.clickLimit = cursor.getInt(cursor.getColumnIndex("clickLimit"));
                    structAds.timeStart = cursor.getDouble(cursor.getColumnIndex("timeStart"));
                    structAds.timeLimit = cursor.getDouble(cursor.getColumnIndex("timeLimit"));
                    structAds.priority = cursor.getInt(cursor.getColumnIndex("priority"));
                    structAds.status = cursor.getInt(cursor.getColumnIndex("status"));
                    // Add to Appropriate ARRAY
                    if (structAds.type.equals("Slider"))
                        G.Slider.add(structAds);
                    else
                        G.Ads.add(structAds);
                }
                // Nothing is posted once loading finishes, so the lists fill in the background
                // with no completion signal.
                cursor.close();
            }
        })
        .start();
    }
}
