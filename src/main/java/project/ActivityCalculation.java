/*
 * Builds a calculations menu whose tiles open six tool screens: five are gated by the
 * G.isPremiumUser flag, and the earthquake coefficient tile is open to everyone. onCreate inflates
 * the layout, sets up the toolbar and a help icon that opens a fixed video link, looks up the tile
 * views, shows ads and then wires the click listeners. onResume restyles the gated tiles' icons
 * whenever the flag is set. Ads come from G.Ads, filtered by this class's simple name; each ad
 * image goes to the top container or the main layout and reports its clicks to a web service.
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

public class ActivityCalculation extends ActivityEnhanced {

    //region Page Components
    private ViewGroup layoutMain;
    /**
     * This container and layoutMain are assigned only in adsShow, not in definePageComponents, so
     * they stay null until ads are shown.
     */
    private ViewGroup layoutAdTop;
    /**
     * Tap targets for the six tools; each has to be looked up in definePageComponents before
     * onCreate attaches its listener.
     */
    private ViewGroup layoutEarhquakeCoefficient;
    private ViewGroup layoutBeamsAnalysis;
    private ViewGroup layoutSectionsGeometry;
    private ViewGroup layoutRebarEquivalent;
    private ViewGroup layoutRebarDevelopmentLength;
    private ViewGroup layoutMaterialsWeight;

    /**
     * Tile icons; the five besides this one get a button background and padding in doPremiumUser
     * when the premium flag is set.
     */
    private ImageView imgEarhquakeCoefficient;
    private ImageView imgBeamsAnalysis;
    private ImageView imgSectionsGeometry;
    private ImageView imgRebarEquivalent;
    private ImageView imgRebarDevelopmentLength;
    private ImageView imgMaterialsWeight;
    //endregion

    //region Events
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculation);


        // Called after setContentView so that the decor view passed in already holds the inflated
        // layout.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

        Toolbar appToolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityCalculation));

        TextView txtToolbarIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
        // Sized in sp, so it scales with the user's font size setting, and then made visible for
        // this screen.
        txtToolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        txtToolbarIconHelp.setVisibility(View.VISIBLE);

        txtToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can open the link, the exception is printed and the tap has no other
                // effect.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=1842s"));
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Must run before the listeners below, since each setOnClickListener call dereferences a
        // field that definePageComponents assigns; defaultPageCondition then adds any ads.
        definePageComponents();
        defaultPageCondition();


        // Earhquake Coefficient
        layoutEarhquakeCoefficient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent in = new Intent(G.currentActivity, ActivityEarhquakeCoefficient.class);
                G.currentActivity.startActivity(in);
            }
        });

        // Beams Analysis
        layoutBeamsAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag is read at tap time, not at creation, so a change to G.isPremiumUser
                // takes effect without recreating the screen; when false, only a short toast
                // appears.
                if (G.isPremiumUser) {
                    Intent in = new Intent(G.currentActivity, ActivityBeamsAnalysis.class);
                    G.currentActivity.startActivity(in);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        // Sections Geometry
        layoutSectionsGeometry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (G.isPremiumUser) {
                    Intent in = new Intent(G.currentActivity, ActivitySectionsGeometry.class);
                    G.currentActivity.startActivity(in);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        // Rebar Equivalent
        layoutRebarEquivalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (G.isPremiumUser) {
                    Intent in = new Intent(G.currentActivity, ActivityRebarEquivalent.class);
                    G.currentActivity.startActivity(in);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        // Rebar Development Length
        layoutRebarDevelopmentLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same gate as the other premium tiles; each launches its own screen through
                // G.currentActivity.
                if (G.isPremiumUser) {
                    Intent in = new Intent(G.currentActivity, ActivityRebarDevelopmentLength.class);
                    G.currentActivity.startActivity(in);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });

        // Materials Weight
        layoutMaterialsWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (G.isPremiumUser) {
                    Intent in = new Intent(G.currentActivity, ActivityMaterialsWeight.class);
                    G.currentActivity.startActivity(in);
                } else {
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
            }
        });
    }

    private void definePageComponents() {
        layoutEarhquakeCoefficient = (ViewGroup) findViewById(R.id.layoutEarhquakeCoefficient);
        layoutBeamsAnalysis = (ViewGroup) findViewById(R.id.layoutBeamsAnalysis);
        layoutSectionsGeometry = (ViewGroup) findViewById(R.id.layoutSectionsGeometry);
        layoutRebarEquivalent = (ViewGroup) findViewById(R.id.layoutRebarEquivalent);
        layoutRebarDevelopmentLength = (ViewGroup) findViewById(R.id.layoutRebarDevelopmentLength);
        layoutMaterialsWeight = (ViewGroup) findViewById(R.id.layoutMaterialsWeight);

        imgEarhquakeCoefficient = (ImageView) findViewById(R.id.imgEarhquakeCoefficient);
        imgBeamsAnalysis = (ImageView) findViewById(R.id.imgBeamsAnalysis);
        imgSectionsGeometry = (ImageView) findViewById(R.id.imgSectionsGeometry);
        imgRebarEquivalent = (ImageView) findViewById(R.id.imgRebarEquivalent);
        imgRebarDevelopmentLength = (ImageView) findViewById(R.id.imgRebarDevelopmentLength);
        imgMaterialsWeight = (ImageView) findViewById(R.id.imgMaterialsWeight);
    }

    /**
     * Holds the screen's initial setup after view lookup; its only step is showing ads.
     */
    private void defaultPageCondition() {
        adsShow();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the icon styling is applied even if the flag
        // became true while this screen was in the background.
        doPremiumUser();
    }

    private void doPremiumUser() {
        // When the flag is false nothing is changed here, so the icons keep their layout styling.
        if (G.isPremiumUser) {
            // Converts 12 dp to pixels, rounded to the nearest pixel: at density 2.625, 12 × 2.625
            // = 31.5, plus 0.5 is 32.0, cast to 32 px; at density 1.0 it stays 12 px.
            final float scale = getResources().getDisplayMetrics().density;
            int dps = (int) (12 * scale + 0.5f);

            imgBeamsAnalysis.setBackgroundResource(R.drawable.btn_main);
            imgBeamsAnalysis.setPadding(dps, dps, dps, dps);

            imgSectionsGeometry.setBackgroundResource(R.drawable.btn_main);
            imgSectionsGeometry.setPadding(dps, dps, dps, dps);

            imgRebarEquivalent.setBackgroundResource(R.drawable.btn_main);
            imgRebarEquivalent.setPadding(dps, dps, dps, dps);

            imgRebarDevelopmentLength.setBackgroundResource(R.drawable.btn_main);
            imgRebarDevelopmentLength.setPadding(dps, dps, dps, dps);

            imgMaterialsWeight.setBackgroundResource(R.drawable.btn_main);
            imgMaterialsWeight.setPadding(dps, dps, dps, dps);
        }
    }
    //endregion

    //region Other Methods
    private void showToast(String message) {
        // Short toast shared by all five premium gates for the not-premium message.
        Toast toast = Toast.makeText(G.context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Adds each ad from G.Ads whose page field equals "ActivityCalculation", this class's simple
     * name; entries tagged for any other page are skipped.
     */
    private void adsShow() {
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);

        // Any exception inside the loop stops adding the remaining ads; ads already added stay on
        // screen.
        try {
            // The loop variable is final so the click listener can read its link and code later.
            for (final StructAds ad : G.Ads) {
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView imgAd = new ImageView(G.context);

                    LinearLayout.LayoutParams vlp =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                    vlp.setMargins(0, 0, 0, 0);

                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // With adjustViewBounds and FIT_CENTER, the full-width, wrap_content view
                    // takes a height that follows the bitmap's aspect ratio.
                    imgAd.setAdjustViewBounds(true);

                    // decodeFile returns null when the file is missing or cannot be decoded; such
                    // an ad is skipped entirely and no view is added for it.
                    Bitmap bci = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bci != null) {
                        imgAd.setImageBitmap(bci);

                        imgAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is opened first; if startActivity throws, the click is
                                // never reported, and a failure in either step is ignored.
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(ad.link));
                                    startActivity(i);

                                    ModuleWebServiceVolley wService = new ModuleWebServiceVolley();
                                    HashMap<String, String> arguments = new HashMap<>();
                                    // The ad code is sent as its string form, so code 7 becomes
                                    // "7".
                                    arguments.put("code", "" + ad.code);
                                    // Reports the click to the updateAds command, with 10-second
                                    // connection and socket timeouts.
                                    wService.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(arguments)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();
                                } catch (Exception ignore) {
                                }
                            }
                        });
                        // Only the exact value "Top" goes to the top container; any other place
                        // value, including "top" in a different case, goes to the main layout.
                        if (ad.place.equals("Top")) {
                            layoutAdTop.addView(imgAd, vlp);
                        } else {
                            layoutMain.addView(imgAd, vlp);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //endregion
}
