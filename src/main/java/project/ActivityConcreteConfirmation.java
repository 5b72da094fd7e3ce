/*
 * A screen that judges whether concrete is acceptable from a reference value fc and two to five
 * sample values. The spinners store their selected positions in fields. The button handler first
 * runs getConcreteConfirmationValues to parse the inputs and check the selections, then
 * checkConcreteConfirmationValues to check ranges. Only while the shared cc_Error flag stays false
 * does it run doConcreteConfirmation and ShowResults. Each sample is converted by
 * calculateSamplefcAdjustment, fc is scaled by a table picked by cement type and age, and the
 * minimum and mean of the converted samples are compared with that scaled value to choose one of
 * three result states.
 */
package project;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

/**
 * Every calculation input is held in a field, so the click handler's methods must run in the order
 * it calls them: parse, range check, compute, show.
 */
public class ActivityConcreteConfirmation extends ActivityEnhanced{

    /**
     * The result text and its two help texts, plus one warning label per input. A label is shown
     * while its input is missing or out of range.
     */
    private TextView
            txtConcreteConfirmationResult,
            txtCCResultHelp2,
            txtCCResultHelp3,

            txtWarningConcreteFc,
            txtWarningConcreteFcSample1,
            txtWarningConcreteFcSample2,
            txtWarningConcreteFcSample3,
            txtWarningConcreteFcSample4,
            txtWarningConcreteFcSample5,
            txtWarningSampleNumbers,
            txtWarningSampleAge,
            txtWarningCementType,
            txtWarningSampleType,
            txtWarningSampleSize;

    private EditText
            edtConcreteFc,
            edtConcreteFcSample1,
            edtConcreteFcSample2,
            edtConcreteFcSample3,
            edtConcreteFcSample4,
            edtConcreteFcSample5;

    /**
     * Sample rows 1 to 5 are shown together as a block that grows with the chosen sample count.
     * The result block stays hidden until a calculation succeeds.
     */
    private ViewGroup
            layoutConcreteFcSample1,
            layoutConcreteFcSample2,
            layoutConcreteFcSample3,
            layoutConcreteFcSample4,
            layoutConcreteFcSample5,
            layoutConcreteConfirmationResult;

    private Spinner
            spinSampleNumbers,
            spinSampleType,
            spinSampleSize,
            spinCementType,
            spinSampleAge;

    private Button btnConcreteConfirmation;
    private ScrollView scrollView;

    /**
     * Position 0 is a placeholder. Positions 1 to 4 hold the counts 2 to 5, so the listener adds
     * one to get the count itself.
     */
    private String[] expSampleNumbers = {"- - -", "2", "3", "4", "5"};

    private String[] expSampleType = {"- - -", "استوانه ای", "مکعبی"};

    /**
     * The row is picked by the sample-type position. Row 0 holds only a prompt, so with no type
     * chosen the size spinner can only report position 0, and validation flags it. Size positions
     * 1 to 5 index r1 or r2 directly.
     */
    private String[][] expSampleSize = {
            {"نوع نمونه را انتخاب نمایید"},
            {"- - -",
                    "100 * 200",
                    "150 * 300",
                    "200 * 400",
                    "250 * 500",
                    "300 * 600"},
            {"- - -",
                    "100",
                    "150",
                    "200",
                    "250",
                    "300"}
    };

    private String[] expCementType = {"- - -", "نوع I", "نوع II", "نوع III", "نوع IV", "نوع V"};

    private String[] expSampleAge = {"- - -", "1 روزه", "7 روزه", "28 روزه", "90 روزه"};

    /**
     * Indexed as [cement type position][sample age position]. Row 0 is empty and column 0 is zero,
     * which is safe only because validation rejects position 0 for both spinners before this table
     * is read.
     */
    private float[][] fcAdjustment = {{}, {0.00F,0.30F,0.66F,1.00F,1.20F},{0.00F,0.23F,0.56F,0.90F,1.20F},{0.00F,0.57F,0.79F,1.10F,1.20F},{0.00F,0.17F,0.43F,0.75F,1.20F},{0.00F,0.20F,0.50F,0.85F,1.20F}};

    /**
     * The divisor for sample type 1, indexed by the size position. Entry 0 would divide by zero,
     * which validation prevents.
     */
    private float[] r1 = {0.00F, 1.02F, 1.00F, 0.97F, 0.95F, 0.91F};

