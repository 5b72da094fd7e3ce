/*
 * Shows service entries in a RecyclerView with a title, body, category and an image read from the
 * app's image directory. When the image file is missing or cannot be decoded, a placeholder is
 * shown and the file is queued once for download into the temp directory. On completion the
 * listener moves it into the image directory and refreshes the list, so the next bind decodes it.
 * Tapping the image, the website icon or the more-info area opens the service link and reports the
 * visit to the web service with the service code.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import listener.OnDownloadCompleteListener;

import modules.DownloadRequest;
import modules.HelperIO;
import modules.ModuleWebServiceVolley;

import struct.StructService;

public class AdapterService extends RecyclerView.Adapter<AdapterService.ViewHolder> {

    private ArrayList<StructService> data;
    private LayoutInflater layoutInflater;
    private Context context;
    private ViewGroup Parent;

    /**
     * Created in initialize, which onCreateViewHolder calls before any holder exists, so it is set
     * by the time onBindViewHolder passes it to a download.
     */
    private OnDownloadCompleteListener onDownloadCompleteListener;
    /**
     * Names already queued for download by this adapter; keeps repeated binds of the same row from
     * starting the same download twice.
     */
    private ArrayList<String> fileNames = new ArrayList<>();



    public AdapterService(Context context, ArrayList<StructService> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.Parent = parent;
        View view = layoutInflater.inflate(R.layout.adapter_service, parent, false);
        // Runs on every holder creation and replaces the listener each time; downloads already
        // started keep the one they were given.
        initialize();
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StructService item = data.get(position);

        // Title, body and category are each set to GONE when null or empty, so rows without them
        // take no space.
        if (item.title != null && item.title.length() > 0) {
            holder.txtTitle.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(item.title + "");
        } else {
            holder.txtTitle.setVisibility(View.GONE);
        }


        if (item.body != null && item.body.length() > 0) {
            holder.txtBody.setVisibility(View.VISIBLE);
            holder.txtBody.setText(item.body + "");
        } else {
            holder.txtBody.setVisibility(View.GONE);
        }


        if (item.group_name != null && item.group_name.length() > 0) {
            holder.txtCategory.setVisibility(View.VISIBLE);
            holder.txtCategory.setText(item.group_name + "");
        } else {
            holder.txtCategory.setVisibility(View.GONE);
        }


        try {
            // decodeFile returns null for a missing or undecodable file rather than throwing,
            // which routes to the download branch.
            Bitmap bmp = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + item.img);
            if (bmp != null) {
                holder.imgService.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Full width and wrapped height together with adjustViewBounds let the image keep
                // its aspect ratio.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.imgService.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setZ exists only from API 21, hence the version check.
                    holder.imgService.setZ(-3);
                }
                holder.imgService.setAdjustViewBounds(true);
                holder.imgService.setImageBitmap(bmp);
            } else {
                addToDownloadListServices(item.img, onDownloadCompleteListener);
                holder.imgService.setImageResource(R.drawable.default_services);
            }
        } catch (Exception e) {
            // Any other failure while showing the image falls back the same way as a missing file.
            holder.imgService.setImageResource(R.drawable.default_services);
            addToDownloadListServices(item.img, onDownloadCompleteListener);
        }


        // All three click targets open the same link and report the same code.
        holder.layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebLink(item.link, item.code);
            }
        });
        holder.txtIconWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebLink(item.link, item.code);
            }
        });
        holder.imgService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebLink(item.link, item.code);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtBody,  txtIconWebsite, txtIconCategory,txtCategory;
        public ImageView imgService;
        public ViewGroup layoutMoreInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtBody = (TextView) itemView.findViewById(R.id.txtBody);
            txtIconWebsite = (TextView) itemView.findViewById(R.id.txtIconWebsite);
            txtIconCategory = (TextView) itemView.findViewById(R.id.txtIconCategory);
            txtCategory = (TextView) itemView.findViewById(R.id.txtCategory);

            imgService = (ImageView) itemView.findViewById(R.id.imgService);
            layoutMoreInfo = (ViewGroup) itemView.findViewById(R.id.layoutMoreInfo);
            layoutMoreInfo.setVisibility(View.GONE);

            txtTitle.setTypeface(G.typefaceFont);
            txtBody.setTypeface(G.typefaceFontLight);
            txtIconWebsite.setTypeface(G.typefaceIcon);
            txtIconCategory.setTypeface(G.typefaceIcon);

        }

    }//end viewholder


    /**
     * open services web site
     *
     * @param link service web link
     * @param code service code
     */
    private void openWebLink(String link, int code) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(intent);

            // The report is sent only after startActivity returns; if the link cannot be opened,
            // the exception skips it and a message is shown instead. The id is the code as decimal
            // text, for example 42 becomes "42", with 10000 ms connection and socket timeouts.
            ModuleWebServiceVolley mModuleWebServiceVolley = new ModuleWebServiceVolley();
            HashMap<String, String> params = new HashMap<>();
            params.put("id", code + "");
            mModuleWebServiceVolley.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateServices").inputArguments(params).connectionTimeout(10000).socketTimeout(10000).read();
        } catch (Exception e) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage),
                    Toast.LENGTH_LONG).show();
        }
    }


    private void initialize() {
        onDownloadCompleteListener = new OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String downloadedPath, final String localPath) {
                // Posted to G.HANDLER so the copy, delete and notifyDataSetChanged run there
                // rather than on the download callback's thread.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Relies on the temp and image paths differing only by the "/Temp/"
                        // segment, so ".../Temp/a.png" becomes ".../Image/a.png"; the temp copy is
                        // deleted afterwards and the full refresh rebinds rows so they decode the
                        // new file.
                        HelperIO.copyFile(localPath, localPath.replace("/Temp/", "/Image/"));
                        new File(localPath).delete();
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }


    private void addToDownloadListServices(String fileName, OnDownloadCompleteListener onDownloadCompleteListener) {
        // Checks run in order: already queued, already in the image directory, null name, then
        // path containment; only a name passing all of them is recorded and downloaded.
        if (!fileNames.contains(fileName)) {
            if (new File(G.DIR_APP_IMAGE + fileName).exists()) {
                return;
            }

            if (fileName == null) {
                return;
            }

            // The name must resolve inside both the temp and the image directory, so a name such
            // as "../x.png" that climbs out is dropped.
            if (!isInsideFolder(G.DIR_APP_TEMP, fileName) || !isInsideFolder(G.DIR_APP_IMAGE, fileName)) {
                return;
            }

            // Recorded before the download starts, so a rebind during the download does not queue
            // it again; entries are never removed from this list.
            fileNames.add(fileName);
            DownloadRequest mDownloadRequest_1 = new DownloadRequest();
            // The file is saved in the temp directory under the same name it has on the server.
            mDownloadRequest_1.downloadPath("http://app-files.example/members/upload/services/original/" + fileName).filePath(G.DIR_APP_TEMP + fileName).listener(onDownloadCompleteListener);
            mDownloadRequest_1.download();
        }
    }


    /**
     * Resolves both paths canonically, which removes ".." and symbolic links, then walks up from
     * the file's parent directory and returns true once an ancestor equals the base. For folder
     * "/d/Image/" and "a.png" the parent is "/d/Image", equal to the base. An IOException while
     * resolving counts as outside.
     */
    private static boolean isInsideFolder(String folder, String fileName) {
        try {
            File base = new File(folder).getCanonicalFile();
            File parent = new File(folder + fileName).getCanonicalFile().getParentFile();
            while (parent != null) {
                if (parent.equals(base)) {
                    return true;
                }
                parent = parent.getParentFile();
            }
            return false;
        } catch (IOException e) {
            return false;
        }
    }


}// end class
