/*
 * Shows a list of news items read from one of four RSS feeds, chosen with a spinner. SiteName and
 * SiteAddress are parallel arrays indexed by the same position. At startup a delayed runnable
 * selects G.PosNewsRss, sets isSpinChange, and starts AsyncReadRss. Later spinner selections save
 * the position through Preferences and reload the list. AsyncReadRss builds ModuleRssParser in the
 * background, then replaces the RecyclerView adapter with the parsed items and hides the loading
 * layout. Ad images from G.Ads whose page matches this class are added to the top or main
 * container.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.Preferences;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.AdapterNews;

import java.util.HashMap;

import modules.HelperUiFont;
import modules.ModuleRssParser;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class ActivityNews extends ActivityEnhanced {

    private Spinner spinSite;
    /**
     * False until the startup runnable runs. Selection callbacks before that neither save the
     * position nor start a load.
     */
    private boolean
            isSpinChange = false;

    /**
     * Index i of SiteName labels the feed at SiteAddress[i]. Both arrays hold four entries and
     * must stay the same length and order.
     */
    private String[] SiteName = {"مهندس پلاس", "صما نیوز", "مهندسین نیوز", "نظام مهندسی خوزستان"};
    private String[] SiteAddress =
            {"https://torlelia.ir/feed/"
                    , "http://samair.ir/fa/rss/allnews"
                    , "https://mohandesinnews.ir/feed/"
                    , "http://www.nezam-khz.com/feed/"
            };

    /********************************** Initial RecyclerView **************************/
    private ModuleRssParser rssParser;
    /**
     * adapterNews stays null until the first load finishes, which is why onResume checks it.
     */
    private RecyclerView rvNews;
    private AdapterNews adapterNews;

    private ViewGroup layoutLoadNews, layoutAdTop, layoutMain;

    /********************************** Activity Events **************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityNews));

        definePageComponents();
        defaultPageCondition();

        // The spinner is filled from SiteName, so a spinner position is also a valid SiteAddress
        // index.
        ArrayAdapter<String> ArrayAdapterLocationType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, SiteName);
        ArrayAdapterLocationType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSite.setAdapter(ArrayAdapterLocationType);
        spinSite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinChange) {
                    // Saves the new position; the feed read afterwards is
                    // SiteAddress[G.PosNewsRss], not the spinner position directly.
                    Preferences.setPosNewsRss(position);

                    new AsyncReadRss().execute();
                }
                // The loading layout is shown on every selection and hidden again only by
                // AsyncReadRss.onPostExecute.
                layoutLoadNews.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /********************************** Methods **************************/

    private void definePageComponents() {
        spinSite = (Spinner) findViewById(R.id.spinSite);
        layoutLoadNews = (ViewGroup) findViewById(R.id.layoutLoadNews);
        rvNews = (RecyclerView) findViewById(R.id.rvNews);
    }

    private void defaultPageCondition() {
        layoutLoadNews.setVisibility(View.VISIBLE);
        // Posting with a 100 ms delay runs this block on the UI thread after onCreate has
        // finished. The flag is set before setSelection, so selections from then on count as real
        // changes.
        spinSite.postDelayed(new Runnable() {
            public void run() {
                isSpinChange = true;
                // The second argument false selects the saved position without animation.
                spinSite.setSelection(G.PosNewsRss, false);
                // Starts the first load explicitly, using the saved position.
                new AsyncReadRss().execute();
            }
        }, 100);

        // Ads are added right away and do not wait for the delayed feed load.
        adsShow();
    }

    private void adsShow() {

        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);
        try {
            for (final StructAds ad : G.Ads) {
                // Only ads whose page equals "ActivityNews" are shown on this screen.
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView imgAds = new ImageView(G.context);
                    LinearLayout.LayoutParams ImageLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageLayoutParameters.setMargins(0, 0, 0, 0);
                    imgAds.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAds.setAdjustViewBounds(true);
                    // The path is G.DIR_APP_IMAGE plus ad.image. A null bitmap, from a missing or
                    // unreadable file, skips the ad.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        imgAds.setImageBitmap(bitmap);
                        imgAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the ad link, then reports the click to updateAds with
                                    // the ad code. A failure in startActivity skips the report.
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(ad.link));
                                    startActivity(i);

                                    ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
                                    HashMap<String, String> InputArguments = new HashMap<>();
                                    InputArguments.put("code", "" + ad.code);
                                    webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").
                                            inputArguments(InputArguments).
                                            connectionTimeout(10000).
                                            socketTimeout(10000).
                                            read();
                                } catch (Exception e) {
                                }
                            }
                        });

                        // Only an exact "Top" goes to the top container; everything else is
                        // appended to layoutMain.
                        if (ad.place.equals("Top")) {
                            layoutAdTop.addView(imgAds, ImageLayoutParameters);
                        } else {
                            layoutMain.addView(imgAds, ImageLayoutParameters);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the existing list on return, without reloading the feed.
        if (adapterNews != null)
            adapterNews.notifyDataSetChanged();
    }

    /**************************************************************** Async Classes ***************************************************/

    private class AsyncReadRss extends AsyncTask<String, String, String> {


        private int
                EVENT_NOT_SEND = 0
                , EVENT_SEND = 1
                , EVENT_SAVE = 2;

        @Override
        protected String doInBackground(String... params) {
            // ModuleRssParser is constructed off the UI thread. Its result is kept in the shared
            // rssParser field, which onPostExecute reads after this method returns. The "Progress"
            // return value is not used.
            rssParser = new ModuleRssParser(SiteAddress[G.PosNewsRss]);
            return "Progress";
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the loading layout can be hidden here
            // directly.
            layoutLoadNews.setVisibility(View.GONE);

            // Each load builds a new adapter and layout manager from rssParser.getItems(),
            // replacing the previous list rather than adding to it.
            G.HANDLER.post(new Runnable() {
                public void run() {
                    rvNews.setHasFixedSize(true);
                    adapterNews = new AdapterNews(G.context, rssParser.getItems());
                    rvNews.setAdapter(adapterNews);
                    rvNews.setLayoutManager(new LinearLayoutManager(ActivityNews.this));
                    adapterNews.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }
    }
}
