package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import struct.StructProfiles;

/**
 * List adapter that shows one text line per profile name.
 */
public class AdapterProfileListView extends ArrayAdapter<StructProfiles> {


    public AdapterProfileListView(ArrayList<StructProfiles> data) {
        super(G.context, R.layout.adapter_profiles, data);
    }// constructor



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        final StructProfiles item = getItem(position);

        // New views store their holder as a tag, so recycled rows reuse it and skip the
        // findViewById lookups.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_profiles, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fill(this, item, position);
        return convertView;
    }// end get view





    /**
     * Holder class for holding data of  items
     */
    private static class ViewHolder {
        public TextView txtProfileName;
        public ViewGroup layoutProfile;

        public ViewHolder(View v){
            txtProfileName = (TextView) v.findViewById(R.id.txtProfileName);
            layoutProfile = (ViewGroup) v.findViewById(R.id.layoutProfile);
        }


        /**
         * Fill views of each row in list view with data
         *
         * @param adapter ArrayAdapter
         * @param item Item in the list
         * @param position Position of item in the list
         */
        public void fill(ArrayAdapter<StructProfiles> adapter, final StructProfiles item, int position){

            // String.valueOf turns a null name into the text "null" instead of throwing.
            txtProfileName.setText(String.valueOf(item.name));

        }// end method fill
    }// end view holder



}// end class
