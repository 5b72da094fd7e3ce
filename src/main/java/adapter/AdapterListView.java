/*
 * Lists downloadable document rows in a RecyclerView, each row showing its row number, title, an
 * optional name and an icon once the item is marked downloaded. Tapping the row stores the item in
 * the shared G.selectedData field and opens ActivityDlDesShow. Tapping the icon opens the item's
 * local PDF in an external viewer through a FileProvider content URI. The adapter reads the list
 * it was given on every bind and count, so changes to that list show only after the adapter is
 * notified.
 */
package adapter;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.util.ArrayList;

import project.ActivityDlDesShow;

import struct.StructData;

public class AdapterListView extends RecyclerView.Adapter<AdapterListView.ViewHolder> {

    /**
     * Kept by reference, not copied; positions from onBindViewHolder index straight into it.
     */
    private ArrayList<StructData> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private ViewGroup Parent;


    public AdapterListView(Context context, ArrayList<StructData> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_listview, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StructData item = data.get(position);
        holder.txtRow.setText(String.valueOf(item.row));
        holder.txtTitle.setText(item.title);
        // Names of one character or less count as absent, so a name "A" hides the view just like
        // null or "".
        if (item.name != null && item.name.length() > 1) {
            holder.txtName.setVisibility(View.VISIBLE);
            holder.txtName.setText(item.name);
        } else {
            holder.txtName.setVisibility(View.GONE);
        }

        // Only the value 1 counts as downloaded; 0 or any other value hides the icon, which also
        // removes its click target.
        if (item.done == 1) {
            holder.imgDownloaded.setVisibility(View.VISIBLE);
        } else {
            holder.imgDownloaded.setVisibility(View.GONE);
        }


        holder.layoutListview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before starting the activity, so the shared field already holds this row's
                // item by the time the new activity starts.
                G.selectedData = item;
                Intent intent = new Intent(G.currentActivity, ActivityDlDesShow.class);
                G.currentActivity.startActivity(intent);
            }
        });


        holder.imgDownloaded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 on, storage permissions are granted at run time, so both read and
                // write must be granted before opening; otherwise a fixed message is shown. Below
                // that, the file opens directly.
                if (Build.VERSION.SDK_INT > 22) {
                    int checkWritePermission = ContextCompat.checkSelfPermission(G.context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int checkReadPermission = ContextCompat.checkSelfPermission(G.context, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (checkWritePermission == PackageManager.PERMISSION_GRANTED
                            && checkReadPermission == PackageManager.PERMISSION_GRANTED) {
                        openPdfFile(item.fileName);
                    } else {
                        Toast.makeText(G.context, "\u062f\u0633\u062a\u0631\u0633\u06cc \u0647\u0627\u06cc \u0645\u0648\u0631\u062f \u0646\u06cc\u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u0627\u0632 \u0635\u0641\u062d\u0647 \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0641\u0639\u0627\u0644 \u06a9\u0646\u06cc\u062f",
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    openPdfFile(item.fileName);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row's views once per inflated layout so binding reuses them; fonts are applied
     * here because they do not vary per item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRow, txtTitle, txtName;
        public ImageView imgDownloaded;
        public ViewGroup layoutListview;


        public ViewHolder(View itemView) {
            super(itemView);
            txtRow = (TextView) itemView.findViewById(R.id.txtRow);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            imgDownloaded = (ImageView) itemView.findViewById(R.id.imgDownloaded);
            layoutListview = (ViewGroup) itemView.findViewById(R.id.layoutListview);

            txtRow.setTypeface(G.typefaceFont);
            txtTitle.setTypeface(G.typefaceFont);
            txtName.setTypeface(G.typefaceFontLight);

        }

    }


    /**
     * open pdf file
     *
     * @param fileName file name of pdf
     */
    private void openPdfFile(String fileName) {
        try {
            // The name is appended directly, so G.DIR_APP_DOWNLOAD must end with a path separator.
            File pdfFile = new File(G.DIR_APP_DOWNLOAD + fileName);
            // A content URI from the app's FileProvider is handed out instead of a file path; the
            // authority string must match the one the provider is declared with.
            Uri path = FileProvider.getUriForFile(G.context,
                    "com.lorrivex.app.civil.engineer_assistant.provider", pdfFile);
            Intent objIntent = new Intent(Intent.ACTION_VIEW);
            objIntent.setDataAndType(path, "application/pdf");
            // setFlags replaces any earlier flags, so the two addFlags calls must come after it.
            objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the viewer open the content URI without holding storage
            // permission itself.
            objIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // NEW_TASK lets the start work even when G.context is not an activity context.
            objIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(objIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(G.currentActivity,
                    G.context.getResources().getString(R.string.Persian_NoPDF_Application),
                    Toast.LENGTH_LONG).show();

        }
    }

}// end class
