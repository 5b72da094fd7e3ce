/*
 * Runs a concrete mix design for small jobs. It reads a maximum size (Dmax) and a value U from two
 * text fields, an air-entrained checkbox, and two three-way radio choices, then range-checks the
 * numbers and passes everything to ModuleConcreteMixDesign. The listeners set up in onCreate write
 * their choices into fields, and the click handler reads those fields. On valid input, the handler
 * calls the module's chained setters and then ConcreteMix() before it reads the four getters.
 * Results are rounded to one decimal and shown in a panel. On invalid input, warnings are shown,
 * the panel is hidden and the view scrolls to the top.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.ModuleConcreteMixDesign;

public class ActivityConcreteMixDesignSJ extends ActivityEnhanced {

    private EditText edtDmax;
    private EditText edtU;
    private CheckBox checkBoxAirEntrained;
    private RadioButton btnMixMethodA;
    private RadioButton btnMixMethodB;
    private RadioButton btnMixMethodC;
    private RadioButton btnFaMoistureA;
    private RadioButton btnFaMoistureB;
    private RadioButton btnFaMoistureC;
    private Button btnConcreteMixDesign;
    private TextView txtWarningDmax;
    private TextView txtWarningU;
    private TextView txtFinalWater;
    private TextView txtFinalCement;
    private TextView txtFinalCA;
    private TextView txtFinalFA;
    private ViewGroup layoutFinalValue;
    private ScrollView scrollView;

    /**
     * Accepted range is 12.5 to 50 inclusive, but 50 itself is stored as 49.99, so the module only
     * receives values below 50.
     */
    private float Dmax;
    /**
     * Accepted range is 2000 to 3000 inclusive; 1999 or 3001 is rejected.
     */
    private float U;
    /**
     * This and the next three fields hold the module outputs rounded to one decimal place.
     */
    private float finalWater;
    private float finalCement;
    private float finalCA;
    private float finalFA;
    /**
     * Reset at the start of each click and set by any failed parse or range check during that
     * click.
     */
    private boolean CMD_Error = false;
    /**
     * Not assigned anywhere else in this class, so the module receives true from this screen.
     */
    private boolean isSmallJobs = true;
    private boolean airEntrained;
    /**
     * 0, 1 or 2 for mix method button A, B or C.
     */
    private int smallJobsMM;
    /**
     * 0, 1 or 2 for fine aggregate moisture button A, B or C.
     */
    private int FaMoistureState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_mix_design_sj);
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);

        //set ToolBar title
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(G.context.getResources().getString(R.string.ActivityConcreteMixDesignSJ));

        // Connect to components in xml layout
        edtDmax = findViewById(R.id.edtDmax);
        edtU = findViewById(R.id.edtU);
        checkBoxAirEntrained = findViewById(R.id.checkBoxAirEntrained);
        btnMixMethodA = findViewById(R.id.btnMixMethodA);
        btnMixMethodB = findViewById(R.id.btnMixMethodB);
        btnMixMethodC = findViewById(R.id.btnMixMethodC);
        btnFaMoistureA = findViewById(R.id.btnFaMoistureA);
        btnFaMoistureB = findViewById(R.id.btnFaMoistureB);
        btnFaMoistureC = findViewById(R.id.btnFaMoistureC);
        btnConcreteMixDesign = findViewById(R.id.btnConcreteMixDesign);
        txtWarningDmax = findViewById(R.id.txtWarningDmax);
        txtWarningU = findViewById(R.id.txtWarningU);
        txtFinalWater = findViewById(R.id.txtFinalWater);
        txtFinalCement = findViewById(R.id.txtFinalCement);
        txtFinalCA = findViewById(R.id.txtFinalCA);
        txtFinalFA = findViewById(R.id.txtFinalFA);
        layoutFinalValue = findViewById(R.id.layoutFinalValue);
        scrollView = findViewById(R.id.scrollView);

        // Warnings and the result panel stay hidden until the first click of the design button.
        txtWarningDmax.setVisibility(View.GONE);

        txtWarningU.setVisibility(View.GONE);

        layoutFinalValue.setVisibility(View.GONE);

        // The listeners are not attached yet, so checking B here fires nothing, and the index must
        // be set by hand to match the screen.
        btnMixMethodB.setChecked(true);
        smallJobsMM = 1;

        btnFaMoistureB.setChecked(true);
        FaMoistureState = 1;

        // Until the box is toggled, airEntrained keeps its default of false.
        checkBoxAirEntrained.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxAirEntrained.isChecked()) {
                    airEntrained = true;
                } else {
                    airEntrained = false;
                }
            }
        });

        // Each listener acts only when its own button becomes checked. It unchecks the other two
        // buttons, so the three behave as one exclusive group. Unchecking the others fires their
        // listeners, but those do nothing because their buttons are no longer checked.
        btnMixMethodA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnMixMethodA.isChecked()) {
                    btnMixMethodA.setChecked(true);
                    btnMixMethodB.setChecked(false);
                    btnMixMethodC.setChecked(false);
                    smallJobsMM = 0;
                }
            }
        });

        btnMixMethodB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnMixMethodB.isChecked()) {
                    btnMixMethodA.setChecked(false);
                    btnMixMethodB.setChecked(true);
                    btnMixMethodC.setChecked(false);
                    smallJobsMM = 1;
                }
            }
        });

        btnMixMethodC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnMixMethodC.isChecked()) {
                    btnMixMethodA.setChecked(false);
                    btnMixMethodB.setChecked(false);
                    btnMixMethodC.setChecked(true);
                    smallJobsMM = 2;
                }
            }
        });


        // Same mutual exclusion as the mix method buttons, here recording the moisture state.
        btnFaMoistureA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnFaMoistureA.isChecked()) {
                    btnFaMoistureA.setChecked(true);
                    btnFaMoistureB.setChecked(false);
                    btnFaMoistureC.setChecked(false);
                    FaMoistureState = 0;
                }
            }
        });

        btnFaMoistureB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnFaMoistureB.isChecked()) {
                    btnFaMoistureA.setChecked(false);
                    btnFaMoistureB.setChecked(true);
                    btnFaMoistureC.setChecked(false);
                    FaMoistureState = 1;
                }
            }
        });

        btnFaMoistureC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // If Button is Checked
                if (btnFaMoistureC.isChecked()) {
                    btnFaMoistureA.setChecked(false);
                    btnFaMoistureB.setChecked(false);
                    btnFaMoistureC.setChecked(true);
                    FaMoistureState = 2;
                }
            }
        });


        btnConcreteMixDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared on every click so an earlier failure does not block a corrected entry.
                CMD_Error = false;

                // get value from Dmax
                try {
                    // Empty or non-numeric text throws here. The warning is shown and Dmax becomes
                    // 0, which also fails the range check below, so the warning stays visible.
                    Dmax = Float.parseFloat(edtDmax.getText().toString());
                } catch (Exception e) {
                    txtWarningDmax.setVisibility(View.VISIBLE);
                    CMD_Error =true;
                    Dmax = 0;
                }

                // get value from U
                try {
                    // A parse failure is handled the same way as for Dmax: U becomes 0 and then
                    // fails the 2000 lower bound.
                    U = Float.parseFloat(edtU.getText().toString());
                } catch (Exception e) {
                    txtWarningU.setVisibility(View.VISIBLE);
                    CMD_Error =true;
                    U = 0;
                }


                // For example, 10 or 63 shows the warning. A valid value hides any warning left
                // over from an earlier click.
                if ((Dmax < 12.5) || (Dmax > 50)) {
                    txtWarningDmax.setVisibility(View.VISIBLE);
                    CMD_Error =true;
                } else {
                    // An input of exactly 50 passes the range check but is sent to the module as
                    // 49.99.
                    if (Dmax == 50){
                        Dmax=(float)49.99;
                        txtWarningDmax.setVisibility(View.GONE);
                    } else {
                        txtWarningDmax.setVisibility(View.GONE);
                    } }



                // Both checks run before the early return, so both warnings can be visible at
                // once.
                if ((U < 2000)|| (U > 3000)) {
                    txtWarningU.setVisibility(View.VISIBLE);
                    CMD_Error =true;
                } else {
                    txtWarningU.setVisibility(View.GONE);
                }



                // post defers the scroll until after the visibility changes are laid out, so the
                // view reaches the top where the warnings are.
                if (CMD_Error){
                    layoutFinalValue.setVisibility(View.GONE);
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                    return;
                }


                // call module for get value of concrete mix desing
                ModuleConcreteMixDesign moduleConcreteMixDesign = new ModuleConcreteMixDesign();
                // ConcreteMix() must run last in the chain, after every input is set and before
                // any getter below is read.
                moduleConcreteMixDesign.Dmax(Dmax)
                        .sampleU(U)
                        .airEntrained(airEntrained)
                        .smallJobsMM(smallJobsMM)
                        .FaMoistureState(FaMoistureState)
                        .isSmallJobs(isSmallJobs)
                        .ConcreteMix();

                // Rounds to one decimal. For example, 185.46 × 10 = 1854.6, which rounds to 1855,
                // and 1855 / 10 gives 185.5. Dividing by a float keeps the fraction that integer
                // division would drop.
                finalWater = Math.round(moduleConcreteMixDesign.getWater() * 10) / (float) 10.0;
                finalCement = Math.round(moduleConcreteMixDesign.getCement() * 10) / (float) 10.0;
                finalCA = Math.round(moduleConcreteMixDesign.getCA() * 10) / (float) 10.0;
                finalFA = Math.round(moduleConcreteMixDesign.getFA() * 10) / (float) 10.0;


                // display final value
                layoutFinalValue.setVisibility(View.VISIBLE);

                // The float is turned into text by concatenation, so a whole value such as 186
                // appears as "186.0".
                txtFinalWater.setText(finalWater + "");
                txtFinalCement.setText(finalCement + "");
                txtFinalCA.setText(finalCA + "");
                txtFinalFA.setText(finalFA + "");


                // The scroll is posted after the result panel becomes visible, so scrolling to the
                // bottom brings the new results into view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            }
        });

    }


}
