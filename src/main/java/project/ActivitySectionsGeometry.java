/*
 * Computes the section properties of six shapes from dimensions the user types. The spinner
 * position is stored in section. showDimensions then shows one labelled input per entry of that
 * DIMENSIONS row and hides the rest. calculate parses the visible inputs, converting Persian or
 * Arabic digits, and passes them to the static properties. properties rejects non-positive or
 * inconsistent dimensions by returning null, and the screen then shows the warning. The four
 * results are formatted to at most two decimals. properties reads no screen state, so it depends
 * only on its arguments.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.text.DecimalFormat;

import modules.Commands;
import modules.HelperUiFont;

/**
 * Area, centroid height (from the bottom edge) and centroidal moments of inertia of plain
 * sections: rectangle, circle, box, pipe, T and symmetric I. Dimensions in cm.
 */
public class ActivitySectionsGeometry extends ActivityEnhanced {

    /**
     * The row index equals the spinner position in R.array.SectionTypes. Each row's length is the
     * number of inputs, from 1 to 4, and its order is the order of d[] in properties.
     */
    private static final String[][] DIMENSIONS = {
            {"عرض b", "ارتفاع h"},
            {"قطر D"},
            {"عرض B", "ارتفاع H", "ضخامت دیواره t"},
            {"قطر خارجی D", "ضخامت دیواره t"},
            {"عرض بال bf", "ضخامت بال tf", "ارتفاع کل h", "ضخامت جان tw"},
            {"عرض بال bf", "ضخامت بال tf", "ارتفاع کل h", "ضخامت جان tw"},
    };
    /**
     * LAYOUTS, LABELS and EDITS are parallel, with four slots, the most any DIMENSIONS row uses.
     */
    private static final int[] LAYOUTS = {R.id.layoutDim1, R.id.layoutDim2, R.id.layoutDim3, R.id.layoutDim4};
    private static final int[] LABELS = {R.id.txtDim1, R.id.txtDim2, R.id.txtDim3, R.id.txtDim4};
    private static final int[] EDITS = {R.id.edtDim1, R.id.edtDim2, R.id.edtDim3, R.id.edtDim4};

