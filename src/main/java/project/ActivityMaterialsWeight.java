/*
 * Provides a screen for looking up the density of a building material and computing the weight of
 * a block of it. Two spinners narrow the choice: the category spinner fills the names spinner from
 * one of thirteen preloaded lists, and picking a name loads that material into G.selectedMaterial
 * and shows its density. Dimension inputs and the calculate button appear only for materials
 * flagged computable. On click, validation sets the shared Mw_Error flag, and only a clean pass
 * runs the weight calculation, which multiplies length, width, height and density and shows the
 * result.
 */
package project;

import android.os.Bundle;
import android.util.Log;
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

import java.text.DecimalFormat;
import java.util.ArrayList;

import modules.Commands;

import struct.StructMaterials;

public class ActivityMaterialsWeight extends ActivityEnhanced {

    /**
     * Category spinner, whose positions match expMTitle, and names spinner, whose positions match
     * expMName.
     */
    private Spinner spinMTitle, spinMName;

    private ScrollView scrollView;

    /**
     * Length, width and height inputs, parsed as floats by getCheckDimensionsValue.
     */
    private EditText edtLength, edtWidth, edtHeight;
    private TextView txtMaterialName, txtMaterialWeight, txtTitleCalculation, txtResultName, txtResultWeight, txtResultDimensions, txtResultTotalWeight;
    private TextView txtWarningMaterialType, txtWarningMaterialName, txtWarningMaterialLength, txtWarningMaterialWidth, txtWarningMaterialHeight;

    private Button bntMaterialsWeight;

    /**
     * Containers toggled as a unit: the density display, the dimension inputs and the result
     * panel.
     */
    private ViewGroup layoutMaterialWeight, layoutMaterialDimensions, layoutMWResult;

    private ArrayAdapter<String> adapterMName;

    /**
     * Last category index chosen; 0 is the placeholder entry, and 1 to 13 select MaterialsWeight01
     * to MaterialsWeight13.
     */
    private int posMTitle;
    /**
     * Last names-spinner index chosen; showWeight and checkMaterialType treat 0 as no material
     * chosen.
     */
    private int posMName;

    /**
     * Dimensions from the last parse, each inside (0, 10000] after a clean validation, or 0 if its
     * field failed to parse.
     */
    private double lengthValue;
    private double widthValue;
    private double heightValue;
    /**
     * Result of the last calculation, in the same mass unit the density uses per cubic unit of the
     * dimensions.
     */
    private double totalWeight;

    /**
     * Validation result shared between getCheckDimensionsValue, checkMaterialType and the click
     * handler; true blocks the calculation.
     */
    private boolean Mw_Error = false;

    /**
     * Category labels; index 0 is the placeholder, and indexes 1 to 13 line up with the case
     * labels in setupAdapterMName.
     */
    private String[] expMTitle = {" - - - ",
            "فلزات",
            "مایعات",
            "گازها",
            "چوب ها",
            "سنگ های طبیعی",
            "آجرها و بلوک های ساختمانی",
            "ملات ها",
            "بتن ها",
            "سنگ دانه ها و پرکننده ها",
            "بنایی با سنگ های طبیعی و ملات ماسه سیمان",
            "بنایی با آجر و بلوک",
            "پوشش ها و مواد متفرقه ساختمانی",
            "پوشش های سقف"
    };
    /**
     * Backing list for the names spinner; setupAdapterMName clears and refills it for each
     * category.
     */
    private ArrayList<String> expMName = new ArrayList<String>();

