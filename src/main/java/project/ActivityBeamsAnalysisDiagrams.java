/*
 * Shows one of thirteen beam analysis cases as a pair of images, chosen by an integer passed in
 * the launching intent. The caller supplies "BEAM_NO", and onCreate reads it and picks the
 * matching diagram and values drawables. They go to two views: a zoomable GestureImageView built
 * in code and a plain ImageView taken from the layout. The gesture view is attached to its
 * container only at the end of onCreate, after its image has been chosen.
 */
package project;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;
import com.polites.android.GestureImageView;

public class ActivityBeamsAnalysisDiagrams extends ActivityEnhanced {

    /**
     * Container from the layout that receives the gesture view created at runtime, since that view
     * is not part of the inflated layout.
     */
    private LinearLayout layoutBeamAnalysisDiagram;
    private ImageView imgBeamAnalysisValues;
    /**
     * Built in code rather than inflated, so it exists only once onCreate constructs it and is
     * shown only after being added to the container.
     */
    private GestureImageView imgBeamAnalysisDiagram;

    /**
     * Case number taken from the intent, expected in the range 1 to 13; as an int field it stays 0
     * when the extra is absent.
     */
    private int beamNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beams_analysis_diagrams);

        Toolbar appToolbar = (Toolbar) findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityBeamAnalysisDiagrams));

        imgBeamAnalysisValues = (ImageView) findViewById(R.id.imgBeamAnalysisValues);
        layoutBeamAnalysisDiagram = (LinearLayout) findViewById(R.id.layoutBeamAnalysisDiagram);

        imgBeamAnalysisDiagram = new GestureImageView(this);

        // getExtras returns null when the intent carries no extras, so both checks together guard
        // a launch that did not pass "BEAM_NO".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("BEAM_NO")) {
                beamNo = bundle.getInt("BEAM_NO");
            }
        }

        // Each case N loads beam_analysis_N_diagram into the zoomable view and
        // beam_analysis_N_values into the layout image; for example BEAM_NO 4 shows
        // beam_analysis_4_diagram and beam_analysis_4_values. A value of 0 or anything outside 1
        // to 13 matches no case, leaving both views without an image. Adding a case needs both
        // drawables with the same number.
        switch (beamNo) {
            case 1:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_1_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_1_values);
                break;
            case 2:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_2_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_2_values);
                break;
            case 3:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_3_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_3_values);
                break;
            case 4:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_4_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_4_values);
                break;
            case 5:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_5_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_5_values);
                break;
            case 6:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_6_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_6_values);
                break;
            case 7:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_7_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_7_values);
                break;
            case 8:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_8_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_8_values);
                break;
            case 9:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_9_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_9_values);
                break;
            case 10:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_10_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_10_values);
                break;
            case 11:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_11_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_11_values);
                break;
            case 12:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_12_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_12_values);
                break;
            case 13:
                imgBeamAnalysisDiagram.setImageResource(R.drawable.beam_analysis_13_diagram);
                imgBeamAnalysisValues.setImageResource(R.drawable.beam_analysis_13_values);
                break;
        }
        // The gesture view is added even when no case matched, and with no explicit layout params,
        // so the container's default layout params apply to it.
        layoutBeamAnalysisDiagram.addView(imgBeamAnalysisDiagram);
    }
}
