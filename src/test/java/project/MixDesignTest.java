/*
 * Robolectric tests of the mix-design menu and its calculators: ACI design, small-jobs design, the
 * guide and concrete acceptance, plus the guest gate on the premium calculators. The helpers set
 * EditText values, choose spinner positions and click, then advance the main looper by 50 ms so
 * posted work runs before views are read. Results are checked through the text and visibility of
 * the output views. Tests start either from AppRun.home or AppRun.paidHome and navigate through
 * the menus, or they build a calculator activity directly. Purchases recorded by IabHelper are
 * cleared after each test so that premium state cannot carry from one test into the next.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.AppRun;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import util.IabHelper;

/** Mix design menu: ACI and small-jobs mix design, the guide, and concrete acceptance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MixDesignTest {

    @After
    public void clearPurchases() {
        // Runs after every test, so a later guest test never sees a purchase left by an earlier
        // paid one.
        IabHelper.clearPurchases();
    }

    /**
     * Clicks a menu entry and returns the activity that the click launched, as reported by
     * AppRun.follow.
     */
    static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return AppRun.follow(from);
    }

    static void click(Activity a, int id) {
        // Each click is followed by idle, so handlers posted by the click have run before the
        // caller asserts anything.
        a.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        // Only advances the main looper clock by 50 ms, so tasks delayed beyond that stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Typing does not idle the looper. The value is only read when a later button click runs the
     * calculation.
     */
    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    static void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // Idling after setSelection lets the spinner's selection callback run before the next
        // step.
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // True only for VISIBLE, so both INVISIBLE and GONE count as hidden.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void assertNothingOpened() {
        // Takes the next started activity off the queue. A null result means the refused click
        // launched nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * The order of ACI_FIELDS matches CASE1 and every other value list given to aciInput: f'c,
     * slump, Dmax, FM, coarse density, the two specific gravities, the two moistures and the two
     * SSD values.
     */
    private static final int[] ACI_FIELDS = {R.id.edtFc, R.id.edtSlump, R.id.edtDmax, R.id.edtFM, R.id.edtCaDensity,
            R.id.edtGca, R.id.edtGfa, R.id.edtWca, R.id.edtWfa, R.id.edtWssdCa, R.id.edtWssdFa};
    private static final String[] CASE1 = {"250", "75", "19", "2.8", "1600", "2680", "2640", "1", "4", "0.5", "1"};

    private static void aciInput(Activity a, String... values) {
        // Only as many fields are typed as values are given. Any fields after those keep their
        // earlier text.
        for (int i = 0; i < values.length; i++) type(a, ACI_FIELDS[i], values[i]);
    }

    /**
     * When second is true, the check reads the "2" result views, which are filled by the redesign
     * button btnConcreteMixDesign2. A null air value skips the air check.
     */
    private static void assertMix(Activity a, boolean second, String w, String c, String ca, String fa, String air) {
        assertEquals(w, text(a, second ? R.id.txtFinalWater2 : R.id.txtFinalWater));
        assertEquals(c, text(a, second ? R.id.txtFinalCement2 : R.id.txtFinalCement));
        assertEquals(ca, text(a, second ? R.id.txtFinalCA2 : R.id.txtFinalCA));
        assertEquals(fa, text(a, second ? R.id.txtFinalFA2 : R.id.txtFinalFA));
        if (air != null) assertEquals(air, text(a, second ? R.id.txtFinalAir2 : R.id.txtFinalAir));
    }

    /** A guest is refused the premium calculators of both menus with a toast; the guide and the seismic coefficient stay free. */
    @Test
    public void guestIsRefusedPremiumCalculatorsButGetsTheFreeOnes() throws Exception {
        Activity root = AppRun.home();
        String refused = root.getString(R.string.YouAreNotPremiumUser);
        Activity mix = open(root, R.id.layoutMixDesign);
        for (int id : new int[]{R.id.layoutConcreteMixDesignACI, R.id.layoutConcreteMixDesignSJ, R.id.layoutConcreteConfirmation}) {
            // Toasts are reset before each click so that the latest toast can only come from this
            // entry.
            ShadowToast.reset();
            click(mix, id);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertNothingOpened();
        }
        Activity guide = open(mix, R.id.layoutConcreteGuide);
        // All guide sections start collapsed. Clicking a header opens its section, and clicking
        // the same header again closes it.
        assertFalse(shown(guide, R.id.layoutDesGeneral));
        click(guide, R.id.layoutGeneral);
        assertTrue(shown(guide, R.id.layoutDesGeneral));
        click(guide, R.id.layoutSlump); // one section open at a time
        assertFalse(shown(guide, R.id.layoutDesGeneral));
        assertTrue(shown(guide, R.id.layoutDesSlump));
        click(guide, R.id.layoutSlump);
        assertFalse(shown(guide, R.id.layoutDesSlump));

        Activity calc = open(root, R.id.layoutCalculation);
        for (int id : new int[]{R.id.layoutBeamsAnalysis, R.id.layoutSectionsGeometry, R.id.layoutRebarEquivalent,
                R.id.layoutRebarDevelopmentLength, R.id.layoutMaterialsWeight}) {
            ShadowToast.reset();
            click(calc, id);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            assertNothingOpened();
        }
        // The seismic coefficient calculator opens even for a guest, unlike the five entries
        // checked above.
        assertTrue(open(calc, R.id.layoutEarhquakeCoefficient) instanceof ActivityEarhquakeCoefficient);
    }

    /** ACI mix design: an empty f'c is refused, then a design, a lab-sample correction and another design. */
    @Test
    public void aciMixDesignWithLabCorrection() throws Exception {
        // paidHome provides the premium access needed to open the ACI calculator through the menu.
        Activity aci = open(open(AppRun.paidHome(), R.id.layoutMixDesign), R.id.layoutConcreteMixDesignACI);
        aciInput(aci, CASE1);
        type(aci, R.id.edtFc, "");
        click(aci, R.id.btnConcreteMixDesign);
        // An empty f'c shows its warning and leaves the result layout hidden.
        assertTrue(shown(aci, R.id.txtWarningFc));
        assertFalse(shown(aci, R.id.layoutFinalValue));

        type(aci, R.id.edtFc, "250");
        click(aci, R.id.btnConcreteMixDesign);
        assertFalse(shown(aci, R.id.txtWarningFc));
        assertMix(aci, false, "176.5", "336.1", "1001.9", "817.1", "2.0 %");
        // A successful design hides the f'c input section, so any further design must use the
        // second button and the "2" result views.
        assertFalse(shown(aci, R.id.layoutFc));

        click(aci, R.id.checkBoxLaboratorySample);
        type(aci, R.id.edtSampleSlump, "60");
        type(aci, R.id.edtSampleU, "2400");
        type(aci, R.id.edtSampleW, "3.5");
        type(aci, R.id.edtSampleA, "1.5");
        // The lab-sample values are a 60 mm slump against the designed 75 mm, a unit weight of
        // 2400, water of 3.5 and air of 1.5. With them the water rises from 176.5 to 181.8 and the
        // cement from 336.1 to 346.1.
        click(aci, R.id.btnConcreteMixDesign2);
        assertFalse(shown(aci, R.id.layoutFinalValue));
        assertMix(aci, true, "181.8", "346.1", "1032.0", "840.1", "2.0 %");

        click(aci, R.id.checkBoxLaboratorySample);
        // Unticking the lab sample and showing the initial inputs again lets a whole new case be
        // typed into the same fields.
        click(aci, R.id.btnShowInitialInfo);
        aciInput(aci, "300", "100", "25", "2.6", "1550", "2650", "2600", "2", "5", "1", "1.5");
        click(aci, R.id.btnConcreteMixDesign2);
        // With Dmax 25 the reported air is 1.5 %, against 2.0 % for Dmax 19 in the first case.
        assertMix(aci, true, "157.4", "357.4", "1090.9", "747.2", "1.5 %");
    }

    /** ACI branches: air entrainment with exposure level and status caps, and inputs at the ends of the tables. */
    @Test
    public void aciAirEntrainmentAndTableLimits() throws Exception {
        // The activity is built directly, which skips the menu and its premium gate.
        Activity aci = Robolectric.buildActivity(ActivityConcreteMixDesignACI.class).setup().get();
        aciInput(aci, CASE1);
        click(aci, R.id.checkBoxAirEntrained); // level B by default
        assertTrue(shown(aci, R.id.layoutExposureLevel));
        click(aci, R.id.btnExposureStatusA);
        click(aci, R.id.btnConcreteMixDesign);
        // With exposure status A and level B, the air becomes 5.0 % and the water falls from 176.5
        // to 157.0, while the cement rises from 336.1 to 368.0.
        assertMix(aci, false, "157.0", "368.0", "1001.9", "764.2", "5.0 %");

        click(aci, R.id.btnShowInitialInfo);
        click(aci, R.id.checkBoxAirEntrained);
        click(aci, R.id.checkBoxAirEntrained); // shows the exposure choices again
        click(aci, R.id.btnExposureLevelC);
        click(aci, R.id.btnExposureStatusB); // w/c 0.52 capped at 0.45: cement 184 / 0.45
        click(aci, R.id.btnConcreteMixDesign2);
        // 184 / 0.45 is 408.89, which is shown rounded to one decimal.
        assertEquals("408.9", text(aci, R.id.txtFinalCement2));
        assertEquals("6.0 %", text(aci, R.id.txtFinalAir2));
        type(aci, R.id.edtFc, "380"); // air-entrained w/c ratios stop at 350
        click(aci, R.id.btnConcreteMixDesign2);
        assertTrue(shown(aci, R.id.txtWarningFc));
        type(aci, R.id.edtFc, "350");
        click(aci, R.id.btnConcreteMixDesign2);
        // An f'c of 350, the last value of the air-entrained table, is accepted and gives a
        // result.
        assertTrue(shown(aci, R.id.layoutFinalValue2));

        click(aci, R.id.checkBoxAirEntrained);
        type(aci, R.id.edtFc, "400"); // without air, taken as 399.99
        type(aci, R.id.edtSlump, "150"); // no water for it with an aggregate of 75 or more
        type(aci, R.id.edtDmax, "150"); // taken as 149.99
        click(aci, R.id.btnConcreteMixDesign2);
        // The warning is raised on the slump and not on Dmax, so a Dmax of 150 is inside the
        // range.
        assertTrue(shown(aci, R.id.txtWarningSlump));
        type(aci, R.id.edtSlump, "100");
        click(aci, R.id.btnConcreteMixDesign2);
        assertFalse(shown(aci, R.id.txtWarningDmax));
        // With a slump of 100 the same f'c and Dmax give a result.
        assertTrue(shown(aci, R.id.layoutFinalValue2));
        type(aci, R.id.edtWca, "0"); // zero moisture is refused
        click(aci, R.id.btnConcreteMixDesign2);
        assertTrue(shown(aci, R.id.txtWarningWca));
        assertFalse(shown(aci, R.id.layoutFinalValue2));
    }

    /** Small-jobs mix: an out-of-range unit weight, then the four cases through the mix-method and moisture choices. */
    @Test
    public void smallJobsMixDesign() throws Exception {
        Activity sj = open(open(AppRun.paidHome(), R.id.layoutMixDesign), R.id.layoutConcreteMixDesignSJ);
        type(sj, R.id.edtDmax, "20");
        type(sj, R.id.edtU, "1900");
        click(sj, R.id.btnConcreteMixDesign);
        // A unit weight of 1900 is out of range. It shows its warning and hides the result.
        assertTrue(shown(sj, R.id.txtWarningU));
        assertFalse(shown(sj, R.id.layoutFinalValue));

        type(sj, R.id.edtU, "2400");
        click(sj, R.id.btnConcreteMixDesign);
        assertFalse(shown(sj, R.id.txtWarningU));
        // The four masses add up to the unit weight: 230 + 370 + 1020 + 780 = 2400.
        assertSJ(sj, "230.0", "370.0", "1020.0", "780.0");

        type(sj, R.id.edtDmax, "30");
        type(sj, R.id.edtU, "2350");
        click(sj, R.id.btnMixMethodA);
        click(sj, R.id.btnFaMoistureA);
        click(sj, R.id.btnConcreteMixDesign);
        // Again the masses add up to U: 143.3 + 340 + 1146.7 + 720 = 2350.
        assertSJ(sj, "143.3", "340.0", "1146.7", "720.0");

        type(sj, R.id.edtDmax, "12.5");
        type(sj, R.id.edtU, "2300");
        // This click turns air entrainment on for this case. The click at the last case turns it
        // off again.
        click(sj, R.id.checkBoxAirEntrained);
        click(sj, R.id.btnMixMethodC);
        click(sj, R.id.btnFaMoistureC);
        click(sj, R.id.btnConcreteMixDesign);
        // 210 + 400 + 930 + 760 = 2300, matching U.
        assertSJ(sj, "210.0", "400.0", "930.0", "760.0");

        type(sj, R.id.edtDmax, "50"); // taken as 49.99
        type(sj, R.id.edtU, "2400");
        click(sj, R.id.checkBoxAirEntrained);
        click(sj, R.id.btnMixMethodB);
        click(sj, R.id.btnFaMoistureB);
        click(sj, R.id.btnConcreteMixDesign);
        // Here the sum is 2399.9, against a U of 2400.
        assertSJ(sj, "80.0", "300.0", "1299.9", "720.0");
    }

    private static void assertSJ(Activity a, String w, String c, String ca, String fa) {
        // The four values are joined into one string, so a failure shows all of them at once.
        assertEquals(w + "/" + c + "/" + ca + "/" + fa, text(a, R.id.txtFinalWater) + "/" + text(a, R.id.txtFinalCement)
                + "/" + text(a, R.id.txtFinalCA) + "/" + text(a, R.id.txtFinalFA));
    }

    private static final int[] SAMPLES = {R.id.edtConcreteFcSample1, R.id.edtConcreteFcSample2, R.id.edtConcreteFcSample3,
            R.id.edtConcreteFcSample4, R.id.edtConcreteFcSample5};

    /** count, type, size, cement and age are spinner positions (0 is the "- - -" row). */
    private static void acceptance(Activity a, String fc, int count, int type, int size, int cement, int age, String... samples) {
        type(a, R.id.edtConcreteFc, fc);
        pick(a, R.id.spinSampleNumbers, count);
        pick(a, R.id.spinSampleType, type);
        pick(a, R.id.spinSampleSize, size);
        pick(a, R.id.spinCementType, cement);
        pick(a, R.id.spinSampleAge, age);
        for (int i = 0; i < samples.length; i++) type(a, SAMPLES[i], samples[i]);
        click(a, R.id.btnConcreteConfirmation);
    }

    /**
     * The text of OK ends in a space and must match exactly.
     */
    private static final String OK = "بتن قابل قبول می باشد ", NOT_ACCEPTED = "عدم پذیرش قطعی بتن", BAD = "بتن غیر قابل قبول می باشد";

    /** Concrete acceptance: a missing sample count, then acceptable, definite non-acceptance and unacceptable. */
    @Test
    public void concreteAcceptance() throws Exception {
        Activity cc = open(open(AppRun.paidHome(), R.id.layoutMixDesign), R.id.layoutConcreteConfirmation);
        // Count position 0 is the empty row. It raises the sample-count warning and shows no
        // verdict.
        acceptance(cc, "250", 0, 1, 2, 1, 3, "270", "280");
        assertTrue(shown(cc, R.id.txtWarningSampleNumbers));
        assertFalse(shown(cc, R.id.layoutConcreteConfirmationResult));

        acceptance(cc, "250", 2, 1, 2, 1, 3, "270", "280", "265");
        assertFalse(shown(cc, R.id.txtWarningSampleNumbers));
        TextView result = cc.findViewById(R.id.txtConcreteConfirmationResult);
        assertEquals(OK, result.getText().toString());
        // All three samples, 270, 280 and 265, are at or above the 250 f'c, so the verdict is
        // acceptable and shown in black.
        assertEquals(Color.BLACK, result.getCurrentTextColor());

        acceptance(cc, "250", 2, 1, 2, 1, 3, "260", "245", "255");
        assertEquals(NOT_ACCEPTED, result.getText().toString());
        // The sample of 245 falls below 250, and the mean of 253.3 is below 265, so the result is
        // definite non-acceptance and the second help text is shown.
        assertTrue(shown(cc, R.id.txtCCResultHelp2));

        acceptance(cc, "250", 1, 1, 2, 1, 3, "200", "300");
        assertEquals(BAD, result.getText().toString());
        // With two samples of 200 and 300, the low one is far enough under f'c that the concrete
        // is rejected. The verdict turns red and the third help text is shown.
        assertEquals(Color.RED, result.getCurrentTextColor());
        assertTrue(shown(cc, R.id.txtCCResultHelp3));
        // a later error hides the earlier verdict
        acceptance(cc, "250", 0, 1, 2, 1, 3, "270", "280");
        assertFalse(shown(cc, R.id.layoutConcreteConfirmationResult));
    }

    /** Acceptance rules: cube-to-cylinder conversion, age and cement factors, size factors, four and five samples. */
    @Test
    public void concreteAcceptanceAdjustments() throws Exception {
        // Built directly, outside the menu, so the premium gate does not apply.
        Activity cc = Robolectric.buildActivity(ActivityConcreteConfirmation.class).setup().get();
        TextView result = cc.findViewById(R.id.txtConcreteConfirmationResult);
        acceptance(cc, "250", 2, 2, 2, 1, 3, "300", "310", "320"); // 150 cubes -> 250.0 / 259.6 / 269.4
        assertEquals(OK, result.getText().toString());
        acceptance(cc, "250", 2, 2, 2, 1, 3, "290", "310", "320"); // 290 -> 239.7 < 250, mean 256.2 < 265
        assertEquals(NOT_ACCEPTED, result.getText().toString());
        // The required strength is 250 x 0.66 = 165, and all of 180, 175 and 190 exceed it.
        acceptance(cc, "250", 2, 1, 2, 1, 2, "180", "175", "190"); // 7 days, type I: 250 x 0.66
        assertEquals(OK, result.getText().toString());
        // Count position 3 selects four samples, and all four are typed.
        acceptance(cc, "300", 3, 1, 1, 2, 3, "275", "280", "268", "290"); // 100x200 / 1.02, type II x 0.90
        assertEquals(NOT_ACCEPTED, result.getText().toString());
        // Count position 4 selects five samples, which fills every field in SAMPLES.
        acceptance(cc, "300", 4, 1, 5, 2, 3, "250", "255", "260", "270", "245"); // 300x600 / 0.91: min 269.2 < 270, mean 281.3 < 285
        assertEquals(NOT_ACCEPTED, result.getText().toString());
        acceptance(cc, "300", 4, 1, 5, 2, 3, "250", "255", "260", "270", "200"); // 200 / 0.91 = 219.8 < 270 - 40
        assertEquals(BAD, result.getText().toString());
    }
}
