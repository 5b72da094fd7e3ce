/*
 * Binds StructArticles items to rows of a list, reusing each row view through a holder stored in
 * its tag. Each row shows the title, date, visit count and category. The image is decoded at
 * reduced size from the app image folder when the file exists, or queued for download when it does
 * not. Tapping the row stores its item in G.selectedArticles.
 */
package adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.util.ArrayList;

import modules.DownloadRequest;

import struct.StructArticles;

public class AdapterArticlesView extends ArrayAdapter<StructArticles> {

    public AdapterArticlesView(ArrayList<StructArticles> data){
        super(G.context, R.layout.adapter_articlesview , data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        final StructArticles item = getItem(position);
        ViewHolder holder;

        // A new row is inflated and given a holder only when the list offers no view to reuse;
        // otherwise the holder kept in the tag is taken back, so the findViewById lookups run once
        // per view.
        if (convertView == null) {
            convertView = G.inflater.inflate(R.layout.adapter_articlesview, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.fill(this, item, position);

        return convertView;
    }

    private static class ViewHolder{
        public TextView txtArticleTitle;
        public TextView txtArticleDate;
        public TextView txtArticleCategory;
        public TextView txtArticleVisit;

        public  ImageView imgArticle;

        public ViewGroup layoutArticlesView;

        public ViewHolder(View view){

            txtArticleTitle = (TextView) view.findViewById(R.id.txtArticleTitle);
            txtArticleDate = (TextView) view.findViewById(R.id.txtArticleDate);
            txtArticleCategory = (TextView) view.findViewById(R.id.txtArticleCategory);
            txtArticleVisit = (TextView) view.findViewById(R.id.txtArticleVisit);

            imgArticle = (ImageView) view.findViewById(R.id.imgArticle);

            layoutArticlesView = (ViewGroup) view.findViewById(R.id.layoutArticlesView);

        }


        public void fill (ArrayAdapter<StructArticles> adapter, final StructArticles item, int position){

            txtArticleTitle.setText(item.title);
            txtArticleDate.setText(item.date);
            txtArticleVisit.setText(G.context.getResources().getString(R.string.Persian_Visit)+" "+item.visit);
            txtArticleCategory.setText(G.context.getResources().getString(R.string.Persian_Category)+" "+item.category);

            // The reused view's previous bitmap is cleared before this row's image is loaded.
            imgArticle.setImageBitmap(null);
            // Items without an image name keep the cleared bitmap. When the file is missing, the
            // name is only queued and this bind leaves the row blank; the image can appear only on
            // a later bind, once the file exists.
            if (item.image != null){
                File myImageFile = new File(G.DIR_APP_IMAGE+item.image);
                if (!myImageFile.exists()){
                    DownloadRequest.addToDownloadList(item.image);
                }else{
                    BitmapFactory.Options options=new BitmapFactory.Options();
                    // An inSampleSize of 4 keeps every fourth pixel on each axis, so a 1600x1200
                    // file decodes to 400x300, one sixteenth of the memory.
                    options.inSampleSize=4;
                    Bitmap bitmap= BitmapFactory.decodeFile(myImageFile.getAbsolutePath(), options);
                    imgArticle.setImageBitmap(bitmap);
                }
            }


            // The listener is replaced on every bind and captures this bind's item, so a reused
            // row reports the item it currently shows.
            layoutArticlesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    G.selectedArticles=item;
                }
            });

        }

    }

}
