/*
 * Computes a building's seismic coefficient C = A·B·I/Ru from height, hazard, importance, soil and
 * structural-system choices on one screen. onCreate binds the views, fills each spinner from an
 * exp* label array and stores the selected index in a pos* field, where index 0 is the " - - - "
 * or prompt placeholder. Pressing the button runs a fixed chain: getEqValue parses the text
 * fields, checkEqValue validates all inputs, Ru and Hmax are read from the tables and checkHValue
 * compares the height, checkRuCondition rejects forbidden system/importance/hazard pairs, and
 * calEqC computes and shows the result only if Eq_Error stayed false. Each stage writes into the
 * shared Eq_Error flag and toggles its own warning TextView, so the flag must be reset before the
 * chain starts.
 */
package project;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

/**
 * Inputs, intermediate coefficients and results all live in fields, so the click handler, the
 * validation steps and the display code pass data through shared state rather than through return
 * values.
 */
public class ActivityEarhquakeCoefficient extends ActivityEnhanced {

    /**
     * Cleared at the start of each button press and set to true by any failed parse or check; each
     * later stage of the click handler runs only while it is still false.
     */
    private boolean Eq_Error=false;

    //مجموع ارتفاع سازه
    private EditText edtEqH;
    //پریود تجربی
    private EditText edtEqTD;
    //چک باکس
    private CheckBox CheckBoxEqInfill; //دیوار پر شده، تیغه بندی
    private CheckBox checkBoxEqTD;

    //اخطار
    private TextView txtWarningEqH;
    private TextView txtWarningEqHmax;
    private TextView txtWarningEqA;
    private TextView txtWarningEqI;
    private TextView txtWarningEqSoil;
    private TextView txtWarningEqTD;
    private TextView txtWarningEqStrucSystem;
    private TextView txtWarningEqResistantSystem;
    private TextView txtWarningEqStrucMainSystem;
    private TextView txtWarningEq;

    private TextView txtEqABI;
    private TextView txtEqResultT;
    private TextView txtEqResultA;
    private TextView txtEqResultB;
    private TextView txtEqResultI;
    private TextView txtEqResultRu;
    private TextView txtEqResultC;


    //اسپینرها
    private Spinner spinEqA;
    private Spinner spinEqI;
    private Spinner spinEqSoil;

    private Spinner spinEqStrucSystem;
    private ArrayAdapter<String> adapterResistantSystem;
    private Spinner spinEqResistantSystem;

    private Spinner spinEqStrucMainSystem;

    //قسمت های دکمه ای
    private Button bntEarthquakeCoefficient;
    //انتخاب  پریود تجربی کاربر

    private ViewGroup layoutEqTD;
    private ViewGroup layoutEqResult;

    private ViewGroup layoutEqStrucMainSystem;
    private boolean isInfill,isTD;

    //مجموع ارتفاع سازه
    private float H,TD;
    //پریود پارامتریک
    private float T;
    /**
     * Selected spinner indices, where 0 is the placeholder and 1..n are the real choices. posRu
     * packs two indices as posStrucSystem*10+posResistantSystem, so moment frame (3) with its
     * sixth option gives 36; this packing stays unique because no resistant list has more than
     * nine entries.
     */
    private int posI,posA,posSoil,posStrucSystem,posResistantSystem,posStrucMainSystem,posRu;
    //ایکس اسکرول
    private ScrollView scrollView;
    //ضرایب زلزله
    private float I,A,B1,C,N,S,S0,T0,Ts,Ru,Hmax,B;

    /**
     * Index 1..4 maps to I = 0.8, 1.0, 1.2, 1.4 in calI.
     */
    private String[] expI ={
            " - - - ",
            "کم",
            "متوسط",
            "زیاد",
            "خیلی زیاد"};

    /**
     * Index 1..4 maps to A = 0.2, 0.25, 0.3, 0.35 in calA; calS and calS0 treat indices 1 and 2 as
     * the low-hazard branch (posA < 3).
     */
    private String[] expA= {
            " - - - ",
            "کم",
            "متوسط",
            "زیاد",
            "خیلی زیاد"};

