/*
 * Shows a menu of profile categories and, when one is tapped, starts ActivityProfilesDetails with
 * an integer PROFILE_TYPE extra from 1 to 14 that identifies the choice. onCreate inflates the
 * layout, looks up every row and image through definePageComponents, then attaches a click
 * listener to each row. Only the first row opens without checking G.isPremiumUser; every other
 * listener shows a toast instead when that flag is false. Ads from G.Ads that target this page are
 * inserted as image views during creation. onResume restyles the profile images for premium users
 * each time the screen returns to the front.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import java.util.Map;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

/**
 * The profile rows and images are kept as fields so that onCreate can attach listeners and
 * onResume can restyle them, both after definePageComponents has filled them in.
 */
public class ActivityProfiles extends ActivityEnhanced {
    /**
     * Receives ads whose place is anything other than "Top"; it stays null until adsShow looks it
     * up.
     */
    private ViewGroup layoutMain = null;
    /**
     * Receives ads whose place equals "Top"; it is assigned in adsShow as well.
     */
    private ViewGroup layoutAdTop = null;

    /**
     * Tappable rows, one per profile category; each gets a click listener in onCreate.
     */
    ViewGroup layoutProfilesIPE, layoutProfilesIPB, layoutProfilesINP, layoutProfilesT, layoutProfilesLEqual, layoutProfilesLUnEqual,
            layoutProfilesUNP, layoutProfilesCPE, layoutProfilesZ, layoutProfilesSquareBox, layoutProfilesRectBox, layoutProfilesTube,
            layoutProfilesRebar, layoutProfilesBolt;
    /**
     * Only imgProfilesT gets a click listener of its own; all fourteen images are restyled in
     * doPremiumUser.
     */
    ImageView imgProfilesIPE, imgProfilesIPB, imgProfilesINP, imgProfilesT, imgProfilesLEqual, imgProfilesLUnEqual,
            imgProfilesUNP, imgProfilesCPE, imgProfilesZ, imgProfilesSquareBox, imgProfilesRectBox, imgProfilesTube, imgProfilesRebar, imgProfilesBolt;


    // ================================================
    // Overridden Methods
    // ================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, since they search the layout inflated here.
        setContentView(R.layout.activity_profiles);
        // Runs after setContentView so that the inflated views are already inside the decor view
        // handed to the font helper.
        HelperUiFont.setFont((ViewGroup)getWindow().getDecorView());

        // Menu
        final Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        // The title comes from a string resource, so it follows the device locale.
        toolbarTitle.setText(G.context.getResources().getString(R.string.ActivityProfiles));



