/*
 * Lists StructCompany entries in a RecyclerView. Each row shows the company name and, when
 * present, its activity text, with icons to share, open the website and open a details dialog.
 * Whether the activity line, website icon and info icon are visible is decided on every bind from
 * the item's fields. Listeners are replaced on every bind so they act on the item shown. Website
 * and share actions go through the app-wide G.context, while the details dialog runs on
 * G.currentActivity.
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
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.ModuleDialogCo;
import modules.ModuleShare;

import struct.StructCompany;

public class AdapterCompany extends RecyclerView.Adapter<AdapterCompany.ViewHolder>{

    private ArrayList<StructCompany> data;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private Context context;

    // data is passed into the constructor
    public AdapterCompany(Context context, ArrayList<StructCompany> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_company, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StructCompany item = data.get(position);

        holder.txtName.setText(""+item.name);

        // Both branches set visibility because holders are reused: a row that last showed a
        // company with an activity must hide that line for a company without one.
        if (item.activity != null && item.activity.length()>0) {
            holder.txtActivity.setVisibility(View.VISIBLE);
            holder.txtActivity.setText("" + item.activity);
        }else{
            holder.txtActivity.setVisibility(View.GONE);
        }
        holder.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing sends fullActivity, not the shorter activity text shown in the row,
                // together with the name, phone and website.
                new ModuleShare().shareCompany(item.name, item.fullActivity, item.tel, item.website);
            }
        });

        // The website icon is hidden when the website is null or empty, but its listener is still
        // attached below, so it can be tapped only while visible.
        if (item.website != null && item.website.length()>0) {
            holder.txtWebsite.setVisibility(View.VISIBLE);
        }else{
            holder.txtWebsite.setVisibility(View.GONE);
        }
        holder.txtWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://"+item.website));
                    // FLAG_ACTIVITY_NEW_TASK allows the browser to be started from a context that
                    // is not an Activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(i);
                }catch (Exception e){
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }
            }
        });

        if (item.more == 1) {
            holder.txtInfo.setVisibility(View.VISIBLE);
        }else{
            holder.txtInfo.setVisibility(View.GONE);
        }
        holder.txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read again at click time, so only items whose more equals 1 open the
                // dialog.
                if (item.more == 1) {
                     // The dialog is filled through chained setters and shown on
                     // G.currentActivity, which must refer to a live activity when the icon is
                     // tapped.
                     new ModuleDialogCo()
                            .company(item.name)
                            .fullActivity(item.fullActivity)
                            .address(item.address)
                            .tel(item.tel)
                            .fax(item.fax)
                            .email(item.email)
                            .website(item.website)
                            .execute(G.currentActivity);
                }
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
        public TextView txtName;
        public TextView txtActivity;
        public TextView txtInfo;
        public TextView txtWebsite;
        public TextView txtShare;
        public TextView txtCategory;

        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
            txtActivity = (TextView) view.findViewById(R.id.txtActivity);
            txtInfo = (TextView) view.findViewById(R.id.txtInfo);
            txtWebsite = (TextView) view.findViewById(R.id.txtWebsite);
            txtShare = (TextView) view.findViewById(R.id.txtShare);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);

            txtName.setTypeface(G.typefaceFont);
            txtActivity.setTypeface(G.typefaceFontLight);
            txtCategory.setTypeface(G.typefaceFontLight);

            txtInfo.setTypeface(G.typefaceIcon);
            txtWebsite.setTypeface(G.typefaceIcon);
            txtShare.setTypeface(G.typefaceIcon);

            txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            txtWebsite.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            txtShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
    }


}
