/*
 * Refreshes the local event list from a web service as a chain of numbered steps driven through
 * one internal callback. execute() clears the shared download list and posts step 11, which
 * fetches and parses events into G.NetFullEvents. Each later step posts the next code to
 * G.HANDLER: 12 wipes the Events table, 13 inserts the downloaded rows, and 21 publishes them to
 * G.DataFullEvents and the adapter. Codes 2 and 3 end the chain early. The caller learns the
 * outcome through the listener set with listener(), which receives 1, 2 or 3.
 */
package calendar;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import listener.OnUpdateListener;

import modules.Commands;
import modules.ModuleWebServiceVolley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleUpdateEvents {

    /**
     * Outer caller's listener. Cases 21, 2 and 3 call it without a null check, so listener(...)
     * has to be called before the chain reaches any of them.
     */
    private OnUpdateListener listener;
    /**
     * Internal step dispatcher created in execute(); each step reports the next code here rather
     * than calling the next method directly.
     */
    private OnUpdateListener onUpdateListener;
    private StructEvent EVENT;

    /**
     * Codes sent to the outer listener. The values 2 and 3 equal the internal failure codes, so
     * the switch passes those outcomes through unchanged.
     */
    private int UPDATE_COMPLETE = 1;
    private int UPDATE_FAIL = 2;
    private int UPDATE_EXCEPTION = 3;

    public ModuleUpdateEvents listener(OnUpdateListener l) {
        listener = l;
        return this;
    }

    /**
     * Starts a refresh. Clearing G.NetFullEvents first keeps rows left over from an earlier run
     * that failed partway out of this run's inserts.
     */
    public ModuleUpdateEvents execute() {

        G.NetFullEvents.clear();

        // The runnable reads onUpdateListener only when it runs, after this method has assigned it
        // below; calling it inline at this point would find the field still null.
        G.HANDLER.post(new Runnable() {
            public void run() {
                onUpdateListener.onUpdateStatus(11);
            }
        });

        // Steps: 11 read from network, 12 clear table, 13 insert rows, 21 publish results
        onUpdateListener = new OnUpdateListener() {
            public void onUpdateStatus(int status) {
                switch (status) {
                    case 11:
                        NetReadEvents();
                        break;
                    case 12:
                        deleteAllEventsDataBase(G.database, "Events");
                        break;
                    case 13:
                        insertEventsDataBase(G.database, "Events", G.NetFullEvents);
                        break;

                    // Final step. addAll copies the element references into the displayed list, so
                    // the download list can be cleared right after without emptying what the
                    // adapter shows.
                    case 21:
                        G.DataFullEvents.clear();
                        G.DataFullEvents.addAll(G.NetFullEvents);

                        if (G.AdapterEvents != null)
                            G.AdapterEvents.notifyDataSetChanged();

                        G.NetFullEvents.clear();
                        // Records when the last successful refresh finished; only this success
                        // path writes it.
                        Preferences.setLastEventsUpdateMS(System.currentTimeMillis());
                        listener.onUpdateStatus(UPDATE_COMPLETE);
                        break;
                    case 2:
                        listener.onUpdateStatus(UPDATE_FAIL);
                        break;
                    case 3:
                        listener.onUpdateStatus(UPDATE_EXCEPTION);
                        break;
                }
            }
        };

        return this;
    }

    private void NetReadEvents() {

        // Status values below 2 count as no usable connection. This failure is reported directly
        // instead of posted, and no thread is started.
        if (Commands.readNetworkStatus() < 2) {
            onUpdateListener.onUpdateStatus(UPDATE_FAIL);
            return;
        }
        new Thread(new Runnable() {
            public void run() {


                final ModuleWebServiceVolley volley = new ModuleWebServiceVolley();

                final ModuleWebServiceVolley.Listener volleyListener = new ModuleWebServiceVolley.Listener() {

                    public void onDataSend(boolean status) {
                    }

                    public void onDataReceive(String data) {

                        // A null body produces no status at all, so the chain stops without
                        // telling the outer listener.
                        if (data != null) {
                            try {
                                // Bodies shorter than 50 characters are treated as a failed read
                                // rather than parsed; for example an empty array "[]" is 2
                                // characters and ends as UPDATE_FAIL.
                                if (data.length() < 50) {
                                    G.HANDLER.post(new Runnable() {
                                        public void run() {
                                            onUpdateListener.onUpdateStatus(UPDATE_FAIL);
                                        }
                                    });
                                    return;
                                }

                                JSONArray resultJson = new JSONArray(data);

                                for (int i = 0; i < resultJson.length(); i++) {
                                    // Every key must be present, because getString and getLong
                                    // throw JSONException on a missing one, which ends the loop
                                    // and reports UPDATE_EXCEPTION. Events parsed before the bad
                                    // one stay in G.NetFullEvents until the next execute() clears
                                    // it.
                                    JSONObject dataJson = resultJson.getJSONObject(i);

                                    StructEvent event = new StructEvent();

                                    event.category = dataJson.getString("Category");
                                    event.title = dataJson.getString("Title");
                                    event.note = dataJson.getString("Note");
                                    event.image = dataJson.getString("Image");
                                    event.website = dataJson.getString("Link Page");
                                    event.startDateMS  = dataJson.getLong("mec_start_date_MS");
                                    event.finishDateMS = dataJson.getLong("mec_end_date_MS");

                                    G.NetFullEvents.add(event);
                                }

                                // Step 12 is posted only after the whole array has parsed, so the
                                // table is not cleared when a download fails.
                                G.HANDLER.post(new Runnable() {
                                    public void run() {
                                        onUpdateListener.onUpdateStatus(12);
                                    }
                                });


                            } catch (JSONException e) {
                                G.HANDLER.post(new Runnable() {
                                    public void run() {
                                        onUpdateListener.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                                e.printStackTrace();
                            } catch (Exception e) {
                                G.HANDLER.post(new Runnable() {
                                    public void run() {
                                        onUpdateListener.onUpdateStatus(UPDATE_EXCEPTION);
                                    }
                                });
                            }
                        }
                    }

                    public void onFail(int error) {
                        G.HANDLER.post(new Runnable() {
                            public void run() {
                                onUpdateListener.onUpdateStatus(UPDATE_FAIL);
                            }
                        });
                    }
                };


                HashMap<String, String> sendData = new HashMap<String, String>();

                sendData.clear();
                sendData.put("token", G.MEC_TOKEN);
                // Requested range: 124 days back to 248 days ahead, in seconds
                sendData.put("start", "" + (System.currentTimeMillis() - 10713600000L) / 1000L);
                sendData.put("end", "" + (System.currentTimeMillis() + 21427200000L) / 1000L);

                // Sends token, start and end through inputArguments as a GET request with
                // 10-second connect and socket timeouts.
                volley.url("https://events-service.example/wp-json/webservice/event")
                        .inputArguments(sendData)
                        .listener(volleyListener)
                        .connectionTimeout(10000)
                        .socketTimeout(10000)
                        .method("GET")
                        .read();
            }
        }).start();
    }

    /**
     * Runs on G.HANDLER's thread from step 12. Only rows with id greater than 0 are deleted, so
     * any row whose id is 0, negative or null stays in the table.
     */
    private void deleteAllEventsDataBase(SQLiteDatabase db, String tableName) {
        db.delete(tableName, "id > ?", new String[]{String.valueOf(0)});

        G.HANDLER.post(new Runnable() {
            public void run() {
                onUpdateListener.onUpdateStatus(13);
            }
        });
    }

    /**
     * Inserts on a background thread inside one transaction. If anything throws before
     * setTransactionSuccessful, endTransaction rolls the inserts back and step 21 is never posted,
     * so the outer listener hears nothing.
     */
    private void insertEventsDataBase(final SQLiteDatabase db, final String tableName, final ArrayList<StructEvent> data) {

        new Thread(new Runnable() {
            public void run() {
                db.beginTransactionNonExclusive();
                try{
                    ContentValues values;
                    for (StructEvent EVENT : data) {
                        values = new ContentValues();

                        values.put("category", EVENT.category);
                        values.put("title", EVENT.title);
                        values.put("note",  EVENT.note);
                        // The JSON parsing in this class never sets description, so it is written
                        // as the StructEvent field's default, null.
                        values.put("description", EVENT.description);
                        values.put("image", EVENT.image);
                        values.put("website", EVENT.website);
                        values.put("startDateMS", EVENT.startDateMS);
                        values.put("finishDateMS", EVENT.finishDateMS);

                        db.insert(tableName, null, values);
                    }

                    db.setTransactionSuccessful();

                    G.HANDLER.post(new Runnable() {
                        public void run() {
                            onUpdateListener.onUpdateStatus(21);
                        }
                    });

                }  catch (Exception e) {
                    e.printStackTrace();
                }  finally {
                    db.endTransaction();
                }
            }
        }).start();
    }

}
