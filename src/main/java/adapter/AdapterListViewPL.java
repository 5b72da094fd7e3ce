/*
 * Binds price-list entries to RecyclerView rows, writing each entry's price, number, season,
 * description and unit into text views with fixed labels in front. Rows are inflated from
 * adapter_listview_pl and fonts are set once per holder, so binding only sets text.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import struct.StructPriceList;

public class AdapterListViewPL extends RecyclerView.Adapter<AdapterListViewPL.ViewHolder> {

    private Context context;
    private ArrayList<StructPriceList> data;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;


    public AdapterListViewPL(Context context, ArrayList<StructPriceList> data) {
        this.context = context;
        // The list is kept by reference; positions from onBindViewHolder index straight into it.
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_listview_pl, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StructPriceList item = data.get(position);
        // Each line is a fixed label followed by the value concatenated as-is, with no formatting
        // applied.
        holder.txtPrice.setText("\u0642\u06cc\u0645\u062a (\u0631\u064a\u0627\u0644) : " + item.price);
        holder.txtNumber.setText("\u0631\u062f\u06cc\u0641 : " + item.number);
        holder.txtSeason.setText("\u0641\u0635\u0644 : " + item.seasonNo);
        // String concatenation means a null description is shown as the text null rather than
        // throwing.
        holder.txtDescription.setText( "" + item.description);

        // A unit that is null, empty or a single character, such as "m", is replaced by the label
        // followed by a dash.
        if (item.unit == null || item.unit.equals("")|| item.unit.length() < 2) {
            holder.txtUnit.setText("\u0648\u0627\u062d\u062f : - ");
        } else {
            holder.txtUnit.setText( "\u0648\u0627\u062d\u062f : " + item.unit);
        }
    }



    @Override
    public int getItemCount() {
        return data.size();
    }



    /**
     * Finds the five text views once per inflated row; the price uses the regular font and the
     * other fields the light one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNumber, txtSeason, txtDescription, txtPrice, txtUnit;


        @SuppressLint("ResourceAsColor")
        public ViewHolder(View itemView) {
            super(itemView);

            txtNumber = (TextView) itemView.findViewById(R.id.txtNumber);
            txtSeason = (TextView) itemView.findViewById(R.id.txtSeason);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtUnit = (TextView) itemView.findViewById(R.id.txtUnit);


            txtNumber.setTypeface(G.typefaceFontLight);
            txtSeason.setTypeface(G.typefaceFontLight);
            txtPrice.setTypeface(G.typefaceFont);
            txtUnit.setTypeface(G.typefaceFontLight);
            txtDescription.setTypeface(G.typefaceFontLight);
        }

    }


}// end class
