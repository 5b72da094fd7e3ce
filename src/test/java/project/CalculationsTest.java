package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.MixDesignTest.click;
import static project.MixDesignTest.open;
import static project.MixDesignTest.pick;
import static project.MixDesignTest.shown;
import static project.MixDesignTest.text;
import static project.MixDesignTest.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorrivex.app.civil.engineer_assistant.AppRun;
import com.lorrivex.app.civil.engineer_assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import util.IabHelper;

/** Calculations menu: seismic coefficient, materials weight, beam diagrams, sections, rebar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalculationsTest {

    /**
     * The purchases that paidHome sets are cleared after each test so they do not carry into the
     * next one.
     */
    @After
    public void clearPurchases() {
        IabHelper.clearPurchases();
    }

    /** Spinner positions (0 is the "- - -" row): importance, hazard, soil, structural system, resisting system. */
    private static void seismic(Activity a, String h, int i, int hazard, int soil, int system, int resisting) {
        // Fields, spinners and checkboxes keep their values between calls, so a later case
        // inherits the infill and TD choices made earlier.
        type(a, R.id.edtEqH, h);
        pick(a, R.id.spinEqI, i);
        pick(a, R.id.spinEqA, hazard);
        pick(a, R.id.spinEqSoil, soil);
        pick(a, R.id.spinEqStrucSystem, system);
        pick(a, R.id.spinEqResistantSystem, resisting);
        click(a, R.id.bntEarthquakeCoefficient);
    }

    private static String seismicResult(Activity a) {
        // No space is added before C; the expected strings show that its text already begins with
        // one.
        return text(a, R.id.txtEqResultT) + "; " + text(a, R.id.txtEqResultB) + "; " + text(a, R.id.txtEqResultRu) + ";" + text(a, R.id.txtEqResultC);
    }

    /** Seismic coefficient (free): an empty height, then three cases incl. infill walls and a capped user period. */
    @Test
    public void seismicCoefficient() throws Exception {
        // The seismic screen is free and opens from the plain home.
        Activity eq = open(open(AppRun.home(), R.id.layoutCalculation), R.id.layoutEarhquakeCoefficient);
        seismic(eq, "", 2, 3, 2, 3, 4);
        assertTrue(shown(eq, R.id.txtWarningEqH));
        assertFalse(shown(eq, R.id.layoutEqResult));

        // The period is T = 0.08 × 16^0.75 = 0.08 × 8 = 0.64. The coefficient is 0.3 × 2.01 × 1.0
        // / 7.5 = 0.0804, shown as 0.08.
        seismic(eq, "16", 2, 3, 2, 3, 4); // steel special moment frame
        assertFalse(shown(eq, R.id.txtWarningEqH));
        assertEquals("T = 0.64; B = 2.01; Ru = 7.5; 0.08", seismicResult(eq));

        // This tick stays on until the second click on the same box below turns it off.
        click(eq, R.id.CheckBoxEqInfill);
        seismic(eq, "20", 2, 4, 3, 3, 2); // RC intermediate moment frame, infill x0.8
        assertEquals("T = 0.593; B = 2.75; Ru = 5.0; 0.193", seismicResult(eq));

        click(eq, R.id.CheckBoxEqInfill);
        click(eq, R.id.checkBoxEqTD);
        type(eq, R.id.edtEqTD, "1.0");
        // The cap is 1.25 × 0.64 = 0.8; 0.3 × 1.66 / 7.5 = 0.0664, shown as 0.066.
        seismic(eq, "16", 2, 3, 2, 3, 4); // TD above 1.25 T: 0.8 is used
        assertEquals("T = 0.8; B = 1.66; Ru = 7.5; 0.066", seismicResult(eq));
        assertTrue(shown(eq, R.id.txtWarningEqTD));
    }

    /** Seismic rules: refused systems, the height limit, the period types, soil IV, and a period equal to Ts. */
    @Test
    public void seismicRulesAndLimits() throws Exception {
        // The screen is built directly, skipping the menu.
        Activity eq = Robolectric.buildActivity(ActivityEarhquakeCoefficient.class).setup().get();
        seismic(eq, "12", 3, 1, 2, 3, 6); // ordinary steel moment frame, high importance
        assertTrue(shown(eq, R.id.txtWarningEqResistantSystem));
        assertFalse(shown(eq, R.id.layoutEqResult));
        seismic(eq, "12", 2, 3, 2, 3, 6); // medium importance, high hazard
        assertFalse(shown(eq, R.id.layoutEqResult));
        seismic(eq, "12", 2, 2, 2, 3, 6); // medium importance, medium hazard: allowed
        assertTrue(shown(eq, R.id.layoutEqResult));
        // Only the height changed from the allowed case above, so the limit alone blocks the
        // result.
        seismic(eq, "20", 2, 2, 2, 3, 6); // above its 15 m limit
        assertTrue(shown(eq, R.id.txtWarningEqHmax));
        assertTrue(text(eq, R.id.txtWarningEqHmax).contains("15"));
        assertFalse(shown(eq, R.id.layoutEqResult));

        // The period is 0.08 × 12^0.75 = 0.516.
        seismic(eq, "12", 1, 1, 1, 2, 5); // EBF in a building frame: T = 0.08 H^0.75
        assertEquals("T = 0.516; B = 1.96; Ru = 7.0; 0.045", seismicResult(eq));
        seismic(eq, "30", 3, 2, 4, 2, 8); // soil IV at A 0.25: S 2.25
        // The coefficient is 0.25 × 3.25 × 1.2 / 5.5 = 0.177.
        assertEquals("T = 0.641; B = 3.25; Ru = 5.5; 0.177", seismicResult(eq));
        seismic(eq, "8", 2, 3, 2, 5, 1); // cantilever
        assertEquals("T = 0.238; B = 2.5; Ru = 2.0; 0.375", seismicResult(eq));

        click(eq, R.id.checkBoxEqTD);
        type(eq, R.id.edtEqTD, "0.5"); // T = Ts of soil II: N = 1, B = S + 1
        seismic(eq, "16", 2, 3, 2, 3, 4);
        assertEquals("T = 0.5; B = 2.5; Ru = 7.5; 0.1", seismicResult(eq));
    }

    /** Materials weight from EAdatabase.sqlite: unit weight of a material, an empty length, totals, and a non-computable one. */
    @Test
    public void materialsWeight() throws Exception {
        // Unlike the seismic screen, this one is opened from paidHome.
        Activity mw = open(open(AppRun.paidHome(), R.id.layoutCalculation), R.id.layoutMaterialsWeight);
        assertFalse(shown(mw, R.id.layoutMaterialWeight));
        // Spinner positions follow the row order in the database.
        pick(mw, R.id.spinMTitle, 1); // metals
        pick(mw, R.id.spinMName, 1);
        assertEquals("فولاد", text(mw, R.id.txtMaterialName));
        assertEquals("7850", text(mw, R.id.txtMaterialWeight));
        assertTrue(shown(mw, R.id.bntMaterialsWeight));

        type(mw, R.id.edtWidth, "0.5");
        type(mw, R.id.edtHeight, "0.2");
        click(mw, R.id.bntMaterialsWeight);
        assertTrue(shown(mw, R.id.txtWarningMaterialLength));
        assertFalse(shown(mw, R.id.layoutMWResult));
        type(mw, R.id.edtLength, "2");
        click(mw, R.id.bntMaterialsWeight);
        assertFalse(shown(mw, R.id.txtWarningMaterialLength));
        // The total is 7850 × 0.5 × 0.2 × 2 = 1570.
        assertEquals("1,570", text(mw, R.id.txtResultTotalWeight));

        pick(mw, R.id.spinMTitle, 8); // concretes
        pick(mw, R.id.spinMName, 2);
        assertEquals("2500", text(mw, R.id.txtMaterialWeight));
        type(mw, R.id.edtLength, "3");
        type(mw, R.id.edtWidth, "2");
        type(mw, R.id.edtHeight, "0.15");
        click(mw, R.id.bntMaterialsWeight);
        // The total is 2500 × 3 × 2 × 0.15 = 2250.
        assertEquals("2,250", text(mw, R.id.txtResultTotalWeight));

        pick(mw, R.id.spinMTitle, 13); // roof coverings, per m2: weight only
        pick(mw, R.id.spinMName, 1);
        assertEquals("50", text(mw, R.id.txtMaterialWeight));
        // A per-square-metre item gives a weight only, so the inputs and the button are hidden.
        assertFalse(shown(mw, R.id.bntMaterialsWeight));
        assertFalse(shown(mw, R.id.layoutMaterialDimensions));
    }

    /** Beam analysis: the 13 cases, a case's diagram and values, and the diagrams screen opened without a case. */
    @Test
    public void beamAnalysisDiagrams() throws Exception {
        Activity beams = open(open(AppRun.paidHome(), R.id.layoutCalculation), R.id.layoutBeamsAnalysis);
        ListView list = beams.findViewById(R.id.lstBeams);
        assertEquals(13, list.getAdapter().getCount());
        for (int beam : new int[]{3, 1}) {
            // getChildAt(beam - 1) matches the adapter position only because rows 1 and 3 are at
            // the top and on screen.
            list.getChildAt(beam - 1).findViewById(R.id.layoutTestsListView).performClick();
            Activity diagrams = AppRun.follow(beams);
            assertEquals(beam, diagrams.getIntent().getIntExtra("BEAM_NO", 0));
            ImageView values = diagrams.findViewById(R.id.imgBeamAnalysisValues);
            int expected = beam == 3 ? R.drawable.beam_analysis_3_values : R.drawable.beam_analysis_1_values;
            assertEquals(expected, shadowOf(values.getDrawable()).getCreatedFromResId());
            // Each opening adds exactly one diagram view.
            assertEquals(1, ((android.view.ViewGroup) diagrams.findViewById(R.id.layoutBeamAnalysisDiagram)).getChildCount());
        }
        // Without BEAM_NO the screen still opens, but it shows no values image.
        Activity none = Robolectric.buildActivity(ActivityBeamsAnalysisDiagrams.class, new Intent()).setup().get();
        assertNull(((ImageView) none.findViewById(R.id.imgBeamAnalysisValues)).getDrawable());
    }

    /** Sections geometry: an empty dimension, a rectangle, a T section, and a pipe whose wall is too thick. */
    @Test
    public void sectionsGeometry() throws Exception {
        Activity sg = open(open(AppRun.paidHome(), R.id.layoutCalculation), R.id.layoutSectionsGeometry);
        // With only the first dimension set, the warning shows and no result is given.
        type(sg, R.id.edtDim1, "20");
        click(sg, R.id.btnCalculate);
        assertTrue(shown(sg, R.id.txtWarning));
        assertFalse(shown(sg, R.id.txtResult));
        type(sg, R.id.edtDim2, "40");
        click(sg, R.id.btnCalculate);
        // For b 20 and h 40: A = 800, Ix = 20 × 40³ / 12 = 106,666.67, and Iy = 40 × 20³ / 12 =
        // 26,666.67.
        assertEquals("A = 800 cm²\nȳ = 20 cm\nIx = 106,666.67 cm⁴\nIy = 26,666.67 cm⁴", text(sg, R.id.txtResult));

        // The edtDim1 value of 20 from the rectangle case is kept as bf.
        pick(sg, R.id.spinSection, 4); // T: bf 20, tf 5, h 40, tw 10
        assertTrue(shown(sg, R.id.layoutDim4));
        type(sg, R.id.edtDim2, "5");
        type(sg, R.id.edtDim3, "40");
        type(sg, R.id.edtDim4, "10");
        click(sg, R.id.btnCalculate);
        // The flange is 20 × 5 = 100 and the web is 10 × 35 = 350. ȳ = (100 × 37.5 + 350 × 17.5) /
        // 450 = 21.94, measured from the bottom. Iy = 5 × 20³ / 12 + 35 × 10³ / 12 = 6,250.
        assertEquals("A = 450 cm²\nȳ = 21.94 cm\nIx = 67,048.61 cm⁴\nIy = 6,250 cm⁴", text(sg, R.id.txtResult));

        pick(sg, R.id.spinSection, 3); // pipe D 20, t 10: no hole left
        assertFalse(shown(sg, R.id.layoutDim3));
        type(sg, R.id.edtDim2, "10");
        click(sg, R.id.btnCalculate);
        assertTrue(shown(sg, R.id.txtWarning));
        type(sg, R.id.edtDim2, "1");
        click(sg, R.id.btnCalculate);
        // For D 20 and t 1, the inner diameter is 18, so A = π / 4 × (400 − 324) = 59.69.
        assertEquals("A = 59.69 cm²\nȳ = 10 cm\nIx = 2,700.98 cm⁴\nIy = 2,700.98 cm⁴", text(sg, R.id.txtResult));
    }

    /** Rebar equivalent: a zero count, then two replacements; and the development-length table page. */
    @Test
    public void rebarEquivalentAndDevelopmentLength() throws Exception {
        Activity calc = open(AppRun.paidHome(), R.id.layoutCalculation);
        Activity re = open(calc, R.id.layoutRebarEquivalent);
        type(re, R.id.edtBarCount, "0");
        click(re, R.id.btnCalculate);
        assertTrue(shown(re, R.id.txtWarningCount));
        assertFalse(shown(re, R.id.txtResult));

        type(re, R.id.edtBarCount, "4");
        pick(re, R.id.spinDiameterFrom, 7); // 4 x 20 -> 16: 1600 / 256 = 6.25
        pick(re, R.id.spinDiameterTo, 5);
        click(re, R.id.btnCalculate);
        assertFalse(shown(re, R.id.txtWarningCount));
        // 6.25 bars are rounded up to 7.
        assertEquals(re.getString(R.string.RebarEquivalentResult, 4, 20, 7, 16), text(re, R.id.txtResult));
        type(re, R.id.edtBarCount, "3");
        pick(re, R.id.spinDiameterFrom, 9); // 3 x 25 -> 20: 1875 / 400 = 4.69
        pick(re, R.id.spinDiameterTo, 7);
        click(re, R.id.btnCalculate);
        // 4.69 bars become 5. Only the start is compared because more text follows it.
        assertTrue(text(re, R.id.txtResult).startsWith(re.getString(R.string.RebarEquivalentResult, 3, 25, 5, 20)));

        Activity rdl = open(calc, R.id.layoutRebarDevelopmentLength);
        assertEquals(rdl.getString(R.string.ActivityRebarDevelopmentLength), text(rdl, R.id.txtToolbarTitle));
    }
}
