/*
 * Computes a fee as an area times a rate looked up in a raw JSON table. onCreate loads the table
 * into years, groups and rates, fills two spinners and wires the button to calWage. The spinner
 * listeners save their positions in posYear and posBuildingGroup. Subclasses change only the title
 * and the table, through getPageTitle and getRateTable, which onCreate calls. Each spinner has a
 * placeholder at position 0, so a spinner position p maps to index p - 1 in rates.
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
import com.lorrivex.app.civil.engineer_assistant.R;

import custom.NumberTextWatcher;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Scanner;

import modules.Commands;
import modules.HelperUiFont;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fee of a judicial expert's building appraisal, on ActivityWageSupervisor's form and method:
 * area * rate[year][group]. The rates (rial per m2), year and group labels come from a raw JSON
 * resource {note, years[], groups[], rates[year][group]}; ActivityWageHousing uses another one.
 */
public class ActivityWageJustice extends ActivityEnhanced {

    private ScrollView scrollView;
    private EditText edtArea;
    private TextView txtWarningYear, txtWarningBuildingGroup, txtWarningArea, txtResultWage;
    /**
     * Shown only after a successful calculation; calWage and hideWarnings hide it otherwise.
     */
    private ViewGroup layoutWageResult;

    /**
     * Labels with the placeholder put first, so each array is one longer than its JSON array.
     */
    private String[] years, groups;
    /**
     * Indexed rates[year][group] from zero, without the placeholder. Each row is sized from its
     * own JSON array.
     */
    private double[][] rates;
    /**
     * Spinner positions, where 0 means nothing chosen. Both stay 0 until a listener fires.
     */
    private int posYear, posBuildingGroup;

    /**
     * Hook for the toolbar title; ActivityWageHousing overrides it.
     */
    protected int getPageTitle() {
        return R.string.ActivityWageJustice;
    }

    /**
     * Raw resource id that readRateTable parses, so an override replaces the whole data set.
     */
    protected int getRateTable() {
        return R.raw.wage_justice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wage_table);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(getPageTitle());

        scrollView = findViewById(R.id.scrollView);
        edtArea = findViewById(R.id.edtArea);
        txtWarningYear = findViewById(R.id.txtWarningYear);
        txtWarningBuildingGroup = findViewById(R.id.txtWarningBuildingGroup);
        txtWarningArea = findViewById(R.id.txtWarningArea);
        txtResultWage = findViewById(R.id.txtResultWage);
        layoutWageResult = findViewById(R.id.layoutWageResult);
        TextView txtWageNote = findViewById(R.id.txtWageNote);

        // Must run before the spinner adapters below, which read the years and groups it sets. An
        // empty or missing note hides the note view.
        String note = readRateTable();
        txtWageNote.setText(note);
        txtWageNote.setVisibility(note.length() > 0 ? View.VISIBLE : View.GONE);
        // Every warning and the result stay hidden until the first calculation.
        hideWarnings();
        edtArea.addTextChangedListener(new NumberTextWatcher(edtArea));

        // Position 0 of each spinner is the " - - - " placeholder.
        ((Spinner) findViewById(R.id.spinYear)).setAdapter(spinnerAdapter(years));
        ((Spinner) findViewById(R.id.spinYear)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posYear = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((Spinner) findViewById(R.id.spinBuildingGroup)).setAdapter(spinnerAdapter(groups));
        ((Spinner) findViewById(R.id.spinBuildingGroup)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posBuildingGroup = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ((Button) findViewById(R.id.bntWageCalculation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll is posted so that it runs after the visibility changes made by
                // calWage. It goes to the end on success and to the start on failure.
                final boolean ok = calWage();
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ok ? View.FOCUS_DOWN : View.FOCUS_UP);
                    }
                });
            }
        });
    }

    /**
     * Reads the rate table into years, groups and rates; returns its note.
     */
    private String readRateTable() {
        // The \A delimiter makes scanner.next() return the whole stream as one token, so the JSON
        // text is parsed in one piece.
        try (InputStream in = getResources().openRawResource(getRateTable());
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JSONObject table = new JSONObject(scanner.next());
            years = labels(table.getJSONArray("years"));
            groups = labels(table.getJSONArray("groups"));
            JSONArray rows = table.getJSONArray("rates");
            rates = new double[rows.length()][];
            for (int y = 0; y < rows.length(); y++) {
                JSONArray row = rows.getJSONArray(y);
                rates[y] = new double[row.length()];
                for (int g = 0; g < row.length(); g++)
                    rates[y][g] = row.getDouble(g);
            }
            // optString gives an empty string when the note key is absent.
            return table.optString("note");
        } catch (Exception e) {
            // Any read or parse error, including a missing years, groups or rates key, becomes an
            // unchecked exception thrown out of onCreate.
            throw new IllegalStateException("bad wage table", e);
        }
    }

    private static String[] labels(JSONArray array) throws Exception {
        // For example, three years in the JSON give an array of length 4, with the real labels at
        // 1 to 3.
        String[] labels = new String[array.length() + 1];
        labels[0] = " - - - ";
        for (int i = 0; i < array.length(); i++)
            labels[i + 1] = array.getString(i);
        return labels;
    }

    private ArrayAdapter<String> spinnerAdapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(R.layout.spinner_selector);
        return adapter;
    }

    /**
     * Checks every input at once (all warnings shown together), then shows area * rate.
     */
    private boolean calWage() {
        // Both spinner warnings and the area warning are set before any return, so every invalid
        // input is flagged at once.
        txtWarningYear.setVisibility(posYear == 0 ? View.VISIBLE : View.GONE);
        txtWarningBuildingGroup.setVisibility(posBuildingGroup == 0 ? View.VISIBLE : View.GONE);
        boolean error = posYear == 0 || posBuildingGroup == 0;

        double area;
        try {
            // Strips both the ASCII comma and the Arabic thousands separator, then passes the text
            // through Commands.convertToEnglishDigits before parsing. For example, "1,250" becomes
            // 1250.
            area = Double.parseDouble(Commands.convertToEnglishDigits(edtArea.getText().toString().replace(",", "").replace("٬", "")));
        } catch (Exception e) {
            // Empty or unparseable text counts as 0, which the range check below rejects.
            area = 0;
        }
        // An area is accepted only when it is above 0 and at most 1,000,000,000.
        boolean badArea = area <= 0 || area > 1000000000;
        txtWarningArea.setVisibility(badArea ? View.VISIBLE : View.GONE);
        if (error || badArea) {
            layoutWageResult.setVisibility(View.GONE);
            return false;
        }

        // Both positions step back by one past the placeholder. For example, year position 2,
        // group position 1 and area 150 give 150 * rates[1][0].
        double wage = area * rates[posYear - 1][posBuildingGroup - 1];
        // No decimals, with grouping every three digits. For example, 150 * 2500000 = 375000000
        // shows as 375,000,000 followed by the rial label.
        txtResultWage.setText(new DecimalFormat("#,###").format(wage) + " ریال ");
        layoutWageResult.setVisibility(View.VISIBLE);
        return true;
    }

    private void hideWarnings() {
        txtWarningYear.setVisibility(View.GONE);
        txtWarningBuildingGroup.setVisibility(View.GONE);
        txtWarningArea.setVisibility(View.GONE);
        layoutWageResult.setVisibility(View.GONE);
    }
}