    /**
     * The soil index alone sets T0 and Ts, and together with posA sets S and S0.
     */
    private String[] expSoil= {
            " - - - ",
            "نوع I",
            "نوع II",
            "نوع III",
            "نوع IV"};

    /**
     * The index of this list selects the row of expResistantSystem directly and, shifted down by
     * one, the row of RuValues and HmaxValues.
     */
    private String[] expStrucSystem= {
            " - - - ",
            "دیوارهای باربر",
            "قاب ساختمانی",
            "قاب خمشی",
            "دوگانه یا ترکیبی",
            "کنسولی"};

    /**
     * Row 0 holds only a prompt, shown until a structural system is chosen, so posResistantSystem
     * stays 0 and checkEqValue flags it.
     */
    private String[][] expResistantSystem= {//موارد سیستم مقاوم
            {"لطفا سیستم سازه را انتخاب نمایید"},
            {" - - - ",
                    "دیوارهای برشی بتن آرمه ویژه",
                    "دیوارهای برشی بتن آرمه متوسط",
                    "دیوارهای برشی بتن آرمه معمولی",
                    "دیوارهای برشی با مصالح بنایی مسلح",
                    "دیوارهای متشکل از قاب سبک فولادی سرد نورد و مهارهای تسمه ای فولادی",
                    "دیوارهای متشکل از قاب سبک فولادی سرد نورد و صفحات پوشش فولادی",
                    "دیوارهای بتن پاششی سه بعدی"
            },
            {" - - - ",
                    "دیوارهای برشی بتن آرمه ویژه",
                    "دیوارهای برشی بتن آرمه متوسط",
                    "دیوارهای برشی بتن آرمه معمولی",
                    "دیوارهای برشی با مصالح بنایی مسلح",
                    "مهاربندی واگرای ویژه فولادی",
                    "مهاربندی کمانش تاب",
                    "مهاربندی همگرای معمولی فولادی",
                    "مهاربندی همگرای ویژه فولادی"},
            {" - - - ",
                    "قاب خمشی بتن آرمه ویژه",
                    "قاب خمشی بتن آرمه متوسط",
                    "قاب خمشی بتن آرمه معمولی",
                    "قاب خمشی فولادی ویژه",
                    "قاب خمشی فولادی متوسط",
                    "قاب خمشی فولادی معمولی"},
            {" - - - ",
                    "قاب خمشی ویژه(فولادی یا بتنی) + دیوارهای برشی بتن آرمه ویژه",
                    "قاب خمشی بتن آرمه متوسط + دیوار برشی بتن آرمه ویژه",
                    "قاب خمشی بتن آرمه متوسط + دیوار برشی بتن آرمه متوسط",
                    "قاب خمشی فولادی متوسط + دیوار برشی بتن آرمه متوسط",
                    "قاب خمشی فولادی ویژه + مهاربندی واگرای ویژه فولادی",
                    "قاب خمشی فولادی متوسط + مهاربندی واگرای ویژه فولادی",
                    "قاب خمشی فولادی ویژه + مهاربندی همگرای ویژه فولادی",
                    "قاب خمشی فولادی متوسط + مهاربندی همگرای ویژه فولادی"},
            {" - - - ",
                    "سازه های فولادی یا بتن آرمه ویژه"} };

    private String[] expStrucMainSystem= {
            " - - - ",
            "قاب خمشی فولادی",
            "قاب خمشی بتنی",
            "مهاربندی واگرا",
            "سایر سیستم ها"};

    /**
     * Row k belongs to structural index k+1 and column j to resistant option j+1; row lengths 7,
     * 8, 6, 8 and 1 equal the real option counts of expResistantSystem rows 1..5, so validated
     * indices stay inside a row. Example: posStrucSystem 3, posResistantSystem 4 reads
     * RuValues[2][3] = 7.5.
     */
    private float[][] RuValues = new float[][]{
            {5,4,3.5f,3    ,   4,5.5f,3},
            {6,5,4,3       ,   7,7,3.5f,5.5f},
            {7.5f,5,3      ,   7.5f,5,3.5f},
            {7.5f,6.5f,6   ,   6,7.5f,6,7,6},
            {2}
    };

