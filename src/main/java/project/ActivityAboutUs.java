/*
 * Shows an about screen whose toolbar carries this screen's title string and whose branded layout,
 * when tapped, asks the system to open a fixed web address in whatever app handles viewing links.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

public class ActivityAboutUs extends ActivityEnhanced {

    ViewGroup layoutLorriVex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        Toolbar appToolbar = (Toolbar) findViewById(R.id.appToolbar);
        // The toolbar from the inflated layout becomes the action bar, so setContentView has to
        // run before this lookup or findViewById finds nothing.
        setSupportActionBar(appToolbar);

        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityAboutUs));

        layoutLorriVex = (ViewGroup) findViewById(R.id.layoutLorriVex);
        layoutLorriVex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If no installed app can handle the view intent, startActivity throws; the empty
                // catch swallows it, so the tap simply does nothing.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://www.company.example"));
                    startActivity(i);
                } catch (Exception ignore) {
                }
            }
        });
    }
}
