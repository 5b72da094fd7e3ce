/*
 * Lists StructEarthquake records in a RecyclerView. Each row shows the date, the place, the
 * magnitude inside a colored circle, and the depth and distance with Persian labels in kilometres.
 * Icons on each row share the quake or show its location on a map. All row content and listeners
 * are set again on every bind, so a recycled holder never keeps an earlier quake's state.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.ModuleShare;

import struct.StructEarthquake;

public class AdapterEarthquake extends RecyclerView.Adapter<AdapterEarthquake.ViewHolder> {

    private ArrayList<StructEarthquake> data;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private Context context;

    // data is passed into the constructor
    public AdapterEarthquake(Context context, ArrayList<StructEarthquake> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_earthquake, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StructEarthquake item = data.get(position);

        holder.txtDate.setText(""+item.date);
        holder.txtPlace.setText(""+item.place1);

        holder.txtMagnitude.setText(""+item.magnitude);
        // Magnitudes below 5 get circle_earthquake and 5 or more get circle_earthquake5, so 4.9
        // takes the first and 5.0 the second; both branches are needed because holders are reused.
        if (item.magnitude < 5)
            holder.txtMagnitude.setBackgroundResource(R.drawable.circle_earthquake);
        else
            holder.txtMagnitude.setBackgroundResource(R.drawable.circle_earthquake5);

        // Depth and distance are wrapped in fixed Persian labels meaning depth, distance and
        // kilometre, and the numbers are inserted as stored, with no formatting.
        holder.txtDepth.setText("عمق: "+item.depth+" کیلومتر");
        holder.txtDistance.setText("فاصله: "+item.dis1+" کیلومتر");


        //set listener
        holder.txtIconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing passes the raw date, place1, magnitude, depth and dis1, the same values
                // the row shows.
                new ModuleShare().shareEarthquakes(item.date, item.place1, item.magnitude, item.depth, item.dis1);
            }
        });

        //زدن روی نشان موقعیت جغرافیایی زلزله
        holder.txtIconPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a geo URI from the quake's lat and lon, with zoom level 7 and the place
                // name as the search query; for lat 35.7, lon 51.4 and place P it gives
                // geo:35.7,51.4?z=7&q=P.
                Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("geo:" + item.lat + "," + item.lon + "?z=7" + "&q=" + item.place1));
                // setPackage limits resolution to the Google Maps app, so the chooser lists only
                // that app.
                geoIntent.setPackage("com.google.android.apps.maps");
                // The chooser title is a Persian prompt to view the place on the map.
                Intent endIntent = Intent.createChooser(geoIntent, "مشاهده محل در نقشه . . .");
                // The chooser needs FLAG_ACTIVITY_NEW_TASK because it is started from the
                // application context, which is not an Activity.
                endIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.context.getApplicationContext().startActivity(endIntent);
            }
        });


    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDate;
        public TextView txtMagnitude;
        public TextView txtPlace;
        public TextView txtDepth;
        public TextView txtDistance;
        public TextView txtIconShare;
        public TextView txtIconPlace;

        public ViewHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtMagnitude = (TextView) view.findViewById(R.id.txtMagnitude);
            txtPlace = (TextView) view.findViewById(R.id.txtPlace);
            txtDepth = (TextView) view.findViewById(R.id.txtDepth);
            txtDistance = (TextView) view.findViewById(R.id.txtDistance);
            txtIconShare = (TextView) view.findViewById(R.id.txtIconShare);
            txtIconPlace = (TextView) view.findViewById(R.id.txtIconPlace);

            txtDate.setTypeface(G.typefaceFontLight);
            txtMagnitude.setTypeface(G.typefaceFont);
            txtPlace.setTypeface(G.typefaceFont);
            txtDepth.setTypeface(G.typefaceFontLight);
            txtDistance.setTypeface(G.typefaceFontLight);
            txtIconShare.setTypeface(G.typefaceIcon);
            txtIconPlace.setTypeface(G.typefaceIcon);

            txtIconShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


}
