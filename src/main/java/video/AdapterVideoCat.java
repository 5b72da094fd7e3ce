/*
 * Binds top-level video categories to rows. Each row shows the category name, an optional
 * description and a horizontal RecyclerView of its subcategories, drawn by AdapterVideoGroup.
 * Subcategories are looked up in the shared G.VideoCats list by matching parentId against the
 * row's id. The sub-list view passes to buildSubGroup through an adapter-wide field that
 * onBindViewHolder sets just before the call, so those two steps must stay in that order.
 */
package video;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

public class AdapterVideoCat extends RecyclerView.Adapter<AdapterVideoCat.ViewHolder> {

    private Context context;
    private ArrayList<StructVideoCat> data;
    private LayoutInflater layoutInflater;

    /**
     * Parent, rvGroup and adapterGroup hold only the most recent row's values. rvGroup is written
     * by each new ViewHolder and again on each bind.
     */
    private ViewGroup Parent;
    private RecyclerView rvGroup;
    private AdapterVideoGroup adapterGroup;

    public AdapterVideoCat(Context context,
                           ArrayList<StructVideoCat> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_video_cat, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StructVideoCat item = data.get(position);

        // Rows whose parentId is not 0 are hidden but still take a position. The list that
        // ActivityVideoCats passes in holds only entries with parentId 0.
        if (item.parentId == 0) {
            holder.layoutCat.setVisibility(View.VISIBLE);
            holder.txtCat.setText(item.category);

            // A null or empty description hides the line. The text is still set, so a recycled row
            // never keeps the previous row's description.
            if (item.description != null && item.description.length() > 0) {
                holder.txtCatDes.setVisibility(View.VISIBLE);
                holder.txtCatDes.setText(item.description);
            } else {
                holder.txtCatDes.setVisibility(View.GONE);
                holder.txtCatDes.setText(item.description);
            }

            // use the sub group list of the holder being bound
            rvGroup = (RecyclerView) holder.itemView.findViewById(R.id.rvGroup);

            // build sub group
            buildSubGroup(item.id);
        } else
            holder.layoutCat.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Creates a new AdapterVideoGroup and a horizontal layout manager on every bind, including
     * rebinds of recycled rows. The row's id goes both to the lookup and as the adapter's third
     * argument.
     */
    private void buildSubGroup(int ID) {
        // rvGroup - OPT
        rvGroup.setHasFixedSize(true);

        // adapterGroup
        adapterGroup = new AdapterVideoGroup(G.context, getSubCat(ID), ID);

        // rvGroup - Adapter
        rvGroup.setAdapter(adapterGroup);

        // rvGroup - LayoutManager
        rvGroup.setLayoutManager(new LinearLayoutManager(G.context, LinearLayoutManager.HORIZONTAL, false));

        adapterGroup.notifyDataSetChanged();
    }

    /**
     * Same filter as ActivityVideoCats.getSubCat. For example, with entries whose parentId values
     * are 0, 5 and 5, a call with 5 returns the last two, in list order.
     */
    private ArrayList<StructVideoCat> getSubCat(int parentId) {
        ArrayList<StructVideoCat> subCats = new ArrayList<>();
        for (StructVideoCat videoCat : G.VideoCats) {
            if (videoCat.parentId == parentId) {
                subCats.add(videoCat);
            }
        }

        return subCats;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup layoutCat;
        public TextView txtCat;
        public TextView txtCatDes;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutCat = (ViewGroup) itemView.findViewById(R.id.layoutCat);
            // Writes the adapter's rvGroup field, not a holder field. onBindViewHolder looks the
            // view up again from its own holder before using it.
            rvGroup = (RecyclerView) itemView.findViewById(R.id.rvGroup);
            txtCat = (TextView) itemView.findViewById(R.id.txtCat);
            txtCatDes = (TextView) itemView.findViewById(R.id.txtCatDes);

            // font
            txtCat.setTypeface(G.typefaceFontBold);
            txtCatDes.setTypeface(G.typefaceFont);

            // text size
            txtCat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            txtCatDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
    }
}
