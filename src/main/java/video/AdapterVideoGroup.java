/*
 * Binds video categories to RecyclerView rows and shows only the entries whose parentId matches
 * the constructor's parentId. Each visible row takes its label, colours, text size and image from
 * the entry, with a default for each. When the image is absent or fails to decode, a default
 * picture is shown and a download into the temp folder begins. The listener built in
 * onCreateViewHolder then moves that file to the image folder and refreshes the list so rows
 * rebind with it. Tapping a row opens ActivityVideos for that entry's id.
 */
package video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import listener.OnDownloadCompleteListener;

import modules.DownloadRequest;
import modules.HelperIO;

public class AdapterVideoGroup extends RecyclerView.Adapter<AdapterVideoGroup.ViewHolder> {

    private ArrayList<StructVideoCat>    data;
    private LayoutInflater               layoutInflater;

    private Context                      context;
    private ViewGroup                    Parent;

    private int                          parentId;

    private OnDownloadCompleteListener   onDownloadCompleteListener;
    /**
     * Names of the images handed to a download, appended each time one starts.
     */
    private ArrayList<String>            fileNames       = new ArrayList<String>();

    public AdapterVideoGroup(Context context, ArrayList<StructVideoCat> data, int parentId) {

        this.context        = context;
        this.data           = data;
        this.layoutInflater = LayoutInflater.from(context);

        this.parentId       = parentId;
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Parent          = parent;
        View view       = layoutInflater.inflate(R.layout.adapter_video_group, parent, false);
        // The listener is built here, so it exists before any bind can request a download; each
        // new holder replaces it with a fresh instance.
        initialize();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        StructVideoCat  item = data.get(position);

        // Holders are recycled, so the row starts hidden and is shown only for matching entries;
        // otherwise a reused holder would keep its old visibility.
        holder.layoutGroup.setVisibility(View.GONE);

        if (item.parentId == parentId) {

            holder.layoutGroup.setVisibility(View.VISIBLE);

            holder.txtGroup.setText(item.category);

            // Only strings longer than six characters are parsed, as in "#ff0000" (seven
            // characters); null, or "ff0000" (six), falls back to white.
            if (item.text_color != null && item.text_color.length() > 6)
                holder.txtGroup.setTextColor(Color.parseColor(item.text_color));
            else
                holder.txtGroup.setTextColor(Color.parseColor("#ffffff"));

            holder.imgVideoCat.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.imgVideoCat.setAdjustViewBounds(true);

            try {

                // decodeFile yields null when the file is missing or not a decodable image, and
                // that case takes the same fallback as an exception.
                Bitmap bitmapVideoCat = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + item.img);

                if (bitmapVideoCat != null)
                    holder.imgVideoCat.setImageBitmap(bitmapVideoCat);
                else {
                    holder.imgVideoCat.setImageResource(R.drawable.img_videocat_default);
                    addToDownloadListVideos(item.img, onDownloadCompleteListener);
                }
            } catch (Exception ex) {
                holder.imgVideoCat.setImageResource(R.drawable.img_videocat_default);
                addToDownloadListVideos(item.img, onDownloadCompleteListener);
            }

            if (item.box_color != null && item.box_color.length() > 6)
                holder.txtGroup.setBackgroundColor(Color.parseColor(item.box_color));
            else
                holder.txtGroup.setBackgroundColor(Color.parseColor("#000000"));

            // Sizes are in sp; zero or a negative size keeps 12, matching the value the holder
            // sets.
            if (item.text_size > 0)
                holder.txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.text_size);
            else
                holder.txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        holder.layoutGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(G.currentActivity, ActivityVideos.class);
                // The entry's id goes to the activity as a String extra under GROUP_ID.
                intent.putExtra("GROUP_ID", "" + item.id);
                G.currentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup layoutGroup;
        public ImageView imgVideoCat;
        public TextView txtGroup;

        public ViewHolder(View parent) {

            super(parent);

            layoutGroup  = parent.findViewById(R.id.layoutGroup);
            imgVideoCat = parent.findViewById(R.id.imgVideoCat);
            txtGroup     = parent.findViewById(R.id.txtGroup);
            txtGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * Deletes any existing image file of that name and downloads it into the temp folder, and the
     * given listener is told when the download completes.
     */
    private void addToDownloadListVideos(String small_file_name, OnDownloadCompleteListener onDownloadCompleteListener) {

        fileNames.contains(small_file_name);

        // The name must resolve inside both the image and temp folders; if either check fails,
        // nothing is deleted or downloaded.
        if (small_file_name != null
                && (!isInsideFolder(G.DIR_APP_IMAGE, small_file_name) || !isInsideFolder(G.DIR_APP_TEMP, small_file_name)))
            return;

        File smallImageFile = new File(G.DIR_APP_IMAGE + small_file_name);

        if (smallImageFile.exists())
            smallImageFile.delete();

        if (small_file_name == null)
            return;

        fileNames.add(small_file_name);

        DownloadRequest request = new DownloadRequest();
        request.downloadPath("https://files.example/upload/videosgroup/small/" + small_file_name)
                .filePath(G.DIR_APP_TEMP + small_file_name).listener(onDownloadCompleteListener);

        request.download();
    }

    /**
     * For baseDir "/a/Image/" and "cat.png", the canonical target "/a/Image/cat.png" passes, while
     * "../x.png" resolves to "/a/x.png" and fails.
     */
    private static boolean isInsideFolder(String baseDir, String fileName) {

        try {
            String base   = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir + fileName).getCanonicalPath();
            // The separator is appended so a base of "/a/Image" does not accept a sibling such as
            // "/a/ImageX/cat.png".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void initialize() {

        onDownloadCompleteListener = new OnDownloadCompleteListener() {

            @Override
            public void onDownloadComplete(String fileAddress, String localAddress) {

                // Posted to G.HANDLER, so the copy, delete and refresh run on that handler's
                // thread and not in the download callback.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {

                        // The image path is the temp path with its folder swapped, as in
                        // ".../Temp/cat.png" becoming ".../Image/cat.png".
                        HelperIO.copyFile(localAddress, localAddress.replace("/Temp/", "/Image/"));

                        new File(localAddress).delete();

                        // Rebinding every row lets onBindViewHolder decode the newly copied file
                        // instead of the default picture.
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }
}
