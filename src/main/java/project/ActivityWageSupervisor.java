/*
 * Computes a building supervision or design fee from four spinner choices and an entered area, and
 * shows the result in rials. onCreate binds the views and fills each spinner from a label array.
 * Each spinner's listener stores the selected index in a position field. The button handler calls
 * getCheckWageValues to validate those positions and parse the area. Only if no error was flagged
 * does it call calWage, which multiplies the area by a cell of wageValues, and for the two
 * four-discipline fields also by a share from breakdownPercent.
 */
package project;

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

import custom.NumberTextWatcher;

import java.text.DecimalFormat;

import modules.Commands;

public class ActivityWageSupervisor extends ActivityEnhanced {

    /**
     * Scrolled to the bottom to reveal a new result, or to the top to reveal warnings, after each
     * press of the calculate button.
     */
    private ScrollView  scrollView;
    private Button      bntWageCalculation;
    private Spinner     spinYear, spinBuildingGroup, spinWageField, spinBuildingField;
    private EditText    edtArea;
    private TextView    txtWarningArea;
    private TextView    txtWarningYear, txtWarningWageField, txtWarningBuildingGroup, txtWarningBuildingField, txtResultWage;
    /**
     * layoutBuildingField holds the building-field spinner and is visible only while wage field 1
     * or 2 is chosen. layoutWageResult holds the result and is hidden whenever validation fails.
     */
    private ViewGroup   layoutBuildingField, layoutWageResult;

