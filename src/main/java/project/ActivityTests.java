/*
 * Shows the lab-test guide rows in a ListView. onCreate styles the screen and fills the tests list
 * from the database through readTests. It then gives that same list to AdapterTestsListView.
 */
package project;

import adapter.AdapterTestsListView;

import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.HelperUiFont;

import struct.StructTests;

/**
 * Lab-test guides: the rows of table testsData; AdapterTestsListView opens each one's article in
 * ActivityArticlesShow.
 */
public class ActivityTests extends ActivityEnhanced {

    /**
     * Belongs to this screen and is filled in onCreate before it goes to the adapter, so the
     * adapter's rows follow this list's order.
     */
    private final ArrayList<StructTests> tests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(R.string.ActivityTests);

        // Runs before the adapter is built, since nothing here notifies the adapter of later
        // changes to the list.
        readTests(tests);
        ListView lstTests = findViewById(R.id.lstTests);
        lstTests.setAdapter(new AdapterTestsListView(tests));
    }

    private static void readTests(ArrayList<StructTests> tests) {
        // Cleared first so that a second call cannot add a second copy of each row.
        tests.clear();
        // Rows come sorted by testType, then by testRow within each type. An empty table leaves
        // the list empty.
        Cursor c = G.database.rawQuery("SELECT * FROM testsData ORDER BY testType, testRow", null);
        while (c.moveToNext()) {
            StructTests test = new StructTests();
            test.id = c.getInt(c.getColumnIndex("id"));
            test.testType = c.getString(c.getColumnIndex("testType"));
            test.testRow = c.getInt(c.getColumnIndex("testRow"));
            test.testTitle = c.getString(c.getColumnIndex("testTitle"));
            test.testFileName = c.getString(c.getColumnIndex("testFileName"));
            test.testSource = c.getString(c.getColumnIndex("testSource"));
            tests.add(test);
        }
        // Closed once the loop has read every row, releasing the cursor.
        c.close();
    }
}
