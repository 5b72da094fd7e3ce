/*
 * Lists StructJob postings in a RecyclerView. Each row gives the field, the state and city, the
 * description and the date, and shows the phone and email blocks only when those values are
 * present. Icons share the posting, open the dialer with the phone number, or open a chooser to
 * write an email to the posting's address. Every filled field, visibility and listener is set
 * again on each bind, so reused holders show only the current job.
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

import struct.StructJob;

public class AdapterJob extends RecyclerView.Adapter<AdapterJob.ViewHolder>{

    private ArrayList<StructJob> data;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private Context context;

    // data is passed into the constructor
    public AdapterJob(Context context, ArrayList<StructJob> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_job, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position must lie within the current size of data, or data.get throws.
        final StructJob item = data.get(position);

        holder.txtField.setText(""+item.field);
        // State and city are joined with a spaced comma, and there is no null check here, so a
        // missing part shows as the word null.
        holder.txtPlace.setText(item.state+" , "+item.city);
        holder.txtDescription.setText(""+item.description);

        // A recycled row gets an empty date when this item has none.
        if (item.date != null && item.date.length()>0) {
            holder.txtDate.setText("" + item.date);
        }else{
            holder.txtDate.setText("");
        }

        // The phone block is filled and shown only for a non-empty tel; otherwise it is hidden, so
        // stale text from a reused row stays out of sight.
        if (item.tel != null && item.tel.length()>0) {
            holder.txtTel.setText("" + item.tel);
            holder.layoutTel.setVisibility(View.VISIBLE);
        }else{
            holder.layoutTel.setVisibility(View.GONE);
        }

        // The email block follows the same rule as the phone block.
        if (item.email != null && item.email.length()>0) {
            holder.txtEmail.setText("" + item.email);
            holder.layoutEmail.setVisibility(View.VISIBLE);
        }else{
            holder.layoutEmail.setVisibility(View.GONE);
        }

        //set listener
        holder.txtIconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing passes description, state, city, tel and email, and leaves out field and
                // date.
                new ModuleShare().shareJobs(item.description, item.state, item.city, item.tel, item.email);
            }
        });

        //زدن روی آیکون شماره تلفن
        holder.txtIconTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission, so the user must still press call; with a tel of 123 the URI is
                // tel:123.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.tel));
                // FLAG_ACTIVITY_NEW_TASK lets G.context start the dialer even when it is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.context.startActivity(intent);
            }
        });

        //زدن روی آیکون ایمیل
        holder.txtIconEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the choices to email apps, and the
                // address is put both in the URI and in EXTRA_EMAIL.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",""+item.email, null));
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { ""+item.email });
                // NEW_TASK together with MULTIPLE_TASK asks for the mail composer to open in a
                // task of its own.
                emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                Intent send = Intent.createChooser(emailIntent, "Send Email...");
                // The chooser also needs NEW_TASK, because it is started from the application
                // context.
                send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                G.context.getApplicationContext().startActivity(send);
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
        public TextView txtPlace;
        public TextView txtField;
        public TextView txtDescription;
        public TextView txtTel;
        public TextView txtMobile;
        public TextView txtEmail;
        public TextView txtDate;
        public TextView txtIconTel;
        public TextView txtIconMobile;
        public TextView txtIconEmail;
        public TextView txtIconShare;

        public ViewGroup layoutTel;
        public ViewGroup layoutMobile;
        public ViewGroup layoutEmail;

        /**
         * Looks up every row view once and applies fonts, so binding only has to set text,
         * visibility and listeners.
         */
        public ViewHolder(View view) {
            super(view);
            txtPlace = (TextView) view.findViewById(R.id.txtPlace);
            txtField = (TextView) view.findViewById(R.id.txtField);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtTel = (TextView) view.findViewById(R.id.txtTel);
            txtMobile = (TextView) view.findViewById(R.id.txtMobile);
            txtEmail = (TextView) view.findViewById(R.id.txtEmail);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtIconTel = (TextView) view.findViewById(R.id.txtIconTel);
            txtIconMobile = (TextView) view.findViewById(R.id.txtIconMobile);
            txtIconEmail = (TextView) view.findViewById(R.id.txtIconEmail);
            txtIconShare = (TextView) view.findViewById(R.id.txtIconShare);

            layoutTel = (ViewGroup) view.findViewById(R.id.layoutTel);
            layoutMobile = (ViewGroup) view.findViewById(R.id.layoutMobile);
            layoutEmail = (ViewGroup) view.findViewById(R.id.layoutEmail);

            txtPlace.setTypeface(G.typefaceFontLight);
            txtField.setTypeface(G.typefaceFont);
            txtDescription.setTypeface(G.typefaceFontLight);
            txtTel.setTypeface(G.typefaceFontLight);
            txtMobile.setTypeface(G.typefaceFontLight);
            txtEmail.setTypeface(G.typefaceFontLight);
            txtDate.setTypeface(G.typefaceFontLight);
            txtIconTel.setTypeface(G.typefaceIcon);
            txtIconMobile.setTypeface(G.typefaceIcon);
            txtIconEmail.setTypeface(G.typefaceIcon);
            txtIconShare.setTypeface(G.typefaceIcon);

            // The icon glyphs are fixed at 16 SP and the date at a smaller 12 SP, overriding
            // whatever sizes the layout gives them.
            txtIconTel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            txtIconShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }


}