    /**
     * Indexes straight into the label arrays and the two tables. Index 0 is the " - - - "
     * placeholder in every label array, so 0 means nothing was chosen yet, and validation rejects
     * it before calWage uses the index.
     */
    private int     posYear, posWageField, posBuildingGroup, posBuildingField;
    /**
     * Cleared at the start of each getCheckWageValues run and set by any failed check. The click
     * handler reads it right after that call to choose between computing and showing warnings.
     */
    private boolean Ws_Error = false;
    /**
     * area is parsed as a float, so it carries only float precision even though it is stored as a
     * double. wage is the unformatted rial amount that calWage produces.
     */
    private double  area,    wage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set first, because every findViewById below, including those in
        // definePageComponents, returns null without it.
        setContentView(R.layout.activity_wage_supervisor);
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityWageSupervisor));

        // definePageComponents must run before hideWarnings and before the text watcher is
        // attached, since both use fields it assigns. The spinners are looked up separately
        // further down.
        definePageComponents();
        hideWarnings();
        edtArea.addTextChangedListener(new NumberTextWatcher(edtArea));

        spinYear = findViewById(R.id.spinYear);
        // The label arrays are instance field initializers, so they are already filled when
        // onCreate runs, even though they are declared below. Their order must stay aligned with
        // the table indexes.
        final ArrayAdapter<String> adapterYear = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expYear);
        adapterYear.setDropDownViewResource(R.layout.spinner_selector);
        spinYear.setAdapter(adapterYear);
        spinYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the index. Whether it is valid is checked when the button is
                // pressed, not here.
                posYear = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinBuildingGroup = findViewById(R.id.spinBuildingGroup);
        final ArrayAdapter<String> adapterBuildingGroup = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expBuildingGroup);
        adapterBuildingGroup.setDropDownViewResource(R.layout.spinner_selector);
        spinBuildingGroup.setAdapter(adapterBuildingGroup);
        spinBuildingGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posBuildingGroup = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinWageField = findViewById(R.id.spinWageField);
        final ArrayAdapter<String> adapterWageField = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expWageField);
        adapterWageField.setDropDownViewResource(R.layout.spinner_selector);
        spinWageField.setAdapter(adapterWageField);
        spinWageField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posWageField = position;
                // Only the two four-discipline fields are split by building discipline.
                // Single-discipline supervision (index 3) hides the extra spinner, and both
                // calWage and the validation then ignore posBuildingField.
                if (posWageField == 1 || posWageField==2)
                    layoutBuildingField.setVisibility(View.VISIBLE);
                else
                    layoutBuildingField.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        spinBuildingField = findViewById(R.id.spinBuildingField);
        final ArrayAdapter<String> adapterBuildingField = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expBuildingField);
        adapterBuildingField.setDropDownViewResource(R.layout.spinner_selector);
        spinBuildingField.setAdapter(adapterBuildingField);
        spinBuildingField.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posBuildingField = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // Validate first, and compute only when nothing was flagged, so calWage never sees a
        // placeholder index or an area out of range.
        bntWageCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCheckWageValues();
                if (!Ws_Error){
                    calWage();
                    // The scroll is posted so that it runs after the result layout, just made
                    // visible by calWage, has been laid out; scrolling immediately could stop
                    // short of it.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    // On failure the previous result is hidden, so a stale amount is never shown
                    // beside new warnings, and the view scrolls up to the warnings.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            layoutWageResult.setVisibility(View.GONE);
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            }
        });

    }

    private void calWage(){
        // wageValues is indexed [year][wage field][building group]. Each year block's row 0 and
        // the whole year-0 block hold just {0}, so only nonzero indexes reach real rates.
        // breakdownPercent is indexed [building group][building field]; column 1 is 1 (the whole
        // fee), and columns 2 to 6 in each row add up to 1, so they split the whole fee. Example:
        // area 100, year 1, field 1, group 1, field 3 gives 100 × 1213700 × 0.35F, about
        // 42,479,499.28, because 0.35F widens to 0.3499999940….
        if (posWageField==1||posWageField==2)
            wage = area * wageValues[posYear][posWageField][posBuildingGroup] * breakdownPercent[posBuildingGroup][posBuildingField];
        else
            wage = area * wageValues[posYear][posWageField][posBuildingGroup];

        // DecimalFormat rounds HALF_EVEN by default and drops all decimals. The example above
        // prints as "42,479,499".
        DecimalFormat wageFormat = new DecimalFormat("#,###");
        String human_wage = wageFormat.format(wage);

        // The rial word is appended after the grouped digits, padded with spaces on both sides.
        txtResultWage.setText(human_wage + " ریال ");
        layoutWageResult.setVisibility(View.VISIBLE);
    }

    private void getCheckWageValues() {
        // Every check below runs even after one fails, so that all problem fields show their
        // warnings at once.
        Ws_Error = false;

        // Each spinner check both shows and hides its warning, so warnings from an earlier press
        // clear once the choice is fixed.
        if (posYear == 0) {
            txtWarningYear.setVisibility(View.VISIBLE);
            Ws_Error = true;
        } else
            txtWarningYear.setVisibility(View.GONE);

        if (posBuildingGroup == 0) {
            txtWarningBuildingGroup.setVisibility(View.VISIBLE);
            Ws_Error = true;
        } else
            txtWarningBuildingGroup.setVisibility(View.GONE);

        if (posWageField == 0) {
            txtWarningWageField.setVisibility(View.VISIBLE);
            Ws_Error = true;
        } else
            txtWarningWageField.setVisibility(View.GONE);

        // The building-field choice is required only when its spinner is visible (wage field 1 or
        // 2). Otherwise its warning is forced off, so a warning left from an earlier selection
        // does not linger.
        if (posWageField==1||posWageField==2) {
            if (posBuildingField == 0) {
                txtWarningBuildingField.setVisibility(View.VISIBLE);
                Ws_Error = true;
            } else
                txtWarningBuildingField.setVisibility(View.GONE);
        }else
            txtWarningBuildingField.setVisibility(View.GONE);


        // Checking for Area.
        try {
            // Both the ASCII comma and the Arabic thousands separator are removed, and the result
            // of Commands.convertToEnglishDigits is passed to Float.parseFloat. Any exception,
            // including one from empty text, counts as invalid area.
            area = Float.parseFloat(Commands.convertToEnglishDigits(edtArea.getText().toString().replace(",", "").replace("٬", "")));
        } catch (Exception e) {
            txtWarningArea.setVisibility(View.VISIBLE);
            Ws_Error = true;
            // Resets area so that a value from a previous press is not left behind after a parse
            // failure.
            area = 0.0F;
        }

        // The range check runs only when nothing else failed. With a spinner error, a parsed area
        // is neither range-checked nor has its warning toggled. Accepted values are greater than 0
        // and at most 1,000,000,000, so 0 and negatives are rejected.
        if (!Ws_Error) {
            if (area <= 0 || area > 1000000000)
            {
                txtWarningArea.setVisibility(View.VISIBLE);
                Ws_Error = true;
            }
            else {
                txtWarningArea.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the starting state: no warnings, no result, and no building-field spinner, because the
     * wage-field spinner begins on its placeholder.
     */
    private void hideWarnings() {
        txtWarningBuildingField.setVisibility(View.GONE);
        txtWarningBuildingGroup.setVisibility(View.GONE);
        txtWarningWageField.setVisibility(View.GONE);
        txtWarningYear.setVisibility(View.GONE);
        txtWarningArea.setVisibility(View.GONE);
        layoutBuildingField.setVisibility(View.GONE);
        layoutWageResult.setVisibility(View.GONE);
    }

    /**
     * Binds every view that onCreate and the validation use, except the four spinners, which
     * onCreate looks up itself just before attaching their adapters.
     */
    private void definePageComponents() {
        scrollView          = findViewById(R.id.scrollView);
        bntWageCalculation  = findViewById(R.id.bntWageCalculation);
        txtWarningBuildingField = findViewById(R.id.txtWarningBuildingField);
        txtWarningBuildingGroup = findViewById(R.id.txtWarningBuildingGroup);
        txtWarningWageField     = findViewById(R.id.txtWarningWageField);
        txtWarningYear  = findViewById(R.id.txtWarningYear);
        txtWarningArea  = findViewById(R.id.txtWarningArea);
        txtResultWage   = findViewById(R.id.txtResultWage);
        layoutWageResult    = findViewById(R.id.layoutWageResult);
        layoutBuildingField = findViewById(R.id.layoutBuildingField);
        edtArea             = findViewById(R.id.edtArea);
    }

    //***********************************************************************************************************
    //                                              لیست سال ها
    //***********************************************************************************************************
    private String[] expYear = {" - - - ",
            "سال 1402",
            "سال 1401",
            "سال 1400",
            "سال 1399",
            "سال 1398",
            "سال 1397",
            "سال 1396",
            "سال 1395",
            "سال 1394",
            "سال 1393"
    };

    //***********************************************************************************************************
    //                                         گروه ساختمان ها
    //***********************************************************************************************************
    private String[] expBuildingGroup = {" - - - ",
            "1 و 2 طبقه",
            "3 تا 5 طبقه",
            "6 و 7 طبقه",
            "8 تا 10 طبقه",
            "11 و 12 طبقه",
            "13 تا 15 طبقه",
            "16 طبقه و بالاتر"
    };

    //***********************************************************************************************************
    //                                                  رشته دستمزد
    //***********************************************************************************************************
    private String[] expWageField = {" - - - ",
            "نظارت 4 رشته",
            "طراحی 4 رشته",
            "نظارت تک رشته"
    };

    //***********************************************************************************************************
    //                                                  رشته ساختمان
    //***********************************************************************************************************
    private String[] expBuildingField = {" - - - ",
            "کل حق الزحمه",
            "هماهنگ کننده",
            "عمران",
            "معماری",
            "تاسیسات مکانیکی",
            "تاسیسات برقی"
    };

    //***********************************************************************************************************
    //                                  جدول ضرایب دستمزد نظارت و طراحی
    //***********************************************************************************************************
    private float[][][] wageValues =
            {
                    // 0
                    {
                            {0},
                    },


                    // 1
                    {
                            {0},
                            {0, 1213700, 1463200, 1760800, 2064000, 2572100, 2753800, 2750000},
                            {0, 996400, 1196600, 1441300, 1688000, 2100400, 2254000, 2250000},
                            {0, 594713, 629176, 739536, 866880, 1028840, 1101520, 1100000},
                    },

                    // 2
                    {
                            {0},
                            {0, 816351, 981495, 1088100, 1273448, 1518945, 1624614, 1734434},
                            {0, 670192, 802664, 890663, 1041463, 1240383, 1329754, 1419081},
                            {0, 400012, 422043, 457002, 534848, 607578, 649846, 693774},
                    },

                    // 3
                    {
                            {0},
                            {0, 627962, 754996, 837000, 979575, 1168419, 1249703, 1334180},
                            {0, 515532, 617434, 685125, 801125, 954141, 1022888, 1091601},
                            {0, 307702, 324648, 351540, 411422, 467368, 499881, 533672},
                    },

                    // 4
                    {
                            {0},
                            {0, 483048, 580766, 669600, 783660, 934735, 999762, 1067344},
                            {0, 396563, 474949, 548100, 640900, 763313, 818310, 873281},
                            {0, 236694, 249729, 281232, 329137, 373894, 399905, 426938},
                    },

                    // 5
                    {
                            {0},
                            {0, 360847, 433857, 500206, 585423, 698267, 746832, 797330},
                            {0, 296241, 354806, 409443, 478776, 570211, 611286, 652361},
                            {0, 176815, 186558, 210087, 245787, 279307, 298733, 318932},
                    },

                    // 6
                    {
                            {0},
                            {0, 241348, 262696, 339786, 402431, 499518, 553807, 608642},
                            {0, 198138, 214832, 278131, 329120, 407912, 453293, 497980},
                            {0, 118261, 112960, 142710, 169021, 199807, 221522, 243457},
                    },

                    // 7
                    {
                            {0},
                            {0, 193079, 210157, 271828, 321945, 399615, 443045, 486914},
                            {0, 158510, 171865, 222505, 263296, 326329, 362635, 398384},
                            {0, 94609, 88266, 114168, 135217, 159846, 177218, 194766},
                    },

                    // 8
                    {
                            {0},
                            {0, 177137, 192805, 249384, 295363, 366620, 406464, 446710},
                            {0, 145423, 157675, 204133, 241556, 299385, 332693, 365490},
                            {0, 86797, 80978, 104741, 124052, 146648, 162585, 178684},
                    },

                    // 9
                    {
                            {0},
                            {0, 150380, 168752, 203831, 233309, 285098, 311543, 327715},
                            {0, 123455, 138000, 166845, 190807, 232814, 254998, 268130},
                            {0, 73686.2F , 72563.36F, 85609.02F, 97989.78F, 114039.2F, 124617.2F, 131086},
                    },

                    // 10
                    {
                            {0},
                            {0, 130765, 146739, 177250, 202860, 247920, 270900, 284946},
                            {0, 107350, 120000, 145085, 165905, 202450, 221735, 233140},
                            {0, 64075, 63097, 74443, 85201, 99167, 108362, 113979},
                    },
            };

    //***********************************************************************************************************
    //                                  جدول درصد دستمزد رشته های ساختمان
    //***********************************************************************************************************
    // 1 : کل حق الزحمه
    // 2 : هماهنگ کننده
    // 3 : عمران
    // 4 : معماری
    // 5 : تاسیسات مکانیکی
    // 6 : تاسیسات برقی
    private float[][] breakdownPercent = {
            // 0
            { 0 },
            // 1 و 2
            { 0, 1, 0.060F, 0.350F, 0.430F, 0.100F, 0.060F },
            // 3 تا 5
            { 0, 1, 0.070F, 0.340F, 0.360F, 0.150F, 0.080F },
            // 6 و 7
            { 0, 1, 0.080F, 0.320F, 0.340F, 0.155F, 0.105F },
            // 8 تا 10
            { 0, 1, 0.080F, 0.320F, 0.340F, 0.155F, 0.105F },
            // 11 و 12
            { 0, 1, 0.090F, 0.305F, 0.310F, 0.185F, 0.110F },
            // 13 تا 15
            { 0, 1, 0.090F, 0.305F, 0.310F, 0.185F, 0.110F },
            // 16 طبقه و بالاتر
            { 0, 1, 0.090F, 0.305F, 0.310F, 0.185F, 0.110F },
    };
}
