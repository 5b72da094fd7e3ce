/*
 * Collects concrete mix inputs on an Android screen, checks them, and passes them to
 * ModuleConcreteMixDesign, which returns water, cement, CA, FA and air values that are shown
 * rounded to one decimal. A press of either design button runs doConcreteMixDesign. That method
 * runs getCMDValue to parse the text fields into float fields, then checkCMDValue to range-check
 * and clamp them, then builds the module and copies its results into one of two result panels.
 * CMD_Error is shared by these three methods and is reset at the start of each run. isMixDesigned
 * decides which panel is filled and moves the screen from input entry to a second stage with the
 * lab sample section. definePageComponents must run before anything else touches a view field,
 * because all of them are null until then.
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

public class ActivityConcreteMixDesignACI extends ActivityEnhanced {

    /**
     * Scrolled through post after each run: to the top when a run fails and to the bottom when it
     * succeeds.
     */
    private ScrollView scrollView;

    /**
     * The input rows are switched together by hideInitialLayout and showInitialLayout. The sample,
     * exposure, second-button and result layouts are switched one by one in onCreate, the
     * listeners and doConcreteMixDesign.
     */
    private ViewGroup layoutConcreteInfo, layoutFc, layoutSlump, layoutDmax, layoutFM, layoutCaDensity, layoutGca,
            layoutGfa, layoutWca, layoutWfa, layoutWssdCa, layoutWssdFa, layoutSample, layoutSampleCheck, layoutAirEntrained,
            layoutbtnConcreteMixDesign, layoutbtnConcreteMixDesign2, layoutExposureLevel, layoutFinalValue, layoutFinalValue2;

    /**
     * getCMDValue reads each field with Float.parseFloat. The four sample fields are read only
     * while laboratorySample is true.
     */
    private EditText edtFc, edtSlump, edtDmax, edtFM, edtCaDensity, edtGca, edtGfa, edtWca, edtWfa, edtWssdCa,
            edtWssdFa, edtSampleSlump, edtSampleU, edtSampleW, edtSampleA;

    /**
     * One warning per input. getCMDValue shows it when parsing fails; checkCMDValue shows it when
     * the value is out of range and hides it when the value passes.
     */
    private TextView txtWarningFc, txtWarningSlump, txtWarningDmax, txtWarningFM, txtWarningCaDensity, txtWarningGca,
            txtWarningGfa, txtWarningWca, txtWarningWfa, txtWarningWssdCa, txtWarningWssdFa,
            txtWarningSampleSlump, txtWarningSampleU, txtWarningSampleW, txtWarningSampleA;

    /**
     * Runs made while isMixDesigned is false fill the unsuffixed views; later runs fill the views
     * ending in 2.
     */
    private TextView txtFinalWater, txtFinalCement, txtFinalCA, txtFinalFA, txtFinalAir,
            txtFinalWater2, txtFinalCement2, txtFinalCA2, txtFinalFA2, txtFinalAir2;


    private Button btnConcreteMixDesign, btnConcreteMixDesign2, btnShowInitialInfo;

    private CheckBox checkBoxAirEntrained, checkBoxLaboratorySample;
    /**
     * Each level trio and status pair behaves as a radio group only because their listeners
     * uncheck the siblings by hand.
     */
    private RadioButton btnExposureLevelA, btnExposureLevelB, btnExposureLevelC, btnExposureStatusA, btnExposureStatusB;




    /**
     * Held in the units typed. doConcreteMixDesign rescales fc, Gca, Gfa, Wca, Wfa, WssdCa and
     * WssdFa only as it passes them to the module, so the ranges in checkCMDValue apply to the
     * typed values.
     */
    private float fc;
    private float slump;
    private float Dmax;
    private float FM;

    private float Gca;
    private float Gfa;

    private float Wca;
    private float Wfa;
    private float WssdCa;
    private float WssdFa;

    private float CaDensity;

    /**
     * Parsed only while laboratorySample is true. Otherwise they keep the values from an earlier
     * run, or 0 by default, and are still passed to the module.
     */
    private float sampleSlump;
    private float sampleU;
    private float sampleW;
    private float sampleA;

    private boolean airEntrained = false;
    /**
     * Set to 1, 2 or 2.99 by the exposure level buttons. It keeps its last value after air
     * entrainment is unchecked; airEntrained false is then passed alongside it.
     */
    private float exposureLevel = 0;
    /**
     * 0 means no status button is chosen. Every toggle of the air-entrained checkbox sets it back
     * to 0.
     */
    private int exposureStatus = 0;
    private boolean laboratorySample = false;

    /**
     * Module results after doConcreteMixDesign rounds them to one decimal place.
     */
    private float finalWater ,finalCement ,finalCA, finalFA, finalAir;

    /**
     * False until the first button's run succeeds. After that every result goes to the second
     * panel, even after showInitialLayout brings the inputs back.
     */
    private boolean isMixDesigned;
    /**
     * Cleared at the start of each run and set by getCMDValue or checkCMDValue. The first button's
     * listener reads it after the run to decide whether to advance to the second stage.
     */
    private boolean CMD_Error = false;//Concrete Mix Design




    /**
     * Binds the views first, because every later call in this method dereferences the view fields.
     * Then it sets the starting visibility and attaches the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concrete_mix_design_aci);
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle))
                .setText(G.context.getResources().getString(R.string.ActivityConcreteMixDesignACI));

        definePageComponents();
        showInitialLayout();

        hideWarnings();
        isMixDesigned = false;
        // The sample section, the exposure options, the second button and both result panels start
        // hidden, so only the input rows and the first button show.
        layoutSampleCheck.setVisibility(View.GONE);
        layoutSample.setVisibility(View.GONE);
        layoutExposureLevel.setVisibility(View.GONE);
        layoutbtnConcreteMixDesign2.setVisibility(View.GONE);
        layoutFinalValue.setVisibility(View.GONE);
        layoutFinalValue2.setVisibility(View.GONE);


        checkBoxAirEntrained.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking sets B, which fires B's listener and sets level 2; the line after
                // repeats that value. Unchecking only hides the options.
                if (checkBoxAirEntrained.isChecked()) {
                    airEntrained = true;
                    layoutExposureLevel.setVisibility(View.VISIBLE);
                    btnExposureLevelB.setChecked(true);
                    exposureLevel = 2;
                } else {
                    airEntrained = false;
                    layoutExposureLevel.setVisibility(View.GONE);
                }

                // Runs on both check and uncheck, so any status choice is discarded whenever air
                // entrainment is toggled.
                btnExposureStatusA.setChecked(false);
                btnExposureStatusB.setChecked(false);
                exposureStatus = 0;
            }
        });

        btnExposureLevelA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Acts only when its own button becomes checked. Unchecking a sibling fires that
                // sibling's listener in the unchecked state, where it does nothing, so the calls
                // do not loop. Checking C, for example, calls A and B's listeners with false, and
                // both fall through.
                if (btnExposureLevelA.isChecked()) {
                    btnExposureLevelA.setChecked(true);
                    btnExposureLevelB.setChecked(false);
                    btnExposureLevelC.setChecked(false);
                    exposureLevel = 1F;
                }
            }
        });

        btnExposureLevelB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btnExposureLevelB.isChecked()) {
                    btnExposureLevelA.setChecked(false);
                    btnExposureLevelB.setChecked(true);
                    btnExposureLevelC.setChecked(false);
                    exposureLevel = 2F;
                }
            }
        });

        btnExposureLevelC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btnExposureLevelC.isChecked()) {
                    btnExposureLevelA.setChecked(false);
                    btnExposureLevelB.setChecked(false);
                    btnExposureLevelC.setChecked(true);
                    exposureLevel = 2.99F;
                }
            }
        });

        // Decides whether getCMDValue and checkCMDValue read and test the four sample fields.
        checkBoxLaboratorySample.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (checkBoxLaboratorySample.isChecked()) {
                    laboratorySample = true;
                    layoutSample.setVisibility(View.VISIBLE);
                } else { // unchecked
                    laboratorySample = false;
                    layoutSample.setVisibility(View.GONE);
                }
            }
        });

        btnExposureStatusA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Uses the same guard as the level buttons: unchecking B from here fires B's
                // listener, which ignores the unchecked state.
                if (btnExposureStatusA.isChecked()) {
                    btnExposureStatusA.setChecked(true);
                    btnExposureStatusB.setChecked(false);
                    exposureStatus = 1;
                }
            }
        });

        btnExposureStatusB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (btnExposureStatusB.isChecked()) {
                    btnExposureStatusA.setChecked(false);
                    btnExposureStatusB.setChecked(true);
                    exposureStatus = 2;
                }
            }
        });

        // Brings back the input rows but not the first button's layout or the exposure options.
        // isMixDesigned stays true, so the next calculation goes through btnConcreteMixDesign2
        // into the second panel.
        btnShowInitialInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInitialLayout();
            }
        });






        // doConcreteMixDesign runs while isMixDesigned is still false, so its results fill the
        // first panel. Only after a run with no error is the stage flag set and the inputs hidden.
        btnConcreteMixDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConcreteMixDesign();
                if(!CMD_Error) {
                    isMixDesigned = true;
                    hideInitialLayout();
                    layoutSampleCheck.setVisibility(View.VISIBLE);
                    layoutbtnConcreteMixDesign2.setVisibility(View.VISIBLE);
                }
            }
        });

        // Recalculates with the current inputs and sample values without changing the stage.
        btnConcreteMixDesign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doConcreteMixDesign();
            }
        });
    }



    /**
     * Parses, checks, calculates and shows one result. On any parse or range error it stops before
     * the module is built and hides both panels.
     */
    private void doConcreteMixDesign() {
        // Must be cleared before parsing; otherwise an error left from an earlier run would block
        // every later run.
        CMD_Error = false;

        getCMDValue();
        checkCMDValue();

        // Both result panels are hidden so old results never sit beside fresh warnings. post
        // defers the scroll until the visibility changes have been laid out.
        if (CMD_Error) {
            layoutFinalValue.setVisibility(View.GONE);
            layoutFinalValue2.setVisibility(View.GONE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
            return;
        }

        // Rescales some typed inputs on the way in. fc 250 becomes 25, Gca 2650 becomes 2.65 and
        // Wca 2 becomes 0.02; the others pass unchanged. The getters are read only after
        // ConcreteMix() has been called.
        ModuleConcreteMixDesign CMD = new ModuleConcreteMixDesign();
        CMD
                .fc(fc / 10)
                .slump(slump)
                .Dmax(Dmax)
                .FM(FM)
                .CaDensity(CaDensity)
                .Gca(Gca / 1000)
                .Gfa(Gfa / 1000)
                .Wca(Wca / 100)
                .Wfa(Wfa / 100)
                .WssdCa(WssdCa / 100)
                .WssdFa(WssdFa / 100)
                .airEntrained(airEntrained)
                .exposureLevel(exposureLevel)
                .exposureStatus(exposureStatus)
                .laboratorySample(laboratorySample)
                .sampleSlump(sampleSlump)
                .sampleU(sampleU)
                .sampleW(sampleW)
                .sampleA(sampleA)
                .ConcreteMix();

        // Rounds to one decimal: 185.47 × 10 = 1854.7, Math.round gives 1855, and 1855 / 10 =
        // 185.5.
        finalWater = Math.round(CMD.getWater() * 10.0F) / 10.0F;
        finalCement = Math.round(CMD.getCement() * 10.0F) / 10.0F;
        finalCA = Math.round(CMD.getCA() * 10.0F) / 10.0F;
        finalFA = Math.round(CMD.getFA() * 10.0F) / 10.0F;
        finalAir = Math.round(CMD.getAir() * 10.0F) / 10.0F;

        // Before the first successful design, results go to the first panel. Afterward the first
        // panel is hidden and the second is filled.
        if(!isMixDesigned) {
            layoutFinalValue.setVisibility(View.VISIBLE);
            txtFinalWater.setText(finalWater + "");
            txtFinalCement.setText(finalCement + "");
            txtFinalCA.setText(finalCA + "");
            txtFinalFA.setText(finalFA + "");
            txtFinalAir.setText(finalAir + " %");
        }
        else if (isMixDesigned) {
            layoutFinalValue.setVisibility(View.GONE);
            layoutFinalValue2.setVisibility(View.VISIBLE);
            txtFinalWater2.setText(finalWater + "");
            txtFinalCement2.setText(finalCement + "");
            txtFinalCA2.setText(finalCA + "");
            txtFinalFA2.setText(finalFA + "");
            txtFinalAir2.setText(finalAir + " %");
        }

        // Posted so the scroll to the bottom happens after the newly shown panel has its size.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }




    /**
     * Each field has its own try, so one bad entry does not stop the rest from being parsed and
     * every bad field gets its warning. Empty or non-numeric text throws; the field is then set to
     * 0. Each such 0 also lies outside the range checkCMDValue applies to its field, so the
     * warning stays visible after the check.
     */
    private void getCMDValue() {
        try {
            fc = Float.parseFloat(edtFc.getText().toString());
        } catch (Exception e) {
            txtWarningFc.setVisibility(View.VISIBLE);
            CMD_Error = true;
            fc = 0;
        }

        try {
            slump = Float.parseFloat(edtSlump.getText().toString());
        } catch (Exception e) {
            txtWarningSlump.setVisibility(View.VISIBLE);
            CMD_Error = true;
            slump = 0;
        }

        try {
            Dmax = Float.parseFloat(edtDmax.getText().toString());
        } catch (Exception e) {
            txtWarningDmax.setVisibility(View.VISIBLE);
            CMD_Error = true;
            Dmax = 0;
        }

        try {
            FM = Float.parseFloat(edtFM.getText().toString());
        } catch (Exception e) {
            txtWarningFM.setVisibility(View.VISIBLE);
            CMD_Error = true;
            FM = 0;
        }

        try {
            CaDensity = Float.parseFloat(edtCaDensity.getText().toString());
        } catch (Exception e) {
            txtWarningCaDensity.setVisibility(View.VISIBLE);
            CMD_Error = true;
            CaDensity = 0;
        }

        try {
            Gca = Float.parseFloat(edtGca.getText().toString());
        } catch (Exception e) {
            txtWarningGca.setVisibility(View.VISIBLE);
            CMD_Error = true;
            Gca = 0;
        }

        try {
            Gfa = Float.parseFloat(edtGfa.getText().toString());
        } catch (Exception e) {
            txtWarningGfa.setVisibility(View.VISIBLE);
            CMD_Error = true;
            Gfa = 0;
        }

        try {
            Wca = Float.parseFloat(edtWca.getText().toString());
        } catch (Exception e) {
            txtWarningWca.setVisibility(View.VISIBLE);
            CMD_Error = true;
            Wca = 0;
        }

        try {
            Wfa = Float.parseFloat(edtWfa.getText().toString());
        } catch (Exception e) {
            txtWarningWfa.setVisibility(View.VISIBLE);
            CMD_Error = true;
            Wfa = 0;
        }

        try {
            WssdCa = Float.parseFloat(edtWssdCa.getText().toString());
        } catch (Exception e) {
            txtWarningWssdCa.setVisibility(View.VISIBLE);
            CMD_Error = true;
            WssdCa = 0;
        }

        try {
            WssdFa = Float.parseFloat(edtWssdFa.getText().toString());
        } catch (Exception e) {
            txtWarningWssdFa.setVisibility(View.VISIBLE);
            CMD_Error = true;
            WssdFa = 0;
        }

        // The sample fields are read only while their section is enabled. Otherwise the last
        // parsed values are left in place.
        if(laboratorySample) {

            try {
                sampleSlump = Float.parseFloat(edtSampleSlump.getText().toString());
            } catch (Exception e) {
                txtWarningSampleSlump.setVisibility(View.VISIBLE);
                CMD_Error = true;
                sampleSlump = 0;
            }

            try {
                sampleU = Float.parseFloat(edtSampleU.getText().toString());
            } catch (Exception e) {
                txtWarningSampleU.setVisibility(View.VISIBLE);
                CMD_Error = true;
                sampleU = 0;
            }

            try {
                sampleW = Float.parseFloat(edtSampleW.getText().toString());
            } catch (Exception e) {
                txtWarningSampleW.setVisibility(View.VISIBLE);
                CMD_Error = true;
                sampleW = 0;
            }

            try {
                sampleA = Float.parseFloat(edtSampleA.getText().toString());
            } catch (Exception e) {
                txtWarningSampleA.setVisibility(View.VISIBLE);
                CMD_Error = true;
                sampleA = 0;
            }

        }
    }

    /**
     * Each bounded input falls into one of three cases: out of range, which shows the warning and
     * sets the error; exactly at the upper limit, which is nudged just below and accepted; or
     * otherwise accepted. It never clears CMD_Error, so a parse failure from getCMDValue still
     * stops the run.
     */
    private void checkCMDValue() {
        // The air-entrained w/c ratios stop at 350, one entry before the plain ones.
        if(fc < 150 || fc > 400 || (airEntrained && fc > 350)) {
            txtWarningFc.setVisibility(View.VISIBLE);
            CMD_Error = true;
        }
        else if (fc == 400 || (airEntrained && fc == 350)) {
            // Examples: 400 becomes 399.99, and with air entrainment 350 becomes 349.99, keeping
            // the value strictly inside the accepted interval.
            fc -= 0.01F;
            txtWarningFc.setVisibility(View.GONE);
        } else {
            txtWarningFc.setVisibility(View.GONE);
        }

        // The water tables give no slump above 100 for an aggregate of 75 or more.
        if(slump < 25 || slump > 175 || (Dmax >= 75 && slump > 100)) {
            txtWarningSlump.setVisibility(View.VISIBLE);
            CMD_Error = true;
        }
        else if (slump == 175 || (Dmax >= 75 && slump == 100)) {
            slump -= 0.01F;
            txtWarningSlump.setVisibility(View.GONE);
        } else {
            txtWarningSlump.setVisibility(View.GONE);
        }

        if(Dmax < 9.5F || Dmax > 150) {
            txtWarningDmax.setVisibility(View.VISIBLE);
            CMD_Error = true;
        }
        else if (Dmax == 150) {
            Dmax = 149.99F;
            txtWarningDmax.setVisibility(View.GONE);
        } else {
            txtWarningDmax.setVisibility(View.GONE);
        }

        if(FM < 2.4F || FM > 3) {
            txtWarningFM.setVisibility(View.VISIBLE);
            CMD_Error = true;
        }
        else if (FM == 3) {
            FM = 2.99F;
            txtWarningFM.setVisibility(View.GONE);
        } else {
            txtWarningFM.setVisibility(View.GONE);
        }

        // Plain closed ranges with no nudging, so 2000 here, or 3000 for Gca and Gfa, is accepted
        // as typed.
        if(CaDensity < 1250 || CaDensity > 2000) {
            txtWarningCaDensity.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningCaDensity.setVisibility(View.GONE);
        }

        if(Gca < 1500 || Gca > 3000) {
            txtWarningGca.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningGca.setVisibility(View.GONE);
        }

        if(Gfa < 1500 || Gfa > 3000) {
            txtWarningGfa.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningGfa.setVisibility(View.GONE);
        }

        // The lower bound is exclusive and the upper bound inclusive: 0 fails and 10 passes.
        if(Wca <= 0 || Wca > 10) {
            txtWarningWca.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningWca.setVisibility(View.GONE);
        }

        if(Wfa <= 0 || Wfa > 10) {
            txtWarningWfa.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningWfa.setVisibility(View.GONE);
        }

        // Tighter than the Wca and Wfa limit: 3 passes and 3.01 fails.
        if(WssdCa <= 0 || WssdCa > 3) {
            txtWarningWssdCa.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningWssdCa.setVisibility(View.GONE);
        }

        if(WssdFa <= 0 || WssdFa > 3) {
            txtWarningWssdFa.setVisibility(View.VISIBLE);
            CMD_Error = true;
        } else {
            txtWarningWssdFa.setVisibility(View.GONE);
        }

        // Tested only while the sample section is enabled, so stored sample values cannot fail a
        // run made without it.
        if(laboratorySample) {

            if(sampleSlump <= 0 || sampleSlump > 300) {
                txtWarningSampleSlump.setVisibility(View.VISIBLE);
                CMD_Error = true;
            } else {
                txtWarningSampleSlump.setVisibility(View.GONE);
            }

            if(sampleU < 1500 || sampleU > 3000) {
                txtWarningSampleU.setVisibility(View.VISIBLE);
                CMD_Error = true;
            } else {
                txtWarningSampleU.setVisibility(View.GONE);
            }

            if(sampleW <= 0 || sampleW > 10) {
                txtWarningSampleW.setVisibility(View.VISIBLE);
                CMD_Error = true;
            } else {
                txtWarningSampleW.setVisibility(View.GONE);
            }

            if(sampleA <= 0 || sampleA > 10) {
                txtWarningSampleA.setVisibility(View.VISIBLE);
                CMD_Error = true;
            } else {
                txtWarningSampleA.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called once in onCreate. After that, checkCMDValue alone hides warnings as inputs pass.
     */
    private void hideWarnings() {
        txtWarningFc.setVisibility(View.GONE);
        txtWarningSlump.setVisibility(View.GONE);
        txtWarningDmax.setVisibility(View.GONE);
        txtWarningFM.setVisibility(View.GONE);

        txtWarningCaDensity.setVisibility(View.GONE);
        txtWarningGca.setVisibility(View.GONE);
        txtWarningGfa.setVisibility(View.GONE);

        txtWarningWca.setVisibility(View.GONE);
        txtWarningWfa.setVisibility(View.GONE);
        txtWarningWssdCa.setVisibility(View.GONE);
        txtWarningWssdFa.setVisibility(View.GONE);

        txtWarningSampleSlump.setVisibility(View.GONE);
        txtWarningSampleU.setVisibility(View.GONE);
        txtWarningSampleW.setVisibility(View.GONE);
        txtWarningSampleA.setVisibility(View.GONE);
    }

    /**
     * Called after the first successful design. It hides the input rows, the air-entrained row,
     * the exposure options and the first button's layout.
     */
    private void hideInitialLayout() {
        layoutConcreteInfo.setVisibility(View.GONE);
        layoutFc.setVisibility(View.GONE);
        layoutSlump.setVisibility(View.GONE);
        layoutDmax.setVisibility(View.GONE);
        layoutFM.setVisibility(View.GONE);

        layoutCaDensity.setVisibility(View.GONE);
        layoutGca.setVisibility(View.GONE);
        layoutGfa.setVisibility(View.GONE);

        layoutWca.setVisibility(View.GONE);
        layoutWfa.setVisibility(View.GONE);
        layoutWssdCa.setVisibility(View.GONE);
        layoutWssdFa.setVisibility(View.GONE);

        layoutAirEntrained.setVisibility(View.GONE);
        layoutExposureLevel.setVisibility(View.GONE);

        layoutbtnConcreteMixDesign.setVisibility(View.GONE);
    }

    /**
     * Reverses hideInitialLayout except for the exposure options and the first button's layout,
     * which stay hidden.
     */
    private void showInitialLayout() {
        layoutConcreteInfo.setVisibility(View.VISIBLE);
        layoutFc.setVisibility(View.VISIBLE);
        layoutSlump.setVisibility(View.VISIBLE);
        layoutDmax.setVisibility(View.VISIBLE);
        layoutFM.setVisibility(View.VISIBLE);

        layoutCaDensity.setVisibility(View.VISIBLE);
        layoutGca.setVisibility(View.VISIBLE);
        layoutGfa.setVisibility(View.VISIBLE);

        layoutWca.setVisibility(View.VISIBLE);
        layoutWfa.setVisibility(View.VISIBLE);
        layoutWssdCa.setVisibility(View.VISIBLE);
        layoutWssdFa.setVisibility(View.VISIBLE);

        layoutAirEntrained.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view field by id. Every other method and listener relies on these fields, so
     * this must run first in onCreate.
     */
    private void definePageComponents() {
        edtFc = findViewById(R.id.edtFc);
        edtSlump = findViewById(R.id.edtSlump);
        edtDmax = findViewById(R.id.edtDmax);
        edtFM = findViewById(R.id.edtFM);

        edtGca = findViewById(R.id.edtGca);
        edtGfa = findViewById(R.id.edtGfa);

        edtWca = findViewById(R.id.edtWca);
        edtWfa = findViewById(R.id.edtWfa);
        edtWssdCa = findViewById(R.id.edtWssdCa);
        edtWssdFa = findViewById(R.id.edtWssdFa);

        edtCaDensity = findViewById(R.id.edtCaDensity);

        edtSampleSlump = findViewById(R.id.edtSampleSlump);
        edtSampleU = findViewById(R.id.edtSampleU);
        edtSampleW = findViewById(R.id.edtSampleW);
        edtSampleA = findViewById(R.id.edtSampleA);





        btnConcreteMixDesign = findViewById(R.id.btnConcreteMixDesign);
        btnConcreteMixDesign2 = findViewById(R.id.btnConcreteMixDesign2);
        btnShowInitialInfo = findViewById(R.id.btnShowInitialInfo);



        txtWarningFc = findViewById(R.id.txtWarningFc);
        txtWarningSlump = findViewById(R.id.txtWarningSlump);
        txtWarningDmax = findViewById(R.id.txtWarningDmax);
        txtWarningFM = findViewById(R.id.txtWarningFM);

        txtWarningCaDensity = findViewById(R.id.txtWarningCaDensity);
        txtWarningGca = findViewById(R.id.txtWarningGca);
        txtWarningGfa = findViewById(R.id.txtWarningGfa);
        txtWarningWca = findViewById(R.id.txtWarningWca);
        txtWarningWfa = findViewById(R.id.txtWarningWfa);
        txtWarningWssdCa = findViewById(R.id.txtWarningWssdCa);
        txtWarningWssdFa = findViewById(R.id.txtWarningWssdFa);

        txtWarningSampleSlump = findViewById(R.id.txtWarningSampleSlump);
        txtWarningSampleU = findViewById(R.id.txtWarningSampleU);
        txtWarningSampleW = findViewById(R.id.txtWarningSampleW);
        txtWarningSampleA = findViewById(R.id.txtWarningSampleA);



        txtFinalWater = findViewById(R.id.txtFinalWater);
        txtFinalCement = findViewById(R.id.txtFinalCement);
        txtFinalCA = findViewById(R.id.txtFinalCA);
        txtFinalFA = findViewById(R.id.txtFinalFA);
        txtFinalAir = findViewById(R.id.txtFinalAir);

        txtFinalWater2 = findViewById(R.id.txtFinalWater2);
        txtFinalCement2 = findViewById(R.id.txtFinalCement2);
        txtFinalCA2 = findViewById(R.id.txtFinalCA2);
        txtFinalFA2 = findViewById(R.id.txtFinalFA2);
        txtFinalAir2 = findViewById(R.id.txtFinalAir2);


        scrollView = findViewById(R.id.scrollView);

        layoutConcreteInfo = findViewById(R.id.layoutConcreteInfo);
        layoutFc = findViewById(R.id.layoutFc);
        layoutSlump = findViewById(R.id.layoutSlump);
        layoutDmax = findViewById(R.id.layoutDmax);
        layoutFM = findViewById(R.id.layoutFM);

        layoutCaDensity = findViewById(R.id.layoutCaDensity);
        layoutGca = findViewById(R.id.layoutGca);
        layoutGfa = findViewById(R.id.layoutGfa);

        layoutWca = findViewById(R.id.layoutWca);
        layoutWfa = findViewById(R.id.layoutWfa);
        layoutWssdCa = findViewById(R.id.layoutWssdCa);
        layoutWssdFa = findViewById(R.id.layoutWssdFa);

        layoutSampleCheck = findViewById(R.id.layoutSampleCheck);
        layoutSample = findViewById(R.id.layoutSample);
        layoutAirEntrained = findViewById(R.id.layoutAirEntrained);
        layoutExposureLevel = findViewById(R.id.layoutExposureLevel);

        layoutFinalValue = findViewById(R.id.layoutFinalValue);
        layoutFinalValue2 = findViewById(R.id.layoutFinalValue2);


        layoutbtnConcreteMixDesign = findViewById(R.id.layoutbtnConcreteMixDesign);
        layoutbtnConcreteMixDesign2 = findViewById(R.id.layoutbtnConcreteMixDesign2);

        btnExposureLevelA = findViewById(R.id.btnExposureLevelA);
        btnExposureLevelB = findViewById(R.id.btnExposureLevelB);
        btnExposureLevelC = findViewById(R.id.btnExposureLevelC);
        btnExposureStatusA = findViewById(R.id.btnExposureStatusA);
        btnExposureStatusB = findViewById(R.id.btnExposureStatusB );


        checkBoxAirEntrained = findViewById(R.id.checkBoxAirEntrained);
        checkBoxLaboratorySample = findViewById(R.id.checkBoxLaboratorySample);

    }

}