    /**
     * One list per category, filled by readMaterialsWeightData with the category number matching
     * its suffix.
     */
    private ArrayList<StructMaterials> MaterialsWeight01 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight02 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight03 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight04 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight05 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight06 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight07 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight08 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight09 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight10 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight11 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight12 = new ArrayList<StructMaterials>();
    private ArrayList<StructMaterials> MaterialsWeight13 = new ArrayList<StructMaterials>();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_weight);

        // Set a Toolbar to replace the ActionBar.
        Toolbar appToolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityMaterialsWeight));

        // Data must load first so the names lists exist, and definePageComponents must run before
        // hideWarnings, which uses the views it looks up.
        readMaterialsWeightData();
        definePageComponents();
        hideWarnings();

        //****************************** Spin materials name (مصالح) ******************************//
        spinMName = (Spinner) findViewById(R.id.spinMName);
        // spinMName must be found before setupAdapterMName runs, because that method sets an
        // adapter on it; the call clears this list again and leaves only the prompt entry.
        expMName.clear();
        expMName.add(0," - - - ");
        // Starts with category 0, so the names spinner shows a single prompt entry.
        setupAdapterMName(0);
        //******************************END: Spin materials name (مصالح) ******************************//

        //****************************** Spin materials title (دسته) ******************************//
        spinMTitle = (Spinner) findViewById(R.id.spinMTitle);

        //Creating the ArrayAdapter instance having the materials title list
        ArrayAdapter aa = new ArrayAdapter(this,android.R.layout.simple_spinner_item, expMTitle);
        aa.setDropDownViewResource(android.R.layout.select_dialog_item);
        //Setting the ArrayAdapter data on the Spinner
        spinMTitle.setAdapter(aa);

        //Creating the ArrayAdapter instance having the materials name list
        adapterMName = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, expMName);
        // This adapter is replaced as soon as setupAdapterMName runs again, because each call
        // builds a new adapter over the same expMName list.
        adapterMName.setDropDownViewResource(android.R.layout.select_dialog_item);
        //Setting the ArrayAdapter data on the Spinner
        spinMName.setAdapter(adapterMName);

        /* Create function of spinners. */
        spinMTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // Keeps the category index for transferSelectedMaterialData and checkMaterialType,
                // then rebuilds the names list for that category.
                posMTitle = i;
                Log.i("LOG", "" + posMTitle);
                setupAdapterMName(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinMName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
                // Keeps the name index and refreshes the density display and the visibility of the
                // calculation inputs.
                posMName = i;
                Log.i("LOG", "" + posMName);
                showWeight();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        //****************************** END: Spin materials title (دسته) ******************************//

        /* Calculation button function. */
        bntMaterialsWeight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                // Validation must come first, because calMaterialWeight reads the dimension fields
                // it stores and relies on Mw_Error being false.
                getCheckDimensionsValue();

                if (Mw_Error == false){
                    calMaterialWeight();
                    // post defers the scroll to the view's message queue, after the newly visible
                    // result panel has been laid out, so the scroll reaches its true bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    // Scrolls to the top, where the warnings for category and material sit.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_UP);
                        }
                    });
                }
            }
        });

    }


    /**
     * Load all materials data.
     */
    private void readMaterialsWeightData(){

        // Clearing first means each list holds only what the transfer call adds for its category,
        // even if this method runs again.
        MaterialsWeight01.clear();
        MaterialsWeight02.clear();
        MaterialsWeight03.clear();
        MaterialsWeight04.clear();
        MaterialsWeight05.clear();
        MaterialsWeight06.clear();
        MaterialsWeight07.clear();
        MaterialsWeight08.clear();
        MaterialsWeight09.clear();
        MaterialsWeight10.clear();
        MaterialsWeight11.clear();
        MaterialsWeight12.clear();
        MaterialsWeight13.clear();

        Commands.transferMaterialsListData(MaterialsWeight01, 1);
        Commands.transferMaterialsListData(MaterialsWeight02, 2);
        Commands.transferMaterialsListData(MaterialsWeight03, 3);
        Commands.transferMaterialsListData(MaterialsWeight04, 4);
        Commands.transferMaterialsListData(MaterialsWeight05, 5);
        Commands.transferMaterialsListData(MaterialsWeight06, 6);
        Commands.transferMaterialsListData(MaterialsWeight07, 7);
        Commands.transferMaterialsListData(MaterialsWeight08, 8);
        Commands.transferMaterialsListData(MaterialsWeight09, 9);
        Commands.transferMaterialsListData(MaterialsWeight10, 10);
        Commands.transferMaterialsListData(MaterialsWeight11, 11);
        Commands.transferMaterialsListData(MaterialsWeight12, 12);
        Commands.transferMaterialsListData(MaterialsWeight13, 13);

    }
    //END: Load all materials data function.


    /**
     * Calculating the weight of the material based on the dimensions (طول، عرض، ارتفاع).
     */
    private void calMaterialWeight(){

        // Density is stored as a string and parsed at float precision before being widened to
        // double. Example: 2 × 0.5 × 0.2 gives 0.2, and with a density of 2400 the result is 480.
        totalWeight = lengthValue * widthValue * heightValue * Float.parseFloat(G.selectedMaterial.weight);

        // Two fixed decimals with grouping and no forced integer digit: 2 shows as "2.00", 1234.5
        // as "1,234.50" and 0.5 as ".50".
        DecimalFormat form = new DecimalFormat("#,###.00");
        String lengthStringValue = form.format(lengthValue);
        String widthStringValue = form.format(widthValue);
        String heightStringValue = form.format(heightValue);

        txtResultName.setText(G.selectedMaterial.name);
        txtResultWeight.setText("وزن مخصوص (کیلوگرم بر مترمکعب) : " + G.selectedMaterial.weight);
        // Shown in height × width × length order, the reverse of the input order.
        txtResultDimensions.setText("ابعاد (متر) : " + heightStringValue + " × " + widthStringValue + " × " + lengthStringValue);

        // Rounds to a whole number using DecimalFormat's default half-even mode, so 12345.6 shows
        // as "12,346" and 1234.5 as "1,234".
        DecimalFormat dec = new DecimalFormat("#,###");
        String totalWeightStringValue = dec.format(totalWeight);
        txtResultTotalWeight.setText(totalWeightStringValue);

        layoutMWResult.setVisibility(View.VISIBLE);

    }
    //END: Calculating the weight of the material based on the dimensions function.


    /**
     * Show weight (وزن).
     */
    private void showWeight() {

        // Index 0 hides everything below the spinners, including any earlier result, so a stale
        // weight never stays on screen.
        if (posMName == 0) {

            layoutMaterialWeight.setVisibility(View.GONE);
            txtTitleCalculation.setVisibility(View.GONE);
            layoutMaterialDimensions.setVisibility(View.GONE);
            bntMaterialsWeight.setVisibility(View.GONE);

            layoutMWResult.setVisibility(View.GONE);

        } else {

            // The lines below read G.selectedMaterial, so this call must leave it set to the
            // material at this category and name position.
            Commands.transferSelectedMaterialData(posMTitle,posMName);
            txtMaterialName.setText(G.selectedMaterial.name);
            txtMaterialWeight.setText(G.selectedMaterial.weight);
            layoutMaterialWeight.setVisibility(View.VISIBLE);

            // Only a computable value of 1 offers dimension inputs; any other value leaves the
            // density visible without a calculator.
            if (G.selectedMaterial.computable == 1) {
                txtTitleCalculation.setVisibility(View.VISIBLE);
                layoutMaterialDimensions.setVisibility(View.VISIBLE);
                bntMaterialsWeight.setVisibility(View.VISIBLE);
            } else {
                txtTitleCalculation.setVisibility(View.GONE);
                layoutMaterialDimensions.setVisibility(View.GONE);
                bntMaterialsWeight.setVisibility(View.GONE);
            }

        }

    }
    //END: Show weight function.

    /**
     * Setup the adapter M Name.
     */
    private void setupAdapterMName(int itemValue) {

        // The list is the adapter's backing data and is rebuilt in place. An index outside 0 to 13
        // matches no case and leaves it empty.
        expMName.clear();

        switch (itemValue) {

            case 0:
                // The loop runs exactly once, for i = 1, so category 0 yields a single prompt
                // entry at index 0.
                for (int i = 1; i < 2; i++){
                    expMName.add("لطفا دسته بندی مصالح را انتخاب فرمایید");
                }
                break;
            case 1:
                for (StructMaterials item: MaterialsWeight01) {
                    expMName.add(item.name);
                }
                break;
            case 2:
                for (StructMaterials item: MaterialsWeight02) {
                    expMName.add(item.name);
                }
                break;
            case 3:
                for (StructMaterials item: MaterialsWeight03) {
                    expMName.add(item.name);
                }
                break;
            case 4:
                for (StructMaterials item: MaterialsWeight04) {
                    expMName.add(item.name);
                }
                break;
            case 5:
                for (StructMaterials item: MaterialsWeight05) {
                    expMName.add(item.name);
                }
                break;
            case 6:
                for (StructMaterials item: MaterialsWeight06) {
                    expMName.add(item.name);
                }
                break;
            case 7:
                for (StructMaterials item: MaterialsWeight07) {
                    expMName.add(item.name);
                }
                break;
            case 8:
                for (StructMaterials item: MaterialsWeight08) {
                    expMName.add(item.name);
                }
                break;
            case 9:
                for (StructMaterials item: MaterialsWeight09) {
                    expMName.add(item.name);
                }
                break;
            case 10:
                for (StructMaterials item: MaterialsWeight10) {
                    expMName.add(item.name);
                }
                break;
            case 11:
                for (StructMaterials item: MaterialsWeight11) {
                    expMName.add(item.name);
                }
                break;
            case 12:
                for (StructMaterials item: MaterialsWeight12) {
                    expMName.add(item.name);
                }
                break;
            case 13:
                for (StructMaterials item: MaterialsWeight13) {
                    expMName.add(item.name);
                }
                break;

        }

        //Creating the ArrayAdapter instance having the materials name list
        adapterMName = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, expMName);
        adapterMName.setDropDownViewResource(android.R.layout.select_dialog_item);
        //Setting the ArrayAdapter data on the Spinner
        spinMName.setAdapter(adapterMName);

    }
    //END: Setup the adapter M Name function.

    /**
     * Check material type (دسته بندی مصالح).
     */
    private void checkMaterialType() {

        // Both checks always run, so both warnings can show together; the flag ends true if either
        // position is 0.
        Mw_Error = false;

        if (posMTitle == 0) {
            txtWarningMaterialType.setVisibility(View.VISIBLE);
            Mw_Error = true;
        } else {
            txtWarningMaterialType.setVisibility(View.GONE);
        }

        if (posMName == 0) {
            txtWarningMaterialName.setVisibility(View.VISIBLE);
            Mw_Error = true;
        } else {
            txtWarningMaterialName.setVisibility(View.GONE);
        }

    }
    //END: checkMaterialType() function.

    /**
     * Check dimensions of the material (طول، عرض، ارتفاع).
     */
    private void getCheckDimensionsValue() {

        // checkMaterialType resets the flag again, so the flag reflects only the current click.
        // The parse failures below can only turn it on.
        Mw_Error = false;
        checkMaterialType();

        // Get Input Values.
        try {
            // Empty or non-numeric text throws and lands in the catch; the value is parsed at
            // float precision, so 0.1 is stored as about 0.10000000149.
            lengthValue = Float.parseFloat(edtLength.getText().toString());
        } catch (Exception numberFormatException) {
            txtWarningMaterialLength.setVisibility(View.VISIBLE);
            Mw_Error = true;
            lengthValue = 0;
        }
        try {
            widthValue = Float.parseFloat(edtWidth.getText().toString());
        } catch (Exception numberFormatException) {
            txtWarningMaterialWidth.setVisibility(View.VISIBLE);
            Mw_Error = true;
            widthValue = 0;
        }
        try {
            heightValue = Float.parseFloat(edtHeight.getText().toString());
        } catch (Exception numberFormatException) {
            txtWarningMaterialHeight.setVisibility(View.VISIBLE);
            Mw_Error = true;
            heightValue = 0;
        }

        // Range checks are skipped on any earlier error, including a missing category or material.
        // Warnings for fields that did parse then keep the visibility they had from the previous
        // click.
        if (Mw_Error) return;

        // Length Check.
        if (lengthValue <= 0 || lengthValue > 10000) {
            txtWarningMaterialLength.setVisibility(View.VISIBLE);
            Mw_Error = true;
        }else {
            txtWarningMaterialLength.setVisibility(View.GONE);
        }

        // Width Check.
        if (widthValue <= 0 || widthValue > 10000) {
            txtWarningMaterialWidth.setVisibility(View.VISIBLE);
            Mw_Error = true;
        }else {
            txtWarningMaterialWidth.setVisibility(View.GONE);
        }

        // Height Check.
        if (heightValue <= 0 || heightValue > 10000) {
            txtWarningMaterialHeight.setVisibility(View.VISIBLE);
            Mw_Error = true;
        }else {
            txtWarningMaterialHeight.setVisibility(View.GONE);
        }

    }
    //END: Check dimensions function.

    /**
     * hide warnings & layouts.
     */
    private void hideWarnings() {

        // Starting state: no warnings and nothing below the spinners, until a material is chosen.
        txtWarningMaterialType.setVisibility(View.GONE);
        txtWarningMaterialName.setVisibility(View.GONE);
        txtWarningMaterialLength.setVisibility(View.GONE);
        txtWarningMaterialWidth.setVisibility(View.GONE);
        txtWarningMaterialHeight.setVisibility(View.GONE);

        layoutMaterialWeight.setVisibility(View.GONE);
        layoutMWResult.setVisibility(View.GONE);

        txtTitleCalculation.setVisibility(View.GONE);
        layoutMaterialDimensions.setVisibility(View.GONE);
        // The button is hidden at start and only shown by showWeight for computable materials, so
        // a click implies a material is loaded.
        bntMaterialsWeight.setVisibility(View.GONE);

    }
    //END: hide warnings & layouts function.

    /**
     * Define page components.
     */
    private void definePageComponents(){

        // Scroll view.
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        /* Calculation button. */
        bntMaterialsWeight = (Button) findViewById(R.id.bntMaterialsWeight);

        /* Warnings. */
        txtWarningMaterialType = (TextView) findViewById(R.id.txtWarningMaterialType);
        txtWarningMaterialName = (TextView) findViewById(R.id.txtWarningMaterialName);
        txtWarningMaterialLength = (TextView) findViewById(R.id.txtWarningMaterialLength);
        txtWarningMaterialWidth = (TextView) findViewById(R.id.txtWarningMaterialWidth);
        txtWarningMaterialHeight = (TextView) findViewById(R.id.txtWarningMaterialHeight);

        /* Material weight. */
        txtMaterialName = (TextView) findViewById(R.id.txtMaterialName);
        txtMaterialWeight = (TextView) findViewById(R.id.txtMaterialWeight);

        /* Calculation's title. */
        txtTitleCalculation = (TextView) findViewById(R.id.txtTitleCalculation);

        /* Result Information. */
        txtResultName = (TextView) findViewById(R.id.txtResultName);
        txtResultWeight = (TextView) findViewById(R.id.txtResultWeight);
        txtResultDimensions = (TextView) findViewById(R.id.txtResultDimensions);
        txtResultTotalWeight = (TextView) findViewById(R.id.txtResultTotalWeight);

        /* Layouts. */
        layoutMWResult = (ViewGroup) findViewById(R.id.layoutMWResult);
        layoutMaterialDimensions = (ViewGroup) findViewById(R.id.layoutMaterialDimensions);
        layoutMaterialWeight = (ViewGroup) findViewById(R.id.layoutMaterialWeight);

        // Read by getCheckDimensionsValue on each click; their contents are not cleared when the
        // material changes.
        edtLength = (EditText) findViewById(R.id.edtLength);
        edtWidth = (EditText) findViewById(R.id.edtWidth);
        edtHeight = (EditText) findViewById(R.id.edtHeight);

    }
    //END: Define page components function.

}
