/*
 * Shows the rebar development length screen from its layout, with a toolbar titled from a string
 * resource and no further behaviour.
 */
package project;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

public class ActivityRebarDevelopmentLength extends ActivityEnhanced {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebar_development_length);

        final Toolbar toolbar = findViewById(R.id.appToolbar);
        // The toolbar is found in the layout inflated just above, so setContentView must come
        // first or findViewById returns null.
        setSupportActionBar(toolbar);
        TextView toolbarTitle = findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText(G.context.getResources().getString(R.string.ActivityRebarDevelopmentLength));


    }
}
