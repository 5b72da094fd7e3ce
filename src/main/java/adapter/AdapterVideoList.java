/*
 * Lists videos in a ListView, showing each item's row number and a title built from its subtitle
 * and name. Tapping a row first checks the network status value. Below 2, a disconnect message is
 * shown; otherwise the item is stored in G.selectedData and ActivityVideoView is started. Convert
 * views are reused, with a ViewHolder kept in each view's tag, so view lookups and typeface setup
 * happen once per inflated row.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.Commands;

import struct.StructData;

import video.ActivityVideoView;

public class AdapterVideoList extends ArrayAdapter<StructData> {

    public AdapterVideoList(ArrayList<StructData> dataArrayList) {
        super(G.context, R.layout.adapter_listview, dataArrayList);
    }

    private static class ViewHolder {
        public TextView txtTitle;
        public TextView txtRow;
        public TextView txtName;
        public ImageView imgDownloaded;
        public ViewGroup layoutListview;

        public ViewHolder(View view) {
            txtRow = view.findViewById(R.id.txtRow);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtName = view.findViewById(R.id.txtName);
            imgDownloaded = view.findViewById(R.id.imgDownloaded);
            layoutListview = view.findViewById(R.id.layoutListview);
            txtRow.setTypeface(G.typefaceFont);
            txtTitle.setTypeface(G.typefaceFont);
            txtName.setTypeface(G.typefaceFontLight);
        }

       @SuppressLint("SetTextI18n")
        public void fill(ArrayAdapter<StructData> adapter, final StructData el, int position) {
            txtRow.setText(String.valueOf(el.row));
            // With a subtitle, the title cell shows two lines, subtitle above name. For example,
            // subtitle "Part 1" and name "Intro" show as "Part 1\nIntro". Without one, only the
            // name is shown.
            if (el.subtitle != null)
                txtTitle.setText(el.subtitle + "\n" + el.name);
            else
                txtTitle.setText(String.valueOf(el.name));
            // The name field and the downloaded icon are hidden on every bind, so no recycled row
            // ever shows them.
            txtName.setVisibility(View.GONE);
            imgDownloaded.setVisibility(View.GONE);
            layoutListview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any status value below 2 only shows the long toast and opens nothing.
                    if (Commands.readNetworkStatus() < 2)
                        Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                    else {
                        // The intent carries no extras; the chosen item is passed on only through
                        // G.selectedData, which is set before the activity starts.
                        G.selectedData = el;
                        Intent myIntent = new Intent(G.currentActivity, ActivityVideoView.class);
                        G.currentActivity.startActivity(myIntent);
                    }
                }
            });
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StructData el = getItem(position);
        ViewHolder viewHolder;

        // A null convertView means a fresh row is inflated and its holder is tagged onto it.
        // Otherwise the tagged holder is reused and refilled by fill.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_listview, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.fill(this, el, position);
        return convertView;
    }
}
