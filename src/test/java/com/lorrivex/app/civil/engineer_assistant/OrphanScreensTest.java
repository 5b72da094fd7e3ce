package com.lorrivex.app.civil.engineer_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import java.time.Duration;
import java.util.ArrayList;
import modules.ModuleDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import project.ActivityAboutUs;
import project.ActivityForTest;
import project.ActivityPaymentCafeBazar;
import project.ActivityView;
import project.FragmentMaterialPrice;
import struct.StructData;

/** The screens nothing in the app opens, started by intent as the system would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrphanScreensTest {

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** About us, the conference page, the old PDF screen and the native materials price list show their content. */
    @Test
    public void orphanScreensShowTheirContent() throws Exception {
        AppRun.freshFileRoots();
        Activity about = start(ActivityAboutUs.class);
        assertEquals(about.getString(R.string.ActivityAboutUs), text(about, R.id.txtToolbarTitle));
        about.findViewById(R.id.layoutLorriVex).performClick();
        assertEquals("http://www.company.example", shadowOf(about).getNextStartedActivity().getDataString());

        Activity conference = start(ActivityForTest.class);
        assertTrue(text(conference, R.id.txthtml).contains("دانشگاه خوارزمی"));

        // the old PDF screen shows the document a list row selected (G.selectedData)
        ArrayList<StructData> circulars = new ArrayList<>();
        ModuleDatabase.searchDataBase(circulars, "03", "");
        G.selectedData = circulars.get(0);
        Activity view = Robolectric.buildActivity(ActivityView.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityView.class).putExtra("POSITION", 0)).setup().get();
        assertEquals(G.selectedData.title, text(view, R.id.txtViewTilte));
        assertEquals(String.format("%.1f MB", G.selectedData.fileSize / 1048576f), text(view, R.id.txtViewFileSize));
        assertEquals(View.VISIBLE, view.findViewById(R.id.imgDownload).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.imgShare).getVisibility());
        view.findViewById(R.id.imgDownloaded).performClick(); // opens through the app's provider, as Android 7 on requires
        assertEquals("content", shadowOf(view).getNextStartedActivity().getData().getScheme());

        // native materials prices: the fragment loads readPrice + readPriceC, "Rebar" opens the price view
        Activity root = AppRun.home();
        ((FragmentActivity) root).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragMain, new FragmentMaterialPrice()).commitNow();
        AccountTest.untilToast("قیمت ها با موفقیت بروز رسانی شدند."); // the price update's end
        assertEquals(6, G.FullPrice.size());
        root.findViewById(R.id.btnRebar).performClick();
        Activity prices = AppRun.follow(root); // its filter thread opens the list
        assertEquals("میلگرد", text(prices, R.id.txtTitle));
        assertEquals(2, ((ListView) prices.findViewById(R.id.lvPrice)).getAdapter().getCount());
        assertEquals(View.GONE, prices.findViewById(R.id.txtUnit).getVisibility());
    }

    /** The Bazaar payment screen waits, then: no Bazaar app → asks to install it; a purchase flow that ends unpaid grants nothing. */
    @Test
    public void bazaarPaymentNeverGrantsWithoutAPurchase() throws Exception {
        Activity pay = start(ActivityPaymentCafeBazar.class);
        assertEquals("فعال سازی", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogTitle)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید ", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());

        PackageInfo bazaar = new PackageInfo();
        bazaar.packageName = "com.farsitel.bazaar";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bazaar);
        pay = start(ActivityPaymentCafeBazar.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("پرداخت انجام نشد لطفا مجددا سعی کنید", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertFalse(G.isPremiumUser);
    }
}
