/*
 * Builds the home screen: an auto-cycling image slider fed from G.Slider, an update link that
 * opens the app store page, and a launcher badge that reflects whether an update exists.
 * onCreateView binds the views, runs defaultPageCondition and sets up the slider. onResume runs
 * defaultPageCondition again, restarts cycling, shows imgSlider in place of a hidden slider, and
 * hides the premium panel for premium users or during review.
 */
package project;

import adapter.SliderAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;
import com.smarteist.autoimageslider.SliderView;

import me.leolin.shortcutbadger.ShortcutBadger;

import modules.HelperUiFont;
import modules.ModuleInfo;

public class FragmentMain extends Fragment {

    private ViewGroup layout;
    private ImageView imgDownload, imgSlider;
    private TextView txtAppUpdate;
    private SliderView slider;
    private ViewGroup layoutPremiumUser, layoutMain;
    private ViewGroup layoutUserRegister, layoutSpace;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        layout = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        HelperUiFont.setFont((ViewGroup) layout);

        definePageComponents();
        defaultPageCondition();
        sliderShow();

        txtAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failure to open the store link, such as no app able to handle it, shows a
                // toast instead of propagating.
                try {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(G.APP_STORE_ADDRESS));
                    startActivity(it);

                } catch (Exception e) {

                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }

            }
        });

        return layout;
    }

    /**
     * When G.Slider is empty the slider is hidden but still gets an adapter and is started.
     * onResume relies on its visibility to decide whether imgSlider is shown.
     */
    private void sliderShow() {

        if (G.Slider.size()==0)
            slider.setVisibility(View.GONE);
        else
            slider.setVisibility(View.VISIBLE);

        SliderAdapter sliderAdapter = new SliderAdapter(G.context, G.Slider);
        slider.setAutoCycleDirection(0);
        slider.setSliderAdapter(sliderAdapter);
        slider.setScrollTimeInSec(5); //set scroll delay in seconds :
        slider.setAutoCycle(true);
        slider.startAutoCycle();

    }

    private void definePageComponents() {

        layoutPremiumUser = (ViewGroup) layout.findViewById(R.id.layoutPremiumUser);
        layoutMain = (ViewGroup) layout.findViewById(R.id.layoutMain);

        layoutUserRegister = (ViewGroup) layout.findViewById(R.id.layoutUserRegister);
        layoutSpace = (ViewGroup) layout.findViewById(R.id.layoutSpace);

        slider =  layout.findViewById(R.id.slider);
        imgSlider =  layout.findViewById(R.id.imgSlider);
        imgDownload = (ImageView) layout.findViewById(R.id.imgDownload);
        txtAppUpdate = (TextView) layout.findViewById(R.id.txtAppUpdate);

    }

    /**
     * Shows the update link and sets the badge to 1 only when app data has loaded and the
     * installed version code is lower than G.AppData.VersionCode. Otherwise it hides the link and
     * sets the badge to 0. For example, installed 12 with server 13 gives 1, and installed 13
     * gives 0.
     */
    private void defaultPageCondition() {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(G.context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "FragMain");
        mFirebaseAnalytics.logEvent("FragMain", bundle);

        if (G.getAppDataComplete && (modules.ModuleInfo.getVersionCode() < G.AppData.VersionCode))
        {
            txtAppUpdate.setVisibility(View.VISIBLE);
            try {
                // If Badges rejects the launcher, ShortcutBadger is tried with the same count.
                Badges.setBadge(G.context, 1);
            } catch (BadgesNotSupportedException badgesNotSupportedException) {
                ShortcutBadger.applyCount(G.context, 1);
            }

        } else {

            txtAppUpdate.setVisibility(View.GONE);
            try {
                Badges.setBadge(G.context, 0);
            } catch (BadgesNotSupportedException badgesNotSupportedException) {
                ShortcutBadger.applyCount(G.context, 0);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the update link and badge follow any G.AppData loaded while the
        // fragment was away. It also logs the analytics event again.
        defaultPageCondition();//refresh parameters

        slider.startAutoCycle();
        // imgSlider takes the slider's place when sliderShow hid the slider for an empty G.Slider.
        if (slider.getVisibility() == View.GONE)
            imgSlider.setVisibility(View.VISIBLE);
        else
            imgSlider.setVisibility(View.GONE);

        // INVISIBLE keeps the panel's space in the layout, and nothing here makes the panel
        // visible again once it is hidden.
        if(G.isPremiumUser || G.isAppOnReview)
            layoutPremiumUser.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