        // Help icon
        TextView txtToolbarIconHelp = findViewById(R.id.txtToolbarIconHelp);
        // The size is in scale-independent pixels, so it follows the user's font scale setting.
        txtToolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
        txtToolbarIconHelp.setVisibility(View.VISIBLE);
        txtToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // startActivity throws when no installed app can handle the view intent; the catch
                // keeps that tap from crashing the screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=997s"));
                    startActivity(intent);
                }
                catch (Exception ex) { ex.printStackTrace(); }
            }
        });


        // Order matters: the fields must be looked up before the listeners below use them, or each
        // setOnClickListener call would throw a NullPointerException.
        definePageComponents();
        defaultPageCondition();


        layoutProfilesIPE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                // PROFILE_TYPE tells ActivityProfilesDetails which category to show; this row is
                // the only one opened without a premium check.
                intent.putExtra("PROFILE_TYPE", 1);
                G.currentActivity.startActivity(intent);
            }
        });
        layoutProfilesIPB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Premium status is read at tap time, so a change to G.isPremiumUser while this
                // screen is open takes effect on the next tap.
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 2);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesINP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 3);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        // The T image sends the same type 4 as layoutProfilesT, so tapping either view opens the
        // same category.
        imgProfilesT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 4);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 4);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesLEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 5);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesLUnEqual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 6);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesUNP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 7);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesCPE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 8);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 9);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesSquareBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 10);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesRectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 11);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesTube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 12);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        layoutProfilesRebar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 13);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
        // The last row sends type 14, the top of the 1 to 14 range these listeners use.
        layoutProfilesBolt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (G.isPremiumUser) {
                    Intent intent = new Intent(G.currentActivity, ActivityProfilesDetails.class);
                    intent.putExtra("PROFILE_TYPE", 14);
                    G.currentActivity.startActivity(intent);
                }
                else
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
            }
        });
    }



    // ================================================
    // Private Methods
    // ================================================

    private void definePageComponents() {
        // A lookup returns null if its id is absent from activity_profiles, which would surface
        // later as a NullPointerException in onCreate or doPremiumUser.
        layoutProfilesIPE = findViewById(R.id.layoutProfilesIPE);
        layoutProfilesIPB = findViewById(R.id.layoutProfilesIPB);
        layoutProfilesINP = findViewById(R.id.layoutProfilesINP);
        layoutProfilesT = findViewById(R.id.layoutProfilesT);
        layoutProfilesLEqual = findViewById(R.id.layoutProfilesLEqual);
        layoutProfilesLUnEqual = findViewById(R.id.layoutProfilesLUnEqual);
        layoutProfilesUNP = findViewById(R.id.layoutProfilesUNP);
        layoutProfilesCPE = findViewById(R.id.layoutProfilesCPE);
        layoutProfilesZ = findViewById(R.id.layoutProfilesZ);
        layoutProfilesSquareBox = findViewById(R.id.layoutProfilesSquareBox);
        layoutProfilesRectBox = findViewById(R.id.layoutProfilesRectBox);
        layoutProfilesTube = findViewById(R.id.layoutProfilesTube);
        layoutProfilesRebar = findViewById(R.id.layoutProfilesRebar);
        layoutProfilesBolt = findViewById(R.id.layoutProfilesBolt);


        imgProfilesIPE = findViewById(R.id.imgProfilesIPE);
        imgProfilesIPB = findViewById(R.id.imgProfilesIPB);
        imgProfilesINP = findViewById(R.id.imgProfilesINP);
        imgProfilesT = findViewById(R.id.imgProfilesT);
        imgProfilesLEqual = findViewById(R.id.imgProfilesLEqual);
        imgProfilesLUnEqual = findViewById(R.id.imgProfilesLUnEqual);
        imgProfilesUNP = findViewById(R.id.imgProfilesUNP);
        imgProfilesCPE = findViewById(R.id.imgProfilesCPE);
        imgProfilesZ = findViewById(R.id.imgProfilesZ);
        imgProfilesSquareBox = findViewById(R.id.imgProfilesSquareBox);
        imgProfilesRectBox = findViewById(R.id.imgProfilesRectBox);
        imgProfilesTube = findViewById(R.id.imgProfilesTube);
        imgProfilesRebar = findViewById(R.id.imgProfilesRebar);
        imgProfilesBolt = findViewById(R.id.imgProfilesBolt);
    }

    /**
     * Called once from onCreate; since adsShow appends views, a second call would add each
     * matching ad again.
     */
    private void defaultPageCondition() {
        adsShow();
    }

    /**
     * Only adds the button background and padding: when G.isPremiumUser is false nothing happens,
     * and nothing here removes styling already applied.
     */
    private void doPremiumUser() {
        if (G.isPremiumUser) {

            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Converts 8 dp to pixels, adding 0.5 before the int cast to round to nearest: at
            // density 2.0, 8 × 2.0 + 0.5 = 16.5, which casts to 16 px; at density 1.5, 12.5
            // becomes 12 px.
            int padding = (int) (8 * dm.density + 0.5f);

            // Padding is set after each background change, because setting a background drawable
            // can replace the view's padding with the drawable's own.
            imgProfilesIPE.setBackgroundResource(R.drawable.btn_main);
            imgProfilesIPE.setPadding(padding,padding,padding,padding);
            imgProfilesIPB.setBackgroundResource(R.drawable.btn_main);
            imgProfilesIPB.setPadding(padding,padding,padding,padding);
            imgProfilesINP.setBackgroundResource(R.drawable.btn_main);
            imgProfilesINP.setPadding(padding,padding,padding,padding);
            imgProfilesT.setBackgroundResource(R.drawable.btn_main);
            imgProfilesT.setPadding(padding,padding,padding,padding);
            imgProfilesLEqual.setBackgroundResource(R.drawable.btn_main);
            imgProfilesLEqual.setPadding(padding,padding,padding,padding);
            imgProfilesLUnEqual.setBackgroundResource(R.drawable.btn_main);
            imgProfilesLUnEqual.setPadding(padding,padding,padding,padding);
            imgProfilesUNP.setBackgroundResource(R.drawable.btn_main);
            imgProfilesUNP.setPadding(padding,padding,padding,padding);
            imgProfilesCPE.setBackgroundResource(R.drawable.btn_main);
            imgProfilesCPE.setPadding(padding,padding,padding,padding);
            imgProfilesZ.setBackgroundResource(R.drawable.btn_main);
            imgProfilesZ.setPadding(padding,padding,padding,padding);
            imgProfilesSquareBox.setBackgroundResource(R.drawable.btn_main);
            imgProfilesSquareBox.setPadding(padding,padding,padding,padding);
            imgProfilesRectBox.setBackgroundResource(R.drawable.btn_main);
            imgProfilesRectBox.setPadding(padding,padding,padding,padding);
            imgProfilesTube.setBackgroundResource(R.drawable.btn_main);
            imgProfilesTube.setPadding(padding,padding,padding,padding);
            imgProfilesRebar.setBackgroundResource(R.drawable.btn_main);
            imgProfilesRebar.setPadding(padding,padding,padding,padding);
            imgProfilesBolt.setBackgroundResource(R.drawable.btn_main);
            imgProfilesBolt.setPadding(padding,padding,padding,padding);
        }
    }

    /**
     * A short-duration toast built on G.context rather than this activity; it carries the
     * not-premium message.
     */
    private void showToast(String text) {
        Toast toast = Toast.makeText(G.context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Builds one ImageView for each entry in G.Ads whose page equals this class's simple name and
     * appends it to the top or main container.
     */
    private void adsShow() {

        // The containers are looked up here rather than in definePageComponents.
        layoutMain = findViewById(R.id.layoutMain);
        layoutAdTop = findViewById(R.id.layoutAdTop);

        try {
            for (StructAds ad : G.Ads) {
                // A null page or place field throws inside the try, which ends the loop and drops
                // every later ad.
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView imgAd = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    imgAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAd.setAdjustViewBounds(true);
                    // decodeFile returns null when the file is missing or cannot be decoded; such
                    // an ad is skipped, with no view added.
                    android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        imgAd.setImageBitmap(bitmap);
                        imgAd.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Any failure here is swallowed silently; if startActivity throws,
                                // the status update below is not sent.
                                try {
                                    // goto this link
                                    Intent viewIntent = new Intent("android.intent.action.VIEW");
                                    viewIntent.setData(Uri.parse(ad.link));
                                    startActivity(viewIntent);

                                    // webservice update ad status
                                    ModuleWebServiceVolley mws = new ModuleWebServiceVolley();
                                    Map<String, String> inputArguments = new HashMap<String, String>();
                                    inputArguments.put("code", "" + ad.code);
                                    // Reports the click by sending the ad's code to the updateAds
                                    // command, with 10000 ms connection and socket timeouts.
                                    mws.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(inputArguments).connectionTimeout(10000).socketTimeout(10000).read();
                                }
                                catch (Exception ex) {
                                }

                            }
                        });


                        // Only the exact, case-sensitive value "Top" goes to the top container;
                        // every other place, including an empty string, lands in layoutMain.
                        if (ad.place.equals("Top")) layoutAdTop.addView(imgAd, layoutParams);
                        else layoutMain.addView(imgAd, layoutParams);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so if G.isPremiumUser became true while the screen was hidden, the
        // images are restyled on return; it follows onCreate, so the image fields are already set.
        doPremiumUser();
        super.onResume();
    }
}
