/*
 * Shows the beam case titles from R.array.BeamCases as a numbered list that reuses the tests list
 * row layout. Tapping a row starts ActivityBeamsAnalysisDiagrams with the 1-based row number as
 * the BEAM_NO extra. The screen itself holds no state and computes nothing.
 */
package project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.HelperUiFont;

/**
 * The 13 beam cases (R.array.BeamCases); a row opens ActivityBeamsAnalysisDiagrams with BEAM_NO
 * 1 to 13.
 */
public class ActivityBeamsAnalysis extends ActivityEnhanced {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beams_analysis);
        // Applies the app font to every view under the window's decor view.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(R.string.ActivityBeamsAnalysis);

        final String[] cases = getResources().getStringArray(R.array.BeamCases);
        ListView lstBeams = findViewById(R.id.lstBeams);
        // Rows reuse the numbered row of the tests list.
        lstBeams.setAdapter(new ArrayAdapter<String>(this, R.layout.adapter_test, R.id.txtTestsTitle, cases) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The base adapter inflates or reuses the row and puts cases[position] into
                // txtTestsTitle, so only the number and typefaces are set here.
                View row = super.getView(position, convertView, parent);
                TextView txtRow = row.findViewById(R.id.txtTestsRow);
                TextView txtTitle = row.findViewById(R.id.txtTestsTitle);
                // Shown 1-based, matching the BEAM_NO value sent on click.
                txtRow.setText("" + (position + 1));
                txtRow.setTypeface(G.typefaceFont);
                txtTitle.setTypeface(G.typefaceFont);
                // The listener is replaced on each getView call, so a recycled row always carries
                // its current position.
                row.findViewById(R.id.layoutTestsListView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(G.currentActivity, ActivityBeamsAnalysisDiagrams.class);
                        // For example, the first row sends BEAM_NO 1.
                        intent.putExtra("BEAM_NO", position + 1);
                        G.currentActivity.startActivity(intent);
                    }
                });
                return row;
            }
        });
    }
}