    /**
     * Same index layout as RuValues; checkHValue rejects an H above the entry, e.g.
     * HmaxValues[2][3] = 200.
     */
    private int[][] HmaxValues = new int[][]{
            {50,50,15,15   ,   15,15,10},
            {50,35,15,15   ,   50,50,15,50},
            {200,35,15     ,   200,50,15},
            {200,70,50,50  ,   200,70,200,70},
            {10},};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earthquake_coefficient);
        //Sets the title of the page

        Toolbar appToolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityEarhquakeCoefficient));

        // Must run before hideWarnings and before any listener is attached, because both
        // dereference the view fields it fills.
        definePageComponents();

        //Hide Warnings
        hideWarnings();
        // The empirical-period input and the result block start hidden; ticking the TD box or a
        // successful calculation reveals them.
        layoutEqTD.setVisibility(View.GONE);
        layoutEqResult.setVisibility(View.GONE);

        spinEqI = findViewById(R.id.spinEqI);
        ArrayAdapter<String> adapterEqI = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expI);
        adapterEqI.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinEqI.setAdapter(adapterEqI);
        // Each spinner listener only stores the index; nothing is computed until the button is
        // pressed.
        spinEqI.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posI=arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });

        spinEqA = findViewById(R.id.spinEqA);
        ArrayAdapter<String> adapterEqA = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expA);
        adapterEqA.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinEqA.setAdapter(adapterEqA);
        spinEqA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posA=arg2;
                Log.i("LOG",""+posA);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });

        spinEqSoil = findViewById(R.id.spinEqSoil);
        ArrayAdapter<String> adapterEqSoil = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expSoil);
        adapterEqSoil.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinEqSoil.setAdapter(adapterEqSoil);
        spinEqSoil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posSoil=arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });
        spinEqStrucSystem = findViewById(R.id.spinEqStrucSystem);
        ArrayAdapter<String> adapterEqStructureSystem = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expStrucSystem );
        adapterEqStructureSystem.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinEqStrucSystem.setAdapter(adapterEqStructureSystem);

        spinEqResistantSystem = findViewById(R.id.spinEqResistantSystem);
        // Starts from the prompt-only row expResistantSystem[0] so the resistant spinner has
        // content before any structural system is picked.
        adapterResistantSystem = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, expResistantSystem[0] );
        spinEqStrucSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posStrucSystem=arg2;
                // Rebuilds the resistant list for the chosen system; arg2 indexes
                // expResistantSystem directly because both arrays share the same row order,
                // placeholder included.
                setupAdapterResistantSystem(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });

        adapterResistantSystem.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinEqResistantSystem.setAdapter(adapterResistantSystem);
        spinEqResistantSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posResistantSystem=arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });

        spinEqStrucMainSystem = findViewById(R.id.spinEqStrucMainSystem);
        ArrayAdapter<String> adapterStrucMainSystem = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, expStrucMainSystem);
        adapterStrucMainSystem.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinEqStrucMainSystem.setAdapter(adapterStrucMainSystem);

        spinEqStrucMainSystem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                posStrucMainSystem =arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0)
            {}
        });

        // Mirrors the checkbox into isInfill, which calT reads to apply the 0.8 factor for
        // structural index 3.
        CheckBoxEqInfill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CheckBoxEqInfill.isChecked())
                    isInfill = true;
                else
                    isInfill = false;
            }
        });

        // isTD decides whether getEqValue parses the TD field, whether checkEqValue range-checks
        // it and whether calT uses it.
        checkBoxEqTD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b)
            {
                if (checkBoxEqTD.isChecked())
                {
                    isTD = true;
                    layoutEqTD.setVisibility(View.VISIBLE);
                }
                else
                    {
                    isTD = false;
                    layoutEqTD.setVisibility(View.GONE);
                }
            }
        });

        bntEarthquakeCoefficient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Reset first: every later step only ever sets the flag to true, so without this
                // one failed press would block every later press.
                Eq_Error = false;
                getEqValue();
                checkEqValue();

                if (Eq_Error == false) {
                    // Subtracting one is in range here only because checkEqValue has already
                    // rejected posStrucSystem and posResistantSystem of 0.
                    Ru = RuValues[posStrucSystem-1][posResistantSystem-1];
                    Hmax = HmaxValues[posStrucSystem-1][posResistantSystem-1];
                    checkHValue();
                }

                if (Eq_Error == false) {
                    // Set only after validation; calEqC reads it through calposStrucMainSystem, so
                    // it must be assigned before the calculation.
                    posRu = (posStrucSystem*10)+posResistantSystem;
                    checkRuCondition();
                }
                if (Eq_Error == false)
                {
                    calEqC();
                    // Posting defers the scroll until the queued UI work, including the result
                    // block made visible in calEqC, has been handled, so the scroll reaches the
                    // new result.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }else{
                    // On any failure an earlier result is hidden and the view scrolls back to the
                    // top.
                    layoutEqResult.setVisibility(View.GONE);
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                }
            }
        });
    }

    private float calEqC()
    {
        // Replaces posStrucMainSystem with a class derived from the structural choices; this has
        // to come before calT, which switches on it.
        posStrucMainSystem = calposStrucMainSystem();
        T = calT(posStrucMainSystem,H);

        I = calI(posI);
        A = calA(posA);

        T0 = calT0(posSoil);
        Ts = calTs(posSoil);
        S = calS(posSoil,posA);
        S0 = calS0(posSoil,posA);
        B1 = calB1(T0,Ts,S0,S,T);
        N = calN(T0,Ts,T,A);
        B = B1*N;


        // Read from the tables again with the same indices the click handler used.
        Ru = RuValues[posStrucSystem-1][posResistantSystem-1];
        Hmax = HmaxValues[posStrucSystem-1][posResistantSystem-1];

        // Uses the unrounded A, B and I, so the displayed C can differ slightly from multiplying
        // the displayed values.
        C = A*B*I/Ru;

        // Rounding to 3, 2 or 1 decimals is for display; Math.round of a float returns an int that
        // is cast back before dividing, e.g. C 0.06613 → 66 → 0.066.
        T = (float)Math.round(T * 1000) / 1000;
        A = (float)Math.round(A * 100) / 100;
        B = (float)Math.round(B * 100) / 100;
        I = (float)Math.round(I * 10) / 10;
        Ru = (float)Math.round(Ru * 10) / 10;
        C = (float)Math.round(C * 1000) / 1000;

        txtEqResultT.setText("T = "+T);
        txtEqResultA.setText("A = "+A);
        txtEqResultB.setText("B = "+B);
        txtEqResultI.setText("I  = "+I);
        txtEqResultRu.setText("Ru = "+Ru);
        txtEqResultC.setText( " " + C);

        layoutEqResult.setVisibility(View.VISIBLE);
        return C;
    }

    /**
     * Steps of 0.2 from 0.8 at index 1 to 1.4 at index 4; the placeholder index 0 gives 0, which
     * checkEqValue blocks before calEqC runs.
     */
    private float
    calI ( int posEqI )
    {
        float value;
        switch (posEqI)
        {
            case 1:
                value = 0.8f;
                break;
            case 2:
                value = 1.0f;
                break;
            case 3:
                value = 1.2f;
                break;
            case 4:
                value = 1.4f;
                break;
            default:
                value = 0;
        }
        return value;
    }
    /**
     * Index 1..4 gives 0.2..0.35 in steps of 0.05; anything else gives 0.
     */
    private float calA (int posEqA)
    {
        float value;
        switch (posEqA)
        {
            case 1:
                value = 0.2f;
                break;
            case 2:
                value = 0.25f;
                break;
            case 3:
                value = 0.3f;
                break;
            case 4:
                value = 0.35f;
                break;
            default:
                value = 0;
        }
        return value;
    }

    /**
     * Three-segment curve in T: rising linearly from S0 toward S+1 up to T0, flat at S+1 up to Ts,
     * then falling as Ts/T. Example soil index 3 at low hazard (S0 1.1, S 1.75, T0 0.15): T =
     * 0.075 gives 1.1 + 1.65·0.5 = 1.925; at T = T0 the first branch equals S+1, so the curve is
     * continuous. Non-positive T returns 0.
     */
    private float calB1 (float T0,float Ts,float S0,float S,float T)
    {
        float value = 0;
        if (T>0 && T<=T0){
            value = S0+((S-S0+1))*(T/T0);}
        else if (T>T0 && T<=Ts){
            value = S+1;}
        else if (T>Ts ){
            value = (S+1)*(Ts/T);}
        return value;
    }
    /**
     * Increase factor above Ts, capped at T=4. Example with A=0.25, Ts=0.5, T=2.25: 1 +
     * (0.4/3.5)*1.75 = 1.2.
     */
    private float calN (float T0,float Ts,float T,float A)
    {
        float value;
        // 0.25f is exactly representable, so hazard index 2 takes the lower branch with slope 0.4
        // and cap 1.4, while indices 3 and 4 use slope 0.7 and cap 1.7; each branch meets its cap
        // exactly at T = 4. The trailing else only catches a T that fails every comparison, such
        // as NaN.
        if (A<=0.25)
        {
            if (T<=Ts)
                value = 1;
            else if (T>Ts && T<=4)
                value = (float) (1+(0.4/(4-Ts))*(T-Ts));
            else if (T>4)
                value = 1.4f;
            else
                value = 0;
        }else{
            if (T<=Ts)
                value = 1;
            else if (T>Ts && T<=4)
                value = (float) (1+(0.7/(4-Ts))*(T-Ts));
            else if (T>4)
                value = 1.7f;
            else
                value = 0;
        }
        return value;
    }

    /**
     * posA < 3 means hazard index 1 or 2; soil 1–2 give 1.5 either way, soil 3 gives 1.75, and
     * soil 4 gives 2.25 at low hazard but 1.75 above it; placeholder soil gives 0.
     */
    private float calS (int posEqSoil,int posA)
    {
        float value;
        if (posA<3){
            if ( posEqSoil==1||posEqSoil==2)
                value = 1.5f;
            else if ( posEqSoil==3){
                value = 1.75f;}
            else if (posEqSoil==4){
                value = 2.25f;}
            else
                value = 0;
        }else{
            if ( posEqSoil==1||posEqSoil==2)
                value = 1.5f;
            else if ( posEqSoil==3||posEqSoil==4)
                value = 1.75f;
            else
                value = 0;
        }
        return value;
    }

    /**
     * Same branching as calS: soil 1–2 give 1, soil 3 gives 1.1, and soil 4 gives 1.3 at hazard
     * index 1–2 but 1.1 above it.
     */
    private float calS0 (int posEqSoil,int posA)
    {
        float value;
        if (posA<3){
            if ( posEqSoil==1||posEqSoil==2)
                value = 1;
            else if ( posEqSoil==3){
                value = 1.1f;}
            else if (posEqSoil==4){
                value = 1.3f;}
            else
                value = 0;
        }else{
            if ( posEqSoil==1||posEqSoil==2)
                value = 1;
            else if ( posEqSoil==3||posEqSoil==4)
                value = 1.1f;
            else
                value = 0;
        }
        return value;
    }

    /**
     * Soil indices 1–2 share 0.1 and 3–4 share 0.15; calB1 uses it as the end of the rising
     * segment.
     */
    private float calT0 ( int posEqSoil )
    {
        float value;
        if (posEqSoil==1||posEqSoil==2)
            value = 0.1f;
        else if (posEqSoil==3||posEqSoil==4)
            value = 0.15f;
        else
            value = 0;
        return value;
    }

    /**
     * Grows with the soil index (0.4, 0.5, 0.7, 1.0); it marks where calB1 starts to decay and
     * where calN starts to rise.
     */
    private float calTs ( int posEqSoil )
    {
        float value;
        if (posEqSoil==1)
            value = 0.4f;
        else if (posEqSoil==2)
            value = 0.5f;
        else if (posEqSoil==3)
            value = 0.7f;
        else if (posEqSoil==4)
            value = 1.0f;
        else
            value = 0;
        return value;
    }

    /**
     * A non-numeric field makes Float.parseFloat throw; H or TD is then set to 0 and the flag
     * raised, and the 0 also fails the range test in checkEqValue, which shows the same warning.
     */
    private void getEqValue()
    {
        try{
            H = Float.parseFloat(edtEqH.getText().toString());
        }
        catch(Exception e)
        {
            txtWarningEqH.setVisibility ( View.VISIBLE );
            Eq_Error = true;
            H = 0;
        }
        // TD is parsed only when the box is ticked; otherwise it keeps its earlier value, which
        // calT ignores because it also tests isTD.
        if ( isTD )
            try{
                TD = Float.parseFloat(edtEqTD.getText().toString());
            }
            catch(Exception e)
            {
                txtWarningEqTD.setVisibility ( View.VISIBLE );
                Eq_Error = true;
                TD = 0;
            }

    }

    /**
     * Only H strictly above the table limit is rejected, H equal to Hmax passes. Example:
     * posStrucSystem 2, posResistantSystem 3 gives Hmax 15, so H = 16 puts 15 into the warning
     * text.
     */
    private void checkHValue()
    {
        if(Hmax>0)
        {
            if (H > Hmax)
            {
                txtWarningEqHmax.setText ( "ارتفاع مجاز سیستم مورد نظر " + (int)Hmax + " متر می باشد." );
                txtWarningEqHmax.setVisibility ( View.VISIBLE );
                Eq_Error = true;
            } else
                txtWarningEqHmax.setVisibility ( View.GONE );
        }
    }

    /**
     * Each test shows or hides its own warning on its own, so every invalid input is flagged in
     * one press rather than only the first. Hiding txtWarningEqResistantSystem when an option is
     * chosen also clears any message checkRuCondition left from the previous press.
     */
    private void checkEqValue()
    {
        // H must lie in (0, 2000]; the 0 assigned for an unparsable field also lands here.
        if(H <= 0 || H > 2000)
        {
            txtWarningEqH.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqH.setVisibility(View.GONE);


            if (isTD)
            {
                // The error text is set here because calT may have replaced this view's text with
                // its 1.25 note.
                if (TD <= 0 || TD > 10)
                {
                    txtWarningEqTD.setVisibility(View.VISIBLE);
                    txtWarningEqTD.setText("خطا : لطفا مقدار مناسب وارد نمایید.");
                    Eq_Error = true;
                } else
                    txtWarningEqTD.setVisibility(View.GONE);
            }

        // Index 0 of each spinner is the placeholder, so 0 means nothing chosen.
        if(posA==0)
        {
            txtWarningEqA.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqA.setVisibility(View.GONE);

        if(posI==0)
        {
            txtWarningEqI.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqI.setVisibility(View.GONE);

        if(posSoil==0)
        {
            txtWarningEqSoil.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqSoil.setVisibility(View.GONE);

        if(posStrucSystem==0)
        {
            txtWarningEqStrucSystem.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqStrucSystem.setVisibility(View.GONE);

        // With no structural system chosen the resistant spinner holds only the prompt row, so
        // this warning fires together with the structural one.
        if(posResistantSystem==0)
        {
            txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
            Eq_Error = true;
        }
        else
            txtWarningEqResistantSystem.setVisibility(View.GONE);

    }
    /**
     * posRu 13, 23, 33 and 36 are the third option of structural systems 1, 2 and 3 and the sixth
     * option of system 3. For each, importance index 3 or 4 is rejected outright, and importance
     * index 2 is rejected when the hazard index is 3 or 4. Example: posStrucSystem 3,
     * posResistantSystem 6, posI 2, posA 3 gives posRu 36 and an error.
     */
    private void checkRuCondition()
    {
        txtWarningEq.setVisibility(View.GONE);
        if(posRu==13) {
            if(posI>2){
                txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت خیلی زیاد و زیاد در تمام مناطق لرزه خیزی مجاز نیست.");
                txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                Eq_Error = true;}
            if (posI == 2)
                if (posA > 2)
                {
                    txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت متوسط در مناطق لرزه خیزی با خطر نسبی زیاد و خیلی زیاد مجاز نیست.");
                    txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                    Eq_Error = true;
                }
        }
        if (posRu == 23) {
            if(posI > 2)
            {
                txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت خیلی زیاد و زیاد در تمام مناطق لرزه خیزی مجاز نیست.");
                txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                Eq_Error = true;
            }
            if (posI == 2)
                if (posA > 2)
                {
                    txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت متوسط در مناطق لرزه خیزی با خطر نسبی زیاد و خیلی زیاد مجاز نیست.");
                    txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                    Eq_Error = true;
                }
        }
        if (posRu == 33) {
            if (posI > 2)
            {
                txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت خیلی زیاد و زیاد در تمام مناطق لرزه خیزی مجاز نیست.");
                txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                Eq_Error = true;
            }
            if (posI == 2)
                if (posA > 2)
                {
                    txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت متوسط در مناطق لرزه خیزی با خطر نسبی زیاد و خیلی زیاد مجاز نیست.");
                    txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                    Eq_Error = true;
                }
        }
        if (posRu == 36) {
            if (posI > 2)
            {
                txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت خیلی زیاد و زیاد در تمام مناطق لرزه خیزی مجاز نیست.");
                txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                Eq_Error = true;
            }
            if (posI == 2)
                if (posA > 2)
                {
                    txtWarningEqResistantSystem.setText("استفاده از این سیستم برای ساختمان های با اهمیت متوسط در مناطق لرزه خیزی با خطر نسبی زیاد و خیلی زیاد مجاز نیست.");
                    txtWarningEqResistantSystem.setVisibility(View.VISIBLE);
                    Eq_Error = true;
                }
        }
    }

    /**
     * Formula period from H by class: classes 1 and 3 use 0.08·H^0.75, class 2 uses 0.05·H^0.9,
     * class 4 uses 0.05·H^0.75; for H = 16 that is 0.64, about 0.606, 0.64 and 0.4. An unknown
     * class leaves 0.
     */
    private float calT(int posStrucMainSystem,float H)
    {
        float value = 0;
        switch (posStrucMainSystem)
        {
            case 1:
                value = (float) (0.08 * Math.pow(H, 0.75));
                break;
            case 2:
                value = (float) (0.05 * Math.pow(H,0.9));
                break;
            case 3:
                value = (float) (0.08 * Math.pow(H,0.75));
                break;
            case 4:
                value = (float) (0.05 * Math.pow(H,0.75));
                break;
        }
        // Applies only to structural index 3 with the infill box ticked, e.g. 0.64 becomes 0.512.
        if(isInfill&&posStrucSystem == 3)
        {
            value = 0.8f * value;
        }
        // With a user period the result is TD capped at 1.25 times the formula value: formula 0.4
        // and TD 0.6 give 0.5 plus the note, while TD 0.45 is used as is.
        if(isTD)
        {
            if (TD > 1.25f*value)
            {
                value = 1.25f * value;
                if (TD <= 10)
                {
                    txtWarningEqTD.setText("تذکر : 1.25 برابر مقدار پریود تجربی در محاسبات منظور گردید.");
                    txtWarningEqTD.setVisibility(View.VISIBLE);
                }

            }
            else {
                // Hides an earlier 1.25 note when TD is within the cap.
                if (TD > 0)
                    txtWarningEqTD.setVisibility(View.GONE);
                value = TD;
            }
        }
        return value;
    }

    /**
     * For structural index 3, options 1–3 give class 2 and options 4–6 give class 1; every other
     * structural system gives class 4, except posRu 25 (option 5 of system 2), which gives class
     * 3. Relies on the click handler having set posRu beforehand.
     */
    private int calposStrucMainSystem()
    {
        int pos = 0;
            if (posStrucSystem == 3){
                if (posResistantSystem <=3){
                    pos = 2;
                } else {
                    pos = 1;
                }
            }else
                pos = 4;
            if(posRu == 25)
                pos = 3;
        return pos;
    }

    /**
     * Builds a fresh adapter each time; item stays within 0..5 because it comes from the
     * structural spinner, whose six entries match the six rows of expResistantSystem.
     */
    private void setupAdapterResistantSystem(int item)
    {
            adapterResistantSystem = new ArrayAdapter<>(ActivityEarhquakeCoefficient.this,android.R.layout.simple_spinner_item, expResistantSystem[item] );
            adapterResistantSystem.setDropDownViewResource(android.R.layout.select_dialog_item);
            spinEqResistantSystem.setAdapter(adapterResistantSystem);

    }

    private void definePageComponents()
    {
        //مجموع ارتفاع سازه
        edtEqH = findViewById(R.id.edtEqH);
        //پریود تجربی
        edtEqTD = findViewById(R.id.edtEqTD);

        txtWarningEqH = findViewById ( R.id.txtWarningEqH );
        txtWarningEqHmax = findViewById ( R.id.txtWarningEqHmax );
        txtWarningEqI = findViewById ( R.id.txtWarningEqI );
        txtWarningEqA = findViewById ( R.id.txtWarningEqA );
        txtWarningEqSoil = findViewById ( R.id.txtWarningEqSoil );
        txtWarningEqTD = findViewById ( R.id.txtWarningEqTD );
        txtWarningEqStrucSystem = findViewById ( R.id.txtWarningEqStrucSystem );
        txtWarningEqResistantSystem = findViewById ( R.id.txtWarningEqResistantSystem );
        txtWarningEqStrucMainSystem = findViewById ( R.id.txtWarningEqStrucMainSystem );
        txtWarningEq = findViewById ( R.id.txtWarningEq );

        txtEqABI = findViewById ( R.id.txtEqABI );
        // Html.fromHtml turns the entity into the × sign; concatenation uses its string form.
        txtEqABI.setText("A " + Html.fromHtml("&#215;") + " B " + Html.fromHtml("&#215;") + " I");
        txtEqResultT = findViewById ( R.id.txtEqResultT );
        txtEqResultA = findViewById ( R.id.txtEqResultA );
        txtEqResultB = findViewById ( R.id.txtEqResultB );
        txtEqResultI = findViewById ( R.id.txtEqResultI );
        txtEqResultRu = findViewById ( R.id.txtEqResultRu );
        txtEqResultC = findViewById ( R.id.txtEqResultC );

        //چک باکس ها
        CheckBoxEqInfill = findViewById ( R.id.CheckBoxEqInfill );
        checkBoxEqTD = findViewById ( R.id.checkBoxEqTD );

        layoutEqTD = findViewById(R.id.layoutEqTD);
        layoutEqResult = findViewById(R.id.layoutEqResult);
        layoutEqStrucMainSystem = findViewById(R.id.layoutEqStrucMainSystem);

        //اید به قسمت اسکرول ویو ها
        scrollView = findViewById(R.id.scrollView); //Find the scrollView attached to the XML file
        //اید به قسمت دکمه ای
        bntEarthquakeCoefficient = findViewById(R.id.bntEarthquakeCoefficient);

    }
    /**
     * Hides every warning view at start-up; it needs the fields filled by definePageComponents.
     */
    private void hideWarnings(){

        txtWarningEqH.setVisibility(View.GONE);
        txtWarningEqHmax.setVisibility(View.GONE);
        txtWarningEqI.setVisibility(View.GONE);
        txtWarningEqA.setVisibility(View.GONE);
        txtWarningEqSoil.setVisibility(View.GONE);
        txtWarningEqTD.setVisibility(View.GONE);
        txtWarningEqStrucSystem.setVisibility(View.GONE);
        txtWarningEqResistantSystem.setVisibility(View.GONE);
        txtWarningEqStrucMainSystem.setVisibility(View.GONE);
        txtWarningEq.setVisibility(View.GONE);
        layoutEqStrucMainSystem.setVisibility(View.GONE);
    }
}