    /**
     * Starts at 0, the first spinner entry, so the initial showDimensions call matches it.
     */
    private int section;
    private TextView txtWarning, txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections_geometry);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(R.string.ActivitySectionsGeometry);

        txtWarning = findViewById(R.id.txtWarning);
        txtResult = findViewById(R.id.txtResult);
        Spinner spinSection = findViewById(R.id.spinSection);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.SectionTypes));
        adapter.setDropDownViewResource(R.layout.spinner_selector);
        spinSection.setAdapter(adapter);
        spinSection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the shape redraws the inputs and hides the result of the previous
                // shape.
                section = position;
                showDimensions();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Button) findViewById(R.id.btnCalculate)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
        // Shows the first shape's inputs before any selection callback arrives.
        showDimensions();
    }

    private void showDimensions() {
        for (int i = 0; i < LAYOUTS.length; i++) {
            // For example, the circle (section 1) keeps only slot 0 visible.
            boolean used = i < DIMENSIONS[section].length;
            findViewById(LAYOUTS[i]).setVisibility(used ? View.VISIBLE : View.GONE);
            if (used)
                ((TextView) findViewById(LABELS[i])).setText(DIMENSIONS[section][i] + " (cm)");
        }
        // Any shown result or warning belonged to the previous inputs, so both are hidden.
        txtWarning.setVisibility(View.GONE);
        txtResult.setVisibility(View.GONE);
    }

    private void calculate() {
        // Only the inputs visible for this section are read.
        double[] d = new double[DIMENSIONS[section].length];
        double[] p = null;
        try {
            for (int i = 0; i < d.length; i++)
                d[i] = Double.parseDouble(Commands.convertToEnglishDigits(((EditText) findViewById(EDITS[i])).getText().toString().trim()));
            p = properties(section, d);
        } catch (Exception e) {
            // an empty or non-numeric field leaves p null
        }
        if (p == null) {
            txtWarning.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);
            return;
        }
        // Grouping with up to two decimals, so for example 106666.667 shows as "106,666.67".
        DecimalFormat f = new DecimalFormat("#,##0.##");
        txtWarning.setVisibility(View.GONE);
        txtResult.setText("A = " + f.format(p[0]) + " cm²\n"
                + "ȳ = " + f.format(p[1]) + " cm\n"
                + "Ix = " + f.format(p[2]) + " cm⁴\n"
                + "Iy = " + f.format(p[3]) + " cm⁴");
        txtResult.setVisibility(View.VISIBLE);
    }

    /**
     * {A, centroid height from the bottom, Ix, Iy} about the centroidal axes, or null when a
     * dimension is not positive or the parts do not fit together.
     */
    static double[] properties(int section, double[] d) {
        // The test !(v > 0) also rejects NaN, which Double.parseDouble accepts as text.
        for (double v : d)
            if (!(v > 0))
                return null;
        switch (section) {
            case 0: // rectangle b, h
                // For example, b = 20 and h = 40 give A = 800, ȳ = 20, Ix ≈ 106666.67 and Iy ≈
                // 26666.67.
                return new double[]{d[0] * d[1], d[1] / 2, d[0] * cube(d[1]) / 12, d[1] * cube(d[0]) / 12};
            case 1: { // circle D
                double i = Math.PI * Math.pow(d[0], 4) / 64;
                return new double[]{Math.PI * d[0] * d[0] / 4, d[0] / 2, i, i};
            }
            case 2: { // box B, H, t
                // The void is the outer rectangle shrunk by t on each side. A wall of at least
                // half the width or height leaves no void and returns null.
                double b = d[0] - 2 * d[2], h = d[1] - 2 * d[2];
                if (b <= 0 || h <= 0)
                    return null;
                // For example, B = 20, H = 30 and t = 2 give a 16 x 26 void and A = 600 - 416 =
                // 184.
                return new double[]{d[0] * d[1] - b * h, d[1] / 2,
                        (d[0] * cube(d[1]) - b * cube(h)) / 12, (d[1] * cube(d[0]) - h * cube(b)) / 12};
            }
            case 3: { // pipe D, t
                // The inner diameter must stay positive, so t must be less than D / 2.
                double di = d[0] - 2 * d[1];
                if (di <= 0)
                    return null;
                double i = Math.PI * (Math.pow(d[0], 4) - Math.pow(di, 4)) / 64;
                return new double[]{Math.PI * (d[0] * d[0] - di * di) / 4, d[0] / 2, i, i};
            }
            case 4: { // T: flange bf x tf on top of a web tw, total height h
                // Heights are measured from the bottom of the web. The web height hw is the total
                // height minus the flange, and a web wider than the flange is rejected.
                double bf = d[0], tf = d[1], h = d[2], tw = d[3], hw = h - tf;
                if (hw <= 0 || tw > bf)
                    return null;
                double a1 = bf * tf, y1 = h - tf / 2, a2 = tw * hw, y2 = hw / 2, a = a1 + a2;
                // For example, bf = 20, tf = 5, h = 30 and tw = 5 give a1 = 100 at y1 = 27.5 and
                // a2 = 125 at y2 = 12.5, so ȳ = 4312.5 / 225 ≈ 19.17.
                double yc = (a1 * y1 + a2 * y2) / a;
                // Each part's own moment plus its area times the squared distance from the
                // combined centroid (parallel axis).
                double ix = bf * cube(tf) / 12 + a1 * (y1 - yc) * (y1 - yc) + tw * cube(hw) / 12 + a2 * (y2 - yc) * (y2 - yc);
                // Both parts are centred on the same vertical axis, so Iy needs no transfer terms.
                return new double[]{a, yc, ix, tf * cube(bf) / 12 + hw * cube(tw) / 12};
            }
            case 5: { // symmetric I: two flanges bf x tf, web tw, total height h
                // The web height is what remains between the two flanges.
                double bf = d[0], tf = d[1], h = d[2], tw = d[3], hw = h - 2 * tf;
                if (hw <= 0 || tw > bf)
                    return null;
                // Symmetry puts the centroid at h / 2. Ix is the full bf x h rectangle minus the
                // two voids beside the web, together (bf - tw) wide and hw high. Iy adds both
                // flanges and the web about the shared axis.
                return new double[]{2 * bf * tf + tw * hw, h / 2,
                        (bf * cube(h) - (bf - tw) * cube(hw)) / 12, (2 * tf * cube(bf) + hw * cube(tw)) / 12};
            }
        }
        // A section index outside 0 to 5 gives null, which the screen shows as the warning.
        return null;
    }

    private static double cube(double x) {
        return x * x * x;
    }
}
