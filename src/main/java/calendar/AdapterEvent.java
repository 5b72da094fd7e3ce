/*
 * Shows each StructEvent as a RecyclerView row with a title, a start date and an optional note.
 * The ViewHolder finds its three text views and sets their fonts from G once per created view.
 * onBindViewHolder then only fills in the text and the note's visibility for the row at that
 * position.
 */
package calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

/**
 * The events list under the calendar: title, solar start date and note of each event.
 */
public class AdapterEvent extends RecyclerView.Adapter<AdapterEvent.ViewHolder> {

    private ArrayList<StructEvent> data;
    private LayoutInflater layoutInflater;

    public AdapterEvent(Context context, ArrayList<StructEvent> data) {
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.adapter_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StructEvent event = data.get(position);
        holder.txtEventTitle.setText(event.title);
        // startDateMS is in epoch milliseconds, and a new ModuleSHCalendar is built on each bind
        // to turn it into solar date text.
        holder.txtEventDate.setText(new ModuleSHCalendar().getSolarDateFromMiliseconds(event.startDateMS));
        // A null or empty note hides the note view with GONE, so the row keeps no space for it.
        boolean hasNote = event.note != null && event.note.length() > 0;
        holder.txtEventNote.setVisibility(hasNote ? View.VISIBLE : View.GONE);
        holder.txtEventNote.setText(event.note);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never asks to bind a row from it.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtEventTitle, txtEventDate, txtEventNote;

        public ViewHolder(View itemView) {
            super(itemView);
            txtEventTitle = itemView.findViewById(R.id.txtEventTitle);
            txtEventDate = itemView.findViewById(R.id.txtEventDate);
            txtEventNote = itemView.findViewById(R.id.txtEventNote);
            txtEventTitle.setTypeface(G.typefaceFontBold);
            txtEventDate.setTypeface(G.typefaceFontLight);
            txtEventNote.setTypeface(G.typefaceFont);
        }
    }
}