    /**
     * The divisor for sample type 2, indexed the same way as r1.
     */
    private float[] r2 = {0.00F, 1.05F, 1.00F, 1.00F, 0.95F, 0.90F};

    /**
     * Shared error flag. The parse step and the range check each reset it and set it on any bad
     * input, and the click handler reads it after each step.
     */
    private boolean cc_Error = false;

    /**
     * fc1..fc5 hold the parsed sample values and fc1a..fc5a their converted values. Xmin and Xm
     * are the minimum and mean over the samples in use, and fca is fc scaled by the table.
     */
    private double
            fc,
            fc1,
            fc2,
            fc3,
            fc4,
            fc5,
            fc1a,
            fc2a,
            fc3a,
            fc4a,
            fc5a,
            Xmin,
            Xm,
            fca;

    /**
     * The pos fields are raw spinner positions, except posSampleNumbers, which is the sample
     * count. CCState holds the outcome: 1, 2 or 3.
     */
    private int posSampleSize,
                posSampleType,
                posCementType,
                posSampleAge,
                posSampleNumbers,
                CCState;

    /**
     * Kept as a field because setupAdapterSampleSize replaces it each time the sample type
     * changes.
     */
    private ArrayAdapter<String> adapterSampleSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_confirmation);

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView)findViewById(R.id.txtToolbarTitle);
        mTitle.setText(G.context.getResources().getString(R.string.ActivityConcreteConfirmation));

        // Must run before hideWarnings and before the button listener is attached, because both
        // use views that only this call looks up.
        definePageComponents();

        hideWarnings();

        spinSampleNumbers = findViewById(R.id.spinSampleNumbers);
        ArrayAdapter adapterSample = new ArrayAdapter(this, android.R.layout.simple_spinner_item, expSampleNumbers);
        adapterSample.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSampleNumbers.setAdapter(adapterSample);
        spinSampleNumbers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 yields 1, which validation treats as no count chosen.
                posSampleNumbers = position + 1; //be-cause of void item in the array
                // Every row is hidden first so that lowering the count also hides the rows that
                // are no longer needed.
                layoutConcreteFcSample1.setVisibility(View.GONE);
                layoutConcreteFcSample2.setVisibility(View.GONE);
                layoutConcreteFcSample3.setVisibility(View.GONE);
                layoutConcreteFcSample4.setVisibility(View.GONE);
                layoutConcreteFcSample5.setVisibility(View.GONE);
                // The cases fall through on purpose. A count of 4 enters at case 4 and shows rows
                // 4, 3, 2 and 1. A count of 1 reaches default and leaves every row hidden.
                switch (posSampleNumbers) {
                    case 5:
                        layoutConcreteFcSample5.setVisibility(View.VISIBLE);
                    case 4:
                        layoutConcreteFcSample4.setVisibility(View.VISIBLE);
                    case 3:
                        layoutConcreteFcSample3.setVisibility(View.VISIBLE);
                    case 2:
                        layoutConcreteFcSample2.setVisibility(View.VISIBLE);
                        layoutConcreteFcSample1.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //nothing to do
            }
        });

        spinSampleType = findViewById(R.id.spinSampleType);
        ArrayAdapter adapterSampleType = new ArrayAdapter(this, android.R.layout.simple_spinner_item, expSampleType);
        adapterSampleType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSampleType.setAdapter(adapterSampleType);

        spinSampleSize = (Spinner) findViewById(R.id.spinSampleSize);
        // Starts on the prompt-only row. The real size list is set once a sample type is selected.
        adapterSampleSize= new ArrayAdapter(this, android.R.layout.simple_spinner_item, expSampleSize[0]);

        spinSampleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posSampleType = position;
                // Swaps the size list to match the chosen type. The size spinner then shows the
                // new list from its first entry, so an old size position is not carried into the
                // new list.
                setupAdapterSampleSize(posSampleType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //nothing to do
            }
        });

        adapterSampleSize.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSampleSize.setAdapter(adapterSampleSize);
        spinSampleSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posSampleSize = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //nothing to do
            }
        });

        spinCementType = (Spinner) findViewById(R.id.spinCementType);
        ArrayAdapter adapterCement = new ArrayAdapter(this, android.R.layout.simple_spinner_item, expCementType);
        adapterCement.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCementType.setAdapter(adapterCement);
        spinCementType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posCementType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //nothing to do
            }
        });

        spinSampleAge = (Spinner) findViewById(R.id.spinSampleAge);
        ArrayAdapter adapterAge = new ArrayAdapter(this, android.R.layout.simple_spinner_item, expSampleAge);
        adapterAge.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSampleAge.setAdapter(adapterAge);
        spinSampleAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                posSampleAge = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                //nothing to do
            }
        });

        btnConcreteConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here so that a failure from an earlier click does not block this one.
                cc_Error = false;
                getConcreteConfirmationValues();
                if(cc_Error) {
                    layoutConcreteConfirmationResult.setVisibility(View.GONE);
                    // The scroll is posted so it runs after the visibility changes above have been
                    // laid out, which brings the now-visible warnings into view.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    return;
                }

                // Runs only on parsed values. It resets cc_Error itself, so its outcome alone
                // decides whether the calculation runs.
                checkConcreteConfirmationValues();
                if(!cc_Error){
                    doConcreteConfirmation();
                    ShowResults();
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolls down so that the result block shown by ShowResults comes
                            // into view.
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                else {
                    layoutConcreteConfirmationResult.setVisibility(View.GONE);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        });
    }
    /*
        Check Entry data
     */
    private void checkConcreteConfirmationValues() {
        /*
        check Rational Values
         */
        cc_Error = false;
        // Each value must lie in (0, 10000]. A value that fails to parse was set to 0, so it fails
        // here too. Each branch also hides its warning again once the input is valid.
        if (fc <= 0 || fc > 10000)
        {
            cc_Error = true;
            txtWarningConcreteFc.setVisibility(View.VISIBLE);
        }
        else {
            txtWarningConcreteFc.setVisibility(View.GONE);
        }

        // Samples 1 and 2 are checked unconditionally, because the parse step already requires a
        // count of at least 2 before this runs.
        if (fc1 <= 0 || fc1 > 10000)
        {
            cc_Error = true;
            txtWarningConcreteFcSample1.setVisibility(View.VISIBLE);
        }
        else {
            txtWarningConcreteFcSample1.setVisibility(View.GONE);
        }

        if (fc2 <= 0 || fc2 > 10000)
        {
            cc_Error = true;
            txtWarningConcreteFcSample2.setVisibility(View.VISIBLE);
        }
        else {
            txtWarningConcreteFcSample2.setVisibility(View.GONE);
        }

        // The cases fall through: a count of 5 checks samples 5, 4 and 3, and a count of 3 checks
        // only sample 3. Rows that are not in use are left unchecked.
        switch (posSampleNumbers) {
            case 5:
                if (fc5 <= 0 || fc5 > 10000)
                {
                    cc_Error = true;
                    txtWarningConcreteFcSample5.setVisibility(View.VISIBLE);
                }
                else {
                    txtWarningConcreteFcSample5.setVisibility(View.GONE);
                }
            case 4:
                if (fc4 <= 0 || fc4 > 10000)
                {
                    cc_Error = true;
                    txtWarningConcreteFcSample4.setVisibility(View.VISIBLE);
                }
                else {
                    txtWarningConcreteFcSample4.setVisibility(View.GONE);
                }
            case 3:
                if (fc3 <= 0 || fc3 > 10000)
                {
                    cc_Error = true;
                    txtWarningConcreteFcSample3.setVisibility(View.VISIBLE);
                }
                else {
                    txtWarningConcreteFcSample3.setVisibility(View.GONE);
                }
            default:
                break;

        }

    }
    /*
        Get Entry Data
     */
    private void getConcreteConfirmationValues() {
        // This step only shows warnings for failed parses. Hiding them again is left to the range
        // check, and to the selection checks further down.
        cc_Error = false;
        /*
        get fc
         */
        try {
            // Float.parseFloat throws NumberFormatException for empty or non-numeric text. The
            // catch turns that into a visible warning, a set flag and a value of 0.
            fc = Float.parseFloat(edtConcreteFc.getText().toString());
        }
        catch (Exception e)
        {
            txtWarningConcreteFc.setVisibility(View.VISIBLE);
            cc_Error = true;
            fc = 0;
        }

        // A value of 1 here means the placeholder entry is still selected.
        if (posSampleNumbers < 2) {
            cc_Error = true;
            txtWarningSampleNumbers.setVisibility(View.VISIBLE);
        }
        else
        {
            txtWarningSampleNumbers.setVisibility(View.GONE);
        }

        /*
        get Xi
         */
        try {
            fc1 = Float.parseFloat(edtConcreteFcSample1.getText().toString());
        }
        catch (Exception e)
        {
            txtWarningConcreteFcSample1.setVisibility(View.VISIBLE);
            cc_Error = true;
            fc1 = 0;
        }

        try {
            fc2 = Float.parseFloat(edtConcreteFcSample2.getText().toString());
        }
        catch (Exception e)
        {
            txtWarningConcreteFcSample2.setVisibility(View.VISIBLE);
            cc_Error = true;
            fc2 = 0;
        }


        // Falls through in the same way as the range check, so only the sample fields that are in
        // use are parsed. The fields of unused samples keep whatever they held before.
        switch (posSampleNumbers) {
            case 5:
            try {
                fc5 = Float.parseFloat(edtConcreteFcSample5.getText().toString());
            }
            catch (Exception e)
            {
                txtWarningConcreteFcSample5.setVisibility(View.VISIBLE);
                cc_Error = true;
                fc5 = 0;
            }
            case 4:
            try {
                fc4 = Float.parseFloat(edtConcreteFcSample4.getText().toString());
            }
            catch (Exception e)
            {
                txtWarningConcreteFcSample4.setVisibility(View.VISIBLE);
                cc_Error = true;
                fc4 = 0;
            }
            case 3:
            try {
                fc3 = Float.parseFloat(edtConcreteFcSample3.getText().toString());
            }
            catch (Exception e)
            {
                txtWarningConcreteFcSample3.setVisibility(View.VISIBLE);
                cc_Error = true;
                fc3 = 0;
            }
            default:
                break;

        }
        /*
        get Fc
         */
        if (posCementType == 0) {
            cc_Error = true;
            txtWarningCementType.setVisibility(View.VISIBLE);
        }
        else
        {
            txtWarningCementType.setVisibility(View.GONE);
        }

        if (posSampleAge == 0) {
            cc_Error = true;
            txtWarningSampleAge.setVisibility(View.VISIBLE);
        }
        else
        {
            txtWarningSampleAge.setVisibility(View.GONE);
        }

        if (posSampleSize == 0) {
            cc_Error = true;
            txtWarningSampleSize.setVisibility(View.VISIBLE);
        }
        else
        {
            txtWarningSampleSize.setVisibility(View.GONE);
        }

        if (posSampleType == 0) {
            cc_Error = true;
            txtWarningSampleType.setVisibility(View.VISIBLE);
        }
        else
        {
            txtWarningSampleType.setVisibility(View.GONE);
        }
    }
    /*
    do concrete confirmation
     */
    private void doConcreteConfirmation()
    {
        // All five samples are converted, even stale unused ones. The switch below reads only the
        // first posSampleNumbers of them, so unused values do not affect Xmin or Xm.
        fc1a = calculateSamplefcAdjustment(fc1);
        fc2a = calculateSamplefcAdjustment(fc2);
        fc3a = calculateSamplefcAdjustment(fc3);
        fc4a = calculateSamplefcAdjustment(fc4);
        fc5a = calculateSamplefcAdjustment(fc5);
        // posSampleNumbers is at least 2 here, because the parse step sets cc_Error for anything
        // lower.
        switch (posSampleNumbers) {
            case 5:
                Xmin = Math.min(Math.min(Math.min(fc1a,fc2a),Math.min(fc3a,fc4a)),fc5a);
                Xm = (fc1a + fc2a + fc3a + fc4a+fc5a)/5;
                break;
            case 4:
                Xmin = Math.min(Math.min(fc1a,fc2a),Math.min(fc3a,fc4a));
                Xm = (fc1a + fc2a + fc3a + fc4a)/4;
                break;
            case 3:
                Xmin = Math.min(Math.min(fc1a,fc2a),fc3a);
                Xm = (fc1a + fc2a + fc3a)/3;
                break;
            case 2:
                Xmin = Math.min(fc1a,fc2a);
                Xm = (fc1a + fc2a)/2;
                break;
            default:
                break;
        }
        // Example: cement position 1, age position 2 and fc = 300 give 300 × 0.66 = 198.
        fca = fc * fcAdjustment[posCementType][posSampleAge];
        // The chain below always assigns 1, 2 or 3, so this 0 never reaches ShowResults.
        CCState = 0;
        // The final else belongs to the innermost if, so state 2 is reached only when the first
        // three tests all fail.
        if (Xmin >= fca) {
            CCState = 1; //Xmin >= fca -- OK
        } else
            if (Xm >= fca+15 && Xmin >= fca-40) {
                CCState = 1; //Xm >= fca +15 and Xmin >= fca-40-- OK
            } else
                if (Xmin < fca-40 || Xm < fca)
                    {
                        CCState = 3; //Xmin < fca-40 or Xm < fca-- NaKhoob
                    }
        else
                {
                    CCState = 2; //Xmin >= fca-40 and Xm >= fca -- Eadam Paziresh
        }
    }

    private void ShowResults()
    {
        // Both help texts are hidden first so that only the one for the current state is shown.
        // State 1 shows neither.
        layoutConcreteConfirmationResult.setVisibility(View.VISIBLE);
        txtCCResultHelp2.setVisibility(View.GONE);
        txtCCResultHelp3.setVisibility(View.GONE);
        switch (CCState) {
            case 3:
                txtConcreteConfirmationResult.setText("بتن غیر قابل قبول می باشد");
                txtConcreteConfirmationResult.setTextColor(Color.parseColor("#FF0000"));
                txtCCResultHelp3.setVisibility(View.VISIBLE);
                break;
            case 2:
                txtConcreteConfirmationResult.setText("عدم پذیرش قطعی بتن");
                txtConcreteConfirmationResult.setTextColor(Color.parseColor("#FF4D00"));
                txtCCResultHelp2.setVisibility(View.VISIBLE);
                break;
            case 1:
                txtConcreteConfirmationResult.setText("بتن قابل قبول می باشد ");
                txtConcreteConfirmationResult.setTextColor(Color.parseColor("#000000"));
                break;
        }
    }

    /**
     * Converts one sample using posSampleType and posSampleSize, which must both be nonzero. Type
     * 1 only divides by r1. For example, size position 1 turns 306 into 306 / 1.02 = 300. A type
     * of 0 would return 0, but validation stops that case before this point.
     */
    private double calculateSamplefcAdjustment(double fci)
    {
        double fc_istof = 0.0;
        if (posSampleType == 1) {
            // Styanei
            fc_istof = fci / r1[posSampleSize];
        }
        if (posSampleType == 2) {
            // Mkabi
            fc_istof = fci/r2[posSampleSize];
            // linear interpolation of the cube-to-cylinder factor between 50-unit steps
            if (fc_istof<=250){
                // Below the first breakpoint the divisor is held at 1.25. Above 550 it is held at
                // 1.10, so the divisor never leaves the range 1.10 to 1.25.
                fc_istof = fc_istof/1.25;
            }
            else if ( fc_istof>250 && fc_istof<=300){
                // The divisor is interpolated from the value before division. For 275 it is 1.2 +
                // 25/50 × 0.05 = 1.225, and the result is 275 / 1.225 ≈ 224.5. At exactly 300 the
                // divisor is 1.2, which matches the next band, so the divisor is continuous across
                // bands.
                fc_istof = fc_istof/(1.2+(300-fc_istof)/50*(1.25-1.2));
            }
            else if (fc_istof>300 && fc_istof<=350){
                fc_istof = fc_istof/(1.17F + (350-fc_istof)/50*(1.2F-1.17F));
            }
            else if (fc_istof>350 && fc_istof<=400){
                fc_istof = fc_istof/(1.14F+ (400-fc_istof)/50*(1.17F-1.14F));
            }
            else if (fc_istof>400 && fc_istof<=450){
                fc_istof = fc_istof/(1.13F+(450-fc_istof)/50*(1.14F-1.13F));
            }
            else if (fc_istof>450 && fc_istof<=500){
                fc_istof = fc_istof/(1.11F+(500-fc_istof)/50*(1.13F-1.11F));
            }
            else if (fc_istof>500 && fc_istof<=550){
                fc_istof = fc_istof/(1.10F+(550-fc_istof)/50*(1.11F-1.10F));
            }
            else if (fc_istof>550){
                fc_istof = fc_istof/1.10F;
            }
        }
        return fc_istof;
    }

    /**
     * Sets the start-up state: no results, no sample rows and no warnings. The sample rows appear
     * once the count spinner reports a selection.
     */
    private void hideWarnings() {

        layoutConcreteConfirmationResult.setVisibility(View.GONE);

        layoutConcreteFcSample1.setVisibility(View.GONE);
        layoutConcreteFcSample2.setVisibility(View.GONE);
        layoutConcreteFcSample3.setVisibility(View.GONE);
        layoutConcreteFcSample4.setVisibility(View.GONE);
        layoutConcreteFcSample5.setVisibility(View.GONE);

        txtWarningConcreteFc.setVisibility(View.GONE);
        txtWarningSampleNumbers.setVisibility(View.GONE);

        txtWarningConcreteFcSample1.setVisibility(View.GONE);
        txtWarningConcreteFcSample2.setVisibility(View.GONE);
        txtWarningConcreteFcSample3.setVisibility(View.GONE);
        txtWarningConcreteFcSample4.setVisibility(View.GONE);
        txtWarningConcreteFcSample5.setVisibility(View.GONE);

        txtWarningSampleType.setVisibility(View.GONE);
        txtWarningSampleSize.setVisibility(View.GONE);
        txtWarningCementType.setVisibility(View.GONE);
        txtWarningSampleAge.setVisibility(View.GONE);
    }

    /**
     * SampleType is a type-spinner position (0 to 2), which matches the three rows of
     * expSampleSize. A fresh adapter is created rather than the old one's contents being changed.
     */
    private void setupAdapterSampleSize(int SampleType) {
        adapterSampleSize = new ArrayAdapter(this, android.R.layout.simple_spinner_item, expSampleSize[SampleType]);
        adapterSampleSize.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSampleSize.setAdapter(adapterSampleSize);
    }

    /**
     * Looks up every view except the spinners, which onCreate binds itself. A missing id would
     * leave a field null and fail at its first use.
     */
    private void definePageComponents(){

        edtConcreteFc = (EditText) findViewById(R.id.edtConcreteFc);
        edtConcreteFcSample1 = (EditText) findViewById(R.id.edtConcreteFcSample1);
        edtConcreteFcSample2 = (EditText) findViewById(R.id.edtConcreteFcSample2);
        edtConcreteFcSample3 = (EditText) findViewById(R.id.edtConcreteFcSample3);
        edtConcreteFcSample4 = (EditText) findViewById(R.id.edtConcreteFcSample4);
        edtConcreteFcSample5 = (EditText) findViewById(R.id.edtConcreteFcSample5);

        layoutConcreteFcSample1 = (ViewGroup) findViewById(R.id.layoutConcreteFcSample1);
        layoutConcreteFcSample2 = (ViewGroup) findViewById(R.id.layoutConcreteFcSample2);
        layoutConcreteFcSample3 = (ViewGroup) findViewById(R.id.layoutConcreteFcSample3);
        layoutConcreteFcSample4 = (ViewGroup) findViewById(R.id.layoutConcreteFcSample4);
        layoutConcreteFcSample5 = (ViewGroup) findViewById(R.id.layoutConcreteFcSample5);

        layoutConcreteConfirmationResult = (ViewGroup) findViewById(R.id.layoutConcreteConfirmationResult);

        txtWarningConcreteFc = (TextView) findViewById(R.id.txtWarningConcreteFc);
        txtWarningSampleNumbers = (TextView) findViewById(R.id.txtWarningSampleNumbers);
        txtWarningConcreteFcSample1 = (TextView) findViewById(R.id.txtWarningConcreteFcSample1);
        txtWarningConcreteFcSample2 = (TextView) findViewById(R.id.txtWarningConcreteFcSample2);
        txtWarningConcreteFcSample3 = (TextView) findViewById(R.id.txtWarningConcreteFcSample3);
        txtWarningConcreteFcSample4 = (TextView) findViewById(R.id.txtWarningConcreteFcSample4);
        txtWarningConcreteFcSample5 = (TextView) findViewById(R.id.txtWarningConcreteFcSample5);
        txtWarningSampleType = (TextView) findViewById(R.id.txtWarningSampleType);
        txtWarningSampleSize = (TextView) findViewById(R.id.txtWarningSampleSize);
        txtWarningCementType = (TextView) findViewById(R.id.txtWarningCementType);
        txtWarningSampleAge = (TextView) findViewById(R.id.txtWarningSampleAge);

        txtConcreteConfirmationResult = (TextView) findViewById(R.id.txtConcreteConfirmationResult);
        txtCCResultHelp2 = (TextView) findViewById(R.id.txtCCResultHelp2);
        txtCCResultHelp3 = (TextView) findViewById(R.id.txtCCResultHelp3);

        scrollView = (ScrollView)findViewById(R.id.scrollView);

        btnConcreteConfirmation = (Button) findViewById(R.id.btnConcreteConfirmation);
    }
}
