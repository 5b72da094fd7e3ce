/*
 * Presents a menu of four concrete-related entries, each a clickable layout that opens its own
 * activity. The guide entry opens for everyone, while the ACI, SJ and confirmation entries open
 * only when G.isPremiumUser is true and otherwise show a toast. onCreate sets up the toolbar and
 * help icon, binds the views through definePageComponents, and only then attaches click listeners.
 * defaultPageCondition inserts ad images taken from G.Ads, and onResume restyles the four icons
 * whenever the user is premium.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class ActivityMixDesign extends ActivityEnhanced {

    /**
     * Icon views, used only by doPremiumUser to restyle them for premium users.
     */
    ImageView imgConcreteGuide, imgConcreteConfirmation
            , imgConcreteMixDesignACI, imgConcreteMixDesignSJ;

    /**
     * Clickable rows; each listener attached in onCreate opens one target activity.
     */
    ViewGroup layoutConcreteGuide, layoutConcreteConfirmation
            , layoutConcreteMixDesignACI, layoutConcreteMixDesignSJ;

    /**
     * Ad containers looked up in adsShow: "Top" ads go into layoutAdTop, all others into
     * layoutMain.
     */
    private ViewGroup layoutMain, layoutAdTop;

    /********************************** Activity Events **************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_design);
        // Applies the app font to the whole decor view, so it must run after setContentView has
        // inflated the layout.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityMixDesign));

        TextView txtToolbarIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
        // The help icon is set to 22 scaled pixels and made visible for this screen, and its click
        // opens a fixed web link.
        txtToolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        txtToolbarIconHelp.setVisibility(View.VISIBLE);
        txtToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity throws when no installed app can handle ACTION_VIEW; the catch
                // stops that from crashing the screen.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=1556s"));
                    ActivityMixDesign.this.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Must run before the listeners below, because the layout fields stay null until
        // definePageComponents assigns them.
        definePageComponents();
        defaultPageCondition();

        layoutConcreteGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry has no premium check and is open to every user. It launches through
                // G.currentActivity rather than this activity.
                Intent ActivityConcreteMixDesignDes = new Intent(G.currentActivity, ActivityConcreteMixDesignDes.class);
                G.currentActivity.startActivity(ActivityConcreteMixDesignDes);
            }
        });

        layoutConcreteMixDesignACI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Premium gate, repeated for SJ and confirmation: a non-premium user gets a toast
                // and stays on this screen.
                if (G.isPremiumUser) {
                    Intent ActivityConcreteMixDesignACI = new Intent(G.currentActivity, ActivityConcreteMixDesignACI.class);
                    G.currentActivity.startActivity(ActivityConcreteMixDesignACI);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        layoutConcreteMixDesignSJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (G.isPremiumUser) {
                    Intent ActivityConcreteMixDesignSJ = new Intent(G.currentActivity, ActivityConcreteMixDesignSJ.class);
                    G.currentActivity.startActivity(ActivityConcreteMixDesignSJ);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        layoutConcreteConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (G.isPremiumUser) {
                    Intent ActivityConcreteConfirmation = new Intent(G.currentActivity, ActivityConcreteConfirmation.class);
                    G.currentActivity.startActivity(ActivityConcreteConfirmation);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });
    }

    /********************************** Methods **************************/

    private void definePageComponents() {
        // Every view looked up here must exist in activity_mix_design, or the later casts and
        // listener calls fail.
        imgConcreteMixDesignACI = (ImageView) findViewById(R.id.imgConcreteMixDesignACI);
        imgConcreteMixDesignSJ = (ImageView) findViewById(R.id.imgConcreteMixDesignSJ);
        imgConcreteGuide = (ImageView) findViewById(R.id.imgConcreteGuide);
        imgConcreteConfirmation = (ImageView) findViewById(R.id.imgConcreteConfirmation);

        layoutConcreteMixDesignACI = (ViewGroup) findViewById(R.id.layoutConcreteMixDesignACI);
        layoutConcreteMixDesignSJ = (ViewGroup) findViewById(R.id.layoutConcreteMixDesignSJ);
        layoutConcreteGuide = (ViewGroup) findViewById(R.id.layoutConcreteGuide);
        layoutConcreteConfirmation = (ViewGroup) findViewById(R.id.layoutConcreteConfirmation);
    }

    private void defaultPageCondition() {

        // Only ads are set up here; premium styling is left to onResume so it follows any status
        // change made while another screen was open.
        adsShow();
    }

    private void doPremiumUser() {
        // Non-premium users keep the layout's default look, and nothing in this class undoes the
        // styling once it has been applied.
        if (G.isPremiumUser) {

            // Converts 12 dp to pixels, rounding by adding 0.5 before the int cast. At density 2.0
            // this gives 24.5 and then 24; at density 1.5 it gives 18.5 and then 18.
            int Padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);

            imgConcreteMixDesignACI.setBackgroundResource(R.drawable.btn_main);
            imgConcreteMixDesignACI.setPadding(Padding, Padding, Padding, Padding);
            imgConcreteMixDesignSJ.setBackgroundResource(R.drawable.btn_main);
            imgConcreteMixDesignSJ.setPadding(Padding, Padding, Padding, Padding);
            imgConcreteGuide.setBackgroundResource(R.drawable.btn_main);
            imgConcreteGuide.setPadding(Padding, Padding, Padding, Padding);
            imgConcreteConfirmation.setBackgroundResource(R.drawable.btn_main);
            imgConcreteConfirmation.setPadding(Padding, Padding, Padding, Padding);
        }
    }

    private void showToast(String Text) {
        // Uses the application context G.context, so the toast does not depend on this activity's
        // window.
        Toast.makeText(G.context, Text, Toast.LENGTH_SHORT).show();
    }

    private void adsShow() {

        // The containers are looked up here rather than in definePageComponents, so adsShow must
        // run after setContentView.
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);
        try {
            // Keeps only ads whose page equals this class's simple name, "ActivityMixDesign". Each
            // match with a decodable image adds one ImageView.
            for (final StructAds ad : G.Ads) {
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView imgAds = new ImageView(G.context);
                    // Full width and height set by content; with adjustViewBounds and FIT_CENTER
                    // the image keeps its aspect ratio.
                    LinearLayout.LayoutParams ImageLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ImageLayoutParameters.setMargins(0, 0, 0, 0);
                    imgAds.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAds.setAdjustViewBounds(true);
                    // The file path is G.DIR_APP_IMAGE followed by ad.image. decodeFile returns
                    // null for a missing or unreadable file, and the ad is then skipped entirely.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        imgAds.setImageBitmap(bitmap);
                        imgAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the ad link first, then reports the click. If
                                    // startActivity throws, the report is never sent and the empty
                                    // catch hides the error.
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(ad.link));
                                    startActivity(i);

                                    ModuleWebServiceVolley webService = new ModuleWebServiceVolley();
                                    HashMap<String, String> InputArguments = new HashMap<>();
                                    // The ad code is turned into a string by concatenation,
                                    // because the argument map holds only strings.
                                    InputArguments.put("code", "" + ad.code);
                                    // Sends the ad code to the updateAds command, with 10 second
                                    // connection and socket timeouts, and issues the request
                                    // through read().
                                    webService.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").
                                            inputArguments(InputArguments).
                                            connectionTimeout(10000).
                                            socketTimeout(10000).
                                            read();
                                } catch (Exception e) {
                                }
                            }
                        });

                        // Exact, case-sensitive match: only "Top" goes to the top container, and
                        // any other place value is appended to the end of layoutMain.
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
        // Runs on every resume, so an upgrade made on another screen shows up when the user comes
        // back.
        doPremiumUser();
    }

}
