/*
 * Shows a menu of construction price-list categories, sends each tap to a screen for that
 * category, and adds image ads set up for this screen. onCreate inflates the layout, applies the
 * app font to the view tree, and sets up a toolbar whose help icon opens an external video link;
 * it then runs definePageComponents and defaultPageCondition, and the latter places the ads.
 * onClick maps the tapped view's id to a TYPE_PRICE key and a Persian TITLE_PRICE and launches
 * ActivityPriceListItem with them, except for the search entry, which opens
 * ActivityPriceListWebView with a URL extra. Ads come from the shared G.Ads list and are filtered
 * by this class's simple name.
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

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.HashMap;
import java.util.Map;

import modules.HelperUiFont;
import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class ActivityPriceLists extends ActivityEnhanced {

    //<editor-fold desc="Overrided Methods">
    //-- View & EVENTS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_lists);
        // Runs after setContentView so the inflated views are already in the decor view it
        // receives; ad images that adsShow adds later are not yet in the tree at this point.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        //-- set toolbar
        {
            Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
            // Registers the layout's toolbar as the action bar; the visible title comes from the
            // custom txtToolbarTitle view set below, not from the action bar title.
            setSupportActionBar(toolbar);
            TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
            // The title text is read through the application-wide G.context rather than through
            // this activity.
            txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityPriceList));
            TextView txtToolbarIconHelp = (TextView) findViewById(R.id.txtToolbarIconHelp);
            // The size is given in scaled pixels, so the icon follows the user's font-size
            // setting, and the icon is then made visible because this screen offers a help link.
            txtToolbarIconHelp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            txtToolbarIconHelp.setVisibility(View.VISIBLE);
            txtToolbarIconHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting an ACTION_VIEW intent throws when no app can handle the link; the
                    // catch stops the tap from crashing the screen and only logs the trace.
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=LBg8dIEG-ok&t=1110s"));
                        startActivity(browserIntent);
                    } catch (Exception eee) {
                        eee.printStackTrace();
                    }
                }
            });
        }
        // The order matters: defaultPageCondition runs adsShow, which looks up layoutMain and
        // layoutAdTop, so it must come after setContentView.
        definePageComponents();
        defaultPageCondition();

    }

    private void definePageComponents() {
    }

    //-- Event
    public void onClick(View view) {
        int viewId = view.getId();
        String TYPE_PRICE = "";
        String TITLE_PRICE = "";
        // A fresh intent toward ActivityPriceListItem is built first, and each case adds two
        // string extras: TYPE_PRICE, the category key the item screen receives, and TITLE_PRICE,
        // the Persian heading. For example, tapping layoutChah sends TYPE_PRICE "Chah" with its
        // title.
        Intent myIntent = new Intent(G.currentActivity, ActivityPriceListItem.class);
        // An id that matches no case gets no extras, so ActivityPriceListItem is still started,
        // but without TYPE_PRICE or TITLE_PRICE.
        switch (viewId) {
            case R.id.layoutAbRostaei:
                TYPE_PRICE = "AbRostaei";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "انتقال و توزیع آب روستایی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            // Keys do not always mirror the view id: this case sends "NegahdariAbShorb",
            // layoutBarghNegahdari sends "NegahdariBargh" and layoutShabakeTowzi sends
            // "ShabakeTowziAb", so check the key strings, not the ids, when adding or renaming
            // categories.
            case R.id.layoutAbShorbRostaei:
                TYPE_PRICE = "NegahdariAbShorb";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "بهره برداری و نگهداری تاسیسات آب شرب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutAbkhizdari:
                TYPE_PRICE = "Abkhizdari";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "آبخیزداری و منابع طبیعی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutAbnieh:
                TYPE_PRICE = "Abnieh";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "ابنیه";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutBargh:
                TYPE_PRICE = "Bargh";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "تاسیسات برقی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutBarghNegahdari:
                TYPE_PRICE = "NegahdariBargh";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "نگهداری انتقال و فوق توزیع نیروی برق";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutChah:
                TYPE_PRICE = "Chah";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "چاه";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutEnteghalAb:
                TYPE_PRICE = "EnteghalAb";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "خطوط انتقال آب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutFazelab:
                TYPE_PRICE = "Fazelab";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "شبکه جمع آوری و انتقال فاضلاب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutGhanat:
                TYPE_PRICE = "Ghanat";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "ساخت و ترمیم قنات";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutHafariEkteshafi:
                TYPE_PRICE = "HafariEkteshafi";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "حفاری اکتشافی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutKalanRahsazi:
                TYPE_PRICE = "KalanRahsazi";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "کلان راهسازی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutKhototeEnteghalHavaei:
                TYPE_PRICE = "KhototeEnteghalHavaei";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "خطوط هوایی انتقال و فوق توزیع نیروی برق";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutKhototeEnteghalZamini:
                TYPE_PRICE = "KhototeEnteghalZamini";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "خطوط زمینی انتقال و فوق توزیع نیروی برق";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutMaremat:
                TYPE_PRICE = "Maremat";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "مرمت بناهای تاریخی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutMechanic:
                TYPE_PRICE = "Mechanic";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "تاسیسات مکانیکی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutNavarHafari:
                TYPE_PRICE = "NavarHafari";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "ترمیم و بازسازی نوار حفاری";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutNegahdariRahAhan:
                TYPE_PRICE = "NegahdariRahAhan";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "نگهداری، تعمیر روسازی و ابنیه خطوط راه آهن";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutNegahdariShabakeFazelab:
                TYPE_PRICE = "NegahdariShabakeFazelab";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "بهره برداری و نگهداری از شبکه جمع آوری و انتقال فاضلاب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutNegahdariTajhizatBarghiAb:
                TYPE_PRICE = "NegahdariTajhizatBarghiAb";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "نگهداری تجهیزات برقی آب و فاضلاب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutPasmand:
                TYPE_PRICE = "Pasmand";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "پسماند";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutPostEnteghal:
                TYPE_PRICE = "PostEnteghal";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "پست های انتقال و فوق توزیع نیروی برق";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutPriceListSearch:
                // The search entry discards the list-item intent and opens
                // ActivityPriceListWebView instead; TYPE_PRICE is reused to hold a web address
                // passed under the "URL" key, and no TITLE_PRICE is sent.
                myIntent = new Intent(G.currentActivity, ActivityPriceListWebView.class);
                TYPE_PRICE = "https://members.example/App/FehrestBaha/%D9%81%D9%87%D8%B1%D8%B3%D8%AA-%D8%A8%D9%87%D8%A7/?utm_source=EA&utm_medium=FehrestBaha&utm_campaign=AppToSite";
                myIntent.putExtra("URL", TYPE_PRICE);
                break;
            case R.id.layoutRah:
                TYPE_PRICE = "Rah";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "راه، راه آهن و باند فرودگاه";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutRahdari:
                TYPE_PRICE = "Rahdari";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "راهداری";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutSadsazi:
                TYPE_PRICE = "Sadsazi";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "سد سازی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutSaheli:
                TYPE_PRICE = "Saheli";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "کارهای دریایی و ساحلی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutShabakeTowzi:
                TYPE_PRICE = "ShabakeTowziAb";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "شبکه توزیع آب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutTahtefeshar:
                TYPE_PRICE = "Tahtefeshar";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "آبیاری تحت فشار";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutTajhizatAbFazelab:
                TYPE_PRICE = "TajhizatAbFazelab";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "تجهیزات آب و فاضلاب";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutTowziBargh:
                TYPE_PRICE = "TowziBargh";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "توزیع نیروی برق";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
            case R.id.layoutZehkeshi:
                TYPE_PRICE = "Zehkeshi";
                myIntent.putExtra("TYPE_PRICE", TYPE_PRICE);
                TITLE_PRICE = "آبیاری و زهکشی";
                myIntent.putExtra("TITLE_PRICE", TITLE_PRICE);
                break;
        } //end Switch case
        // The activity is launched through the shared G.currentActivity reference rather than this
        // instance; the intent's context above also comes from it, so both depend on that
        // reference being set when the tap arrives.
        G.currentActivity.startActivity(myIntent);
    }

    //-- Utils
    private ViewGroup layoutMain, layoutAdTop;

    private void defaultPageCondition() {
        //-- Ad
        adsShow();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void adsShow() {
        // The containers are looked up here rather than in definePageComponents, so they stay
        // unassigned until adsShow runs.
        layoutMain = (ViewGroup) findViewById(R.id.layoutMain);
        layoutAdTop = (ViewGroup) findViewById(R.id.layoutAdTop);
        try {
            // The whole loop sits in one try: an exception from any ad, such as a null page field
            // or a null G.Ads list, stops the remaining ads from being placed and is only logged.
            for (final StructAds ad : G.Ads) {
                // An ad belongs to this screen when its page string equals the runtime class's
                // simple name, here "ActivityPriceLists"; the comparison is exact and
                // case-sensitive.
                if (ad.page.equals(getClass().getSimpleName())) {
                    ImageView iv = new ImageView(G.context);
                    // The view is full width, with height wrapping the image; together with
                    // adjustViewBounds and FIT_CENTER, the banner keeps its aspect ratio across
                    // the screen width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); //width,height
                    lp.setMargins(0, 0, 0, 0); //left,top,right,bottom
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    iv.setAdjustViewBounds(true);
                    // The image file must already be saved under G.DIR_APP_IMAGE; the path is
                    // built by plain concatenation, so ad.image has to carry any separator the
                    // directory string lacks.
                    Bitmap bitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ad.image);
                    // decodeFile returns null for a missing or undecodable file; such ads are
                    // skipped rather than shown as empty views.
                    if (bitmap != null) {
                        iv.setImageBitmap(bitmap);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opening the link comes before the report call in the same try,
                                // so if no app can view the link the click is not reported, and
                                // the failure is swallowed without logging.
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(ad.link));
                                    startActivity(i);
                                    // webservice update info
                                    {
                                        ModuleWebServiceVolley wsHandler = new ModuleWebServiceVolley();
                                        Map<String, String> inputData = new HashMap();
                                        // The ad code is turned into a string by concatenating it
                                        // with an empty string, since the input map holds only
                                        // strings.
                                        inputData.put("code", "" + ad.code);
                                        // Reports the click by calling the "updateAds" command
                                        // with 10-second connection and socket timeouts; the
                                        // result of read is not used here.
                                        wsHandler.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds").inputArguments(inputData).connectionTimeout(10000).socketTimeout(10000).read();
                                    }
                                } catch (Exception eee) {
                                }
                            }
                        });
                        // Only the exact value "Top" goes to the top container; any other place,
                        // including differently cased text, appends the ad to the end of
                        // layoutMain.
                        if (ad.place.equals("Top")) {
                            layoutAdTop.addView(iv, lp);
                        } else {
                            layoutMain.addView(iv, lp);
                        }

                    }
                }
            }
        } catch (Exception eee) {
            // Failures while placing ads only print a stack trace, so the screen stays usable with
            // whatever ads were added before the error.
            eee.printStackTrace();
        }
    }

    //</editor-fold>

}
