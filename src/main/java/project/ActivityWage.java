/*
 * A menu page that leads to three wage sections: the supervisor section opens for everyone, while
 * the justice and housing sections open only for premium users, and others are sent to
 * ActivityPremiumUser with a toast. onCreate applies the font, looks up the views, adds ad images,
 * tints the icons by premium state, then sets up the toolbar with a help icon that opens a web
 * video. onClick picks the target by the clicked view's id; this class sets no listener for it.
 * onResume tints the icons again so that a change to G.isPremiumUser is reflected on return.
 */
package project;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class ActivityWage extends ActivityEnhanced {

    ViewGroup layoutMain, layoutAdTop;

    ViewGroup layoutWageSupervisor, layoutWageJustice, layoutWageHousing;
    ImageView imgWageSupervisor, imgWageJustice, imgWageHousing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage);

        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        HelperUiFont.setFont(rootView);

        // The view lookups must run before doPremiumUser, which tints the image views found here;
        // defaultPageCondition only adds the ads.
        definePageComponents();     // determine page components
        defaultPageCondition();     // set page condition at first.
        doPremiumUser();            // tint the icons according to premium state

        // define toolbar
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView swToolbarTitle = findViewById(R.id.txtToolbarTitle);
        String toolbarTitleText = G.context.getResources().getString(R.string.ActivityWage);
        swToolbarTitle.setText(toolbarTitleText);
        TextView swToolbarIconHelp = findViewById(R.id.txtToolbarIconHelp);
        swToolbarIconHelp.setTextSize(Dimension.SP, 22);
        swToolbarIconHelp.setVisibility(View.VISIBLE);
        swToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no app that can open the link, startActivity throws; the catch only prints
                // the trace.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=2177s"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void onClick(View v) {
        // Any id other than the three layouts is ignored.
        switch (v.getId()) {
            case R.id.layoutWageSupervisor:
                Intent activityWageSupervisorIntent = new Intent(G.currentActivity, ActivityWageSupervisor.class);
                G.currentActivity.startActivity(activityWageSupervisorIntent);
                break;
            case R.id.layoutWageJustice:
                // Premium state is read at tap time, so it follows G.isPremiumUser's current
                // value.
                if (G.isPremiumUser) {
                    Intent activityWageJusticeIntent = new Intent(G.currentActivity, ActivityWageJustice.class);
                    G.currentActivity.startActivity(activityWageJusticeIntent);
                } else {
                    // Non-premium users are sent to ActivityPremiumUser, and the toast explains
                    // why the section did not open.
                    Intent activityPremiumUser = new Intent(G.currentActivity, ActivityPremiumUser.class);
                    G.currentActivity.startActivity(activityPremiumUser);
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
            case R.id.layoutWageHousing:
                if (G.isPremiumUser) {
                    Intent activityWageHousingIntent = new Intent(G.currentActivity, ActivityWageHousing.class);
                    G.currentActivity.startActivity(activityWageHousingIntent);
                } else {
                    Intent activityPremiumUser = new Intent(G.currentActivity, ActivityPremiumUser.class);
                    G.currentActivity.startActivity(activityPremiumUser);
                    showToast(G.context.getResources().getString(R.string.YouAreNotPremiumUser));
                }
                break;
        }
    }

    private void definePageComponents() {
        layoutWageSupervisor = findViewById(R.id.layoutWageSupervisor);
        layoutWageJustice = findViewById(R.id.layoutWageJustice);
        layoutWageHousing = findViewById(R.id.layoutWageHousing);
        imgWageSupervisor = findViewById(R.id.imgWageSupervisor);
        imgWageJustice = findViewById(R.id.imgWageJustice);
        imgWageHousing = findViewById(R.id.imgWageHousing);
    }

    private void defaultPageCondition() {
        adsShow();
    }

    private void doPremiumUser() {
        // The supervisor icon always gets the Icon_Enable tint with MULTIPLY; the justice and
        // housing icons get it only for premium users and otherwise keep their layout look.
        imgWageSupervisor.setColorFilter(ContextCompat.getColor(G.context, R.color.Icon_Enable), PorterDuff.Mode.MULTIPLY);
        if (G.isPremiumUser) {
            imgWageSupervisor.setColorFilter(ContextCompat.getColor(G.context, R.color.Icon_Enable), PorterDuff.Mode.MULTIPLY);
            imgWageJustice.setColorFilter(ContextCompat.getColor(G.context, R.color.Icon_Enable), PorterDuff.Mode.MULTIPLY);
            imgWageHousing.setColorFilter(ContextCompat.getColor(G.context, R.color.Icon_Enable), PorterDuff.Mode.MULTIPLY);
        }
    }

    private void showToast(String toastMessage) {
        Toast.makeText(G.context, toastMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Ad views are built at run time from G.Ads; only entries whose page matches this class's
     * simple name are shown.
     */
    private void adsShow() {
        layoutMain = findViewById(R.id.layoutMain);
        layoutAdTop = findViewById(R.id.layoutAdTop);
        try{
            // The try wraps the whole loop, so an exception from any ad, such as a null page,
            // skips every ad after it and is only logged.
            for (final StructAds ad : G.Ads) {
                if (ad.page.equals(this.getClass().getSimpleName())) {
                    ImageView imgAdsTop = new ImageView(G.context);
                    LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adParams.setMargins(0, 0, 0, 0);
                    imgAdsTop.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imgAdsTop.setAdjustViewBounds(true);
                    // decodeFile returns null for a missing or unreadable image, and such an ad is
                    // left out.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    if (bitmap != null) {
                        imgAdsTop.setImageBitmap(bitmap);
                        imgAdsTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The link opens first and the ad's code is then reported to the
                                // updateAds command with 10-second connection and socket timeouts;
                                // if opening the link throws, no report is sent because both share
                                // one try.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(ad.link));
                                    startActivity(intent);

                                    ModuleWebServiceVolley volley = new ModuleWebServiceVolley();
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("code", ad.code + "");
                                    volley
                                            .url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                            .inputArguments(map)
                                            .connectionTimeout(10000)
                                            .socketTimeout(10000)
                                            .read();
                                } catch (Exception e) {
                                    // No Code needed
                                }
                            }
                        });
                        // "Top" places the image in layoutAdTop; any other place value appends it
                        // to the end of layoutMain.
                        if (ad.place.equals("Top")) {
                            layoutAdTop.addView(imgAdsTop, adParams);
                        } else {
                            layoutMain.addView(imgAdsTop, adParams);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        // The tint runs again on every resume, so a premium purchase made on another page shows
        // here on return.
        doPremiumUser();
        super.onResume();
    }
}
