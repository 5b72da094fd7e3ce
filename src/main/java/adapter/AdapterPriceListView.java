/*
 * Fills ListView rows with material and equipment prices, reusing row views through the holder
 * stored in each view's tag. getView inflates adapter_price_view only when no recycled view is
 * given, then hands the row to ViewHolder.fill. fill first hides the fields that an item's type
 * does not use, then writes each text field, treating null, empty and the literal string "null" as
 * missing. A row whose item has a website gets a link label that opens the site in an app that
 * handles the link; a note, when present, is shown under a fixed label.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import struct.StructPrice;

public class AdapterPriceListView extends ArrayAdapter<StructPrice> {


    public AdapterPriceListView(ArrayList<StructPrice> data) {
        // ArrayAdapter keeps the given list, so getItem reads rows from it by position.
        super(G.context, R.layout.adapter_price_view,data);
    }// constructor



    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        final StructPrice item = getItem(position);

        // A null convertView means there is no row to recycle: inflate one and attach a new holder
        // through setTag. A recycled view already carries its holder, so findViewById runs only
        // once per row view.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_price_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Every bind goes through fill, so every text field of a recycled view is rewritten for
        // the current item.
        holder.fill(this, item, position);
        return convertView;
    }// end get view




    /**
     * Holder class for holding views of a price row
     */
    private static class ViewHolder {
        /**
         * Seven text fields; txtName is looked up under the id txtTitle.
         */
        public TextView txtName,txtSize, txtUnit,txtWeight,txtPrice,txtMore,txtNote;



        public ViewHolder(View v){
            txtName = (TextView) v.findViewById(R.id.txtTitle);
            txtSize = (TextView) v.findViewById(R.id.txtSize);
            txtUnit = (TextView) v.findViewById(R.id.txtUnit);
            txtWeight = (TextView) v.findViewById(R.id.txtWeight);
            txtPrice = (TextView) v.findViewById(R.id.txtPrice);
            txtMore = (TextView) v.findViewById(R.id.txtMore);
            txtNote = (TextView) v.findViewById(R.id.txtNote);

            // All seven fields share the light font.
            txtName.setTypeface(G.typefaceFontLight);
            txtSize.setTypeface(G.typefaceFontLight);
            txtUnit.setTypeface(G.typefaceFontLight);
            txtWeight.setTypeface(G.typefaceFontLight);
            txtPrice.setTypeface(G.typefaceFontLight);
            txtMore.setTypeface(G.typefaceFontLight);
            txtNote.setTypeface(G.typefaceFontLight);
        }


        /**
         * Fill views of each row in list view with data
         *
         * @param adapter ArrayAdapter
         * @param item Item in the list
         * @param position Position of item in the list
         */
        public void fill(ArrayAdapter<StructPrice> adapter, final StructPrice item, int position){

            // update visibility of textViews that no data
            if (item.type.equals("Cement")){
                // Cement, Chalk and Insulator rows hide size, weight and the website link, leaving
                // name, unit and price.
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Chalk")){
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Brick")){
                // Brick, Glass, Wire and PVC rows hide weight and size, keeping unit and the link.
                txtWeight.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
            }else if (item.type.equals("Glass")){
                txtWeight.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
            }else if (item.type.equals("IPE")){
                // IPE, Rebar and Plate rows hide unit and the website link, keeping size and
                // weight.
                txtUnit.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Rebar")){
                txtUnit.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Plate")){
                txtUnit.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Bolt")){
                // Bolt and Box rows hide unit, weight and the link, keeping size.
                txtUnit.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
            }else if (item.type.equals("Box")){
                txtUnit.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("LNP")){
                // LNP, UNP and Foam rows hide unit, size and the link, keeping weight.
                txtUnit.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("UNP")){
                txtUnit.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Foam")){
                txtUnit.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Joist")){
                // Joist and Electrical rows hide all four optional fields, leaving name and price.
                txtSize.setVisibility(View.GONE);
                txtUnit.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Insulator")){
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Electrical")){
                txtSize.setVisibility(View.GONE);
                txtUnit.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Wire")){
                txtWeight.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
            }else if (item.type.equals("PVC")){
                txtWeight.setVisibility(View.GONE);
                txtSize.setVisibility(View.GONE);
                txtWeight.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical01")){
                // Each MechanicalNN type hides weight and the link; a type matching no branch
                // changes no visibility here.
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical02")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical03")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical04")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical05")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical06")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }else if (item.type.equals("Mechanical07")){
                txtWeight.setVisibility(View.GONE);
                txtMore.setVisibility(View.GONE);
            }





            // set data on views of row
            if(item.name!=null && !item.name.isEmpty() && !item.name.equals("null"))
                txtName.setText(item.name);
            else
                txtName.setText("");
            // Like the name, size, unit and weight fall back to empty text when null, empty or the
            // literal string "null", so a recycled row does not show the previous item's value.
            if(item.size!=null && !item.size.isEmpty() && !item.size.equals("null"))
                txtSize.setText(item.size);
            else
                txtSize.setText("");
            if(item.unit!=null &&!item.unit.isEmpty() && !item.unit.equals("null"))
                txtUnit.setText(item.unit);
            else
                txtUnit.setText("");
            if(item.weight!=null && !item.weight.isEmpty() && !item.weight.equals("null"))
                txtWeight.setText(item.weight);
            else
                txtWeight.setText("");
            // A missing price shows "0" instead of a blank field.
            if (item.price!=null &&!item.price.isEmpty() && !item.price.equals("null")) {
                // For any type containing "Mechanical" the last character is cut off, so a stored
                // value of six characters shows its first five; the value is non-empty here, so
                // the substring cannot fail.
                if (item.type.contains("Mechanical"))
                    txtPrice.setText(item.price.substring(0, item.price.length()-1));
                else
                    txtPrice.setText(item.price);
            }else
                txtPrice.setText("0");
            // The link label is a fixed word shown only when a website exists; without one the
            // view stays blank.
            if(item.website!=null && !item.website.isEmpty() && !item.website.equals("null"))
                txtMore.setText("\u0628\u06cc\u0634\u062a\u0631");
            else
                txtMore.setText("");
            // The note toggles its own visibility both ways, so it appears only for items that
            // have one.
            if(item.note!=null && !item.note.isEmpty() && !item.note.equals("null")) {
                txtNote.setVisibility(View.VISIBLE);
                txtNote.setText("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a : " + item.note);
            } else
                txtNote.setVisibility(View.GONE);


            // open website
            txtMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is replaced on each fill and captures this item, so a recycled
                    // row opens the current item's website. Any failure while parsing or starting,
                    // such as no app for the link, is printed and ignored.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.website));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        G.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }// end view holder




}// end class
