/*
 * Shows StructChecklistItem entries in a RecyclerView, one row per item with its row number and
 * task text. Holders look up their views and set fonts and sizes once, when created, and binding
 * only fills text. The adapter reads the list it was given directly, so the item count and rows
 * follow that list.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import struct.StructChecklistItem;

public class AdapterChecklist extends RecyclerView.Adapter<AdapterChecklist.ViewHolder>{

    private ArrayList<StructChecklistItem> data;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private Context context;

    // data is passed into the constructor
    public AdapterChecklist(Context context, ArrayList<StructChecklistItem> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_checklist, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StructChecklistItem item = data.get(position);

        // Prefixing an empty string turns row and task into text whatever their type; a null value
        // shows as the word null.
        holder.txtRow.setText(""+item.row);
        holder.txtTask.setText(""+item.task);
        // The info icon is hidden on every bind, so checklist rows never show it, even though the
        // holder styles it.
        holder.txtInfo.setVisibility(View.GONE);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return data.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTask;
        public TextView txtRow;
        public TextView txtInfo;

        public ViewHolder(View view) {
            super(view);
            txtTask = (TextView) view.findViewById(R.id.txtTask);
            txtRow = (TextView) view.findViewById(R.id.txtRow);
            txtInfo = (TextView) view.findViewById(R.id.txtInfo);

            // Fonts come from shared fields on G and are applied once per holder, not on each
            // bind.
            txtTask.setTypeface(G.typefaceFont);
            txtRow.setTypeface(G.typefaceFontLight);

            txtInfo.setTypeface(G.typefaceIcon);
            txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        }
    }


}
