/*
 * Lists tests in a ListView, showing each test's title and row number. Tapping a row opens
 * ActivityArticlesShow with the test's file name and a fixed page name as extras. getView reuses
 * convert views and keeps a ViewHolder in each view's tag, so view lookups and typeface setup run
 * only when a row is first inflated.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import torlelia.ActivityArticlesShow;

import java.util.ArrayList;

import struct.StructTests;

public class AdapterTestsListView extends ArrayAdapter<StructTests> {

    public AdapterTestsListView(ArrayList<StructTests> dataArrayList) {
        super(G.context, R.layout.adapter_test, dataArrayList);
    }

    private static class ViewHolder {
        public TextView txtTestsTitle;
        public TextView txtTestsRow;
        public ViewGroup layoutTestsListView;

        public ViewHolder(View view) {
            txtTestsTitle = view.findViewById(R.id.txtTestsTitle);
            txtTestsRow = view.findViewById(R.id.txtTestsRow);
            layoutTestsListView = view.findViewById(R.id.layoutTestsListView);
            txtTestsRow.setTypeface(G.typefaceFont);
            txtTestsTitle.setTypeface(G.typefaceFont);
        }

       @SuppressLint("SetTextI18n")
        public void fill(ArrayAdapter<StructTests> adapter, final StructTests el, int position) {
            txtTestsTitle.setText(String.valueOf(el.testTitle));
            txtTestsRow.setText("" + el.testRow);
            layoutTestsListView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is started from G.currentActivity. The file-name extra is built
                    // with an empty-string prefix, so a null testFileName arrives as the string
                    // "null".
                    Intent myIntent = new Intent(G.currentActivity, ActivityArticlesShow.class);
                    myIntent.putExtra("ARTICLE_FILE_NAME","" + el.testFileName);
                    myIntent.putExtra("PAGE_NAME","آزمایش");
                    G.currentActivity.startActivity(myIntent);
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StructTests el = getItem(position);
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle. The new row gets its holder stored
        // as a tag, and the else branch reads that tag back on later reuse.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_test, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fill(this, el, position);
        return convertView;
    }
}
