/*
 * Lets the user pick two bar diameters from a fixed list and enter a bar count. It then shows how
 * many bars of the second diameter give at least the same steel area. Both spinners share one
 * adapter, and their positions index into DIAMETERS. A count that is missing, not a number, or not
 * positive shows a warning instead of a result. Persian or Arabic digits are converted before
 * parsing.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.Commands;
import modules.HelperUiFont;

/**
 * Rebar equivalent: n bars of diameter d1 are replaced by the fewest bars of diameter d2 whose
 * steel area is at least the same, n2 = ceil(n1 * d1^2 / d2^2).
 */
public class ActivityRebarEquivalent extends ActivityEnhanced {

    /**
     * Spinner positions index this array directly, so labels and values stay aligned only while
     * both come from it.
     */
    private static final int[] DIAMETERS = {6, 8, 10, 12, 14, 16, 18, 20, 22, 25, 28, 30, 32, 36, 40};

    private Spinner spinDiameterFrom, spinDiameterTo;
    private EditText edtBarCount;
    private TextView txtWarningCount, txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebar_equivalent);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(R.string.ActivityRebarEquivalent);

        spinDiameterFrom = findViewById(R.id.spinDiameterFrom);
        spinDiameterTo = findViewById(R.id.spinDiameterTo);
        edtBarCount = findViewById(R.id.edtBarCount);
        txtWarningCount = findViewById(R.id.txtWarningCount);
        txtResult = findViewById(R.id.txtResult);
        Button btnCalculate = findViewById(R.id.btnCalculate);

        String[] names = new String[DIAMETERS.length];
        for (int i = 0; i < DIAMETERS.length; i++)
            names[i] = "Φ " + DIAMETERS[i];
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(R.layout.spinner_selector);
        spinDiameterFrom.setAdapter(adapter);
        spinDiameterTo.setAdapter(adapter);

        // Both texts stay hidden until the first calculation.
        txtWarningCount.setVisibility(View.GONE);
        txtResult.setVisibility(View.GONE);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate();
            }
        });
    }

    private void calculate() {
        int count;
        try {
            // Persian and Arabic digits are converted first, so "۵" parses as 5. Empty or
            // non-numeric input falls to 0.
            count = Integer.parseInt(Commands.convertToEnglishDigits(edtBarCount.getText().toString().trim()));
        } catch (Exception e) {
            count = 0;
        }
        // Zero or negative counts show the warning and hide any earlier result.
        if (count <= 0) {
            txtWarningCount.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);
            return;
        }
        txtWarningCount.setVisibility(View.GONE);

        int d1 = DIAMETERS[spinDiameterFrom.getSelectedItemPosition()];
        int d2 = DIAMETERS[spinDiameterTo.getSelectedItemPosition()];
        // Integer ceiling of the area ratio using (a + b - 1) / b. For example, 4 bars of Φ20 to
        // Φ16: (1600 + 255) / 256 = 7, because 6 bars would give 1536 < 1600.
        int count2 = (count * d1 * d1 + d2 * d2 - 1) / (d2 * d2);
        txtResult.setText(getString(R.string.RebarEquivalentResult, count, d1, count2, d2));
        txtResult.setVisibility(View.VISIBLE);
    }
}
