/*
 * Shows store products in a RecyclerView. Each row gets a title, description, price, an optional
 * discount badge and a product image, plus a buy button that opens the item's link and a share
 * control that passes the item to ModuleShare. The adapter reads straight from the list given to
 * its constructor, so the caller keeps ownership of that list and must notify the adapter after
 * changing it. ViewHolder looks up the row views and sets their typefaces once; onBindViewHolder
 * refills them on every bind.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.io.File;
import java.util.ArrayList;

import modules.ModuleShare;

import struct.StructStore;

public class AdapterStore extends RecyclerView.Adapter<AdapterStore.ViewHolder> {
    /**
     * Backing list, used as passed in. Its size is the item count, and bind positions index
     * straight into it.
     */
    private ArrayList<StructStore> data;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Holds the parent given to the most recent onCreateViewHolder call.
     */
    private ViewGroup Parent;

    public AdapterStore(Context context, ArrayList<StructStore> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Parent = parent;
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.adapter_store, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StructStore item = data.get(position);
        // The empty-string prefix turns any value into text, so a null title shows as the word
        // "null" instead of throwing.
        holder.txtTitle.setText("" + item.title);
        holder.txtDescription.setText("" + item.description);
        // The price is followed by two spaces and a fixed suffix. For example, a price of 12000
        // shows as "12000  " plus the suffix.
        holder.txtPrice.setText("" + item.price + "  تومان");
        // Both branches set visibility explicitly because holders are reused. A row that hid the
        // badge for one item must show it again for a discounted item. For example, a discount of
        // 15 shows the badge with "15%".
        if (item.discount == 0) {
            holder.txtDiscount.setVisibility(View.GONE);
            holder.imgOff.setVisibility(View.GONE);
        } else {
            holder.txtDiscount.setVisibility(View.VISIBLE);
            holder.imgOff.setVisibility(View.VISIBLE);
            holder.txtDiscount.setText(item.discount + "%");
        }

        // The path is G.DIR_APP_IMAGE and item.image joined with no separator. When no file exists
        // there, the app icon is set instead, which also replaces a bitmap left over from a
        // recycled row.
        File tmpFile = new File(G.DIR_APP_IMAGE + item.image);
        if (tmpFile.exists() == true) {
            Bitmap myBitmap = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + item.image);
            holder.imgProduct.setImageBitmap(myBitmap);
        } else
            holder.imgProduct.setImageResource(R.drawable.app_icon);


        // The listener is replaced on each bind so it captures the current item, not the one a
        // recycled holder showed last. The intent carries FLAG_ACTIVITY_NEW_TASK and is started
        // through G.context, not through the context passed to the constructor.
        holder.btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(item.link));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(i);
                } catch (Exception e) {
                }
            }
        });
        holder.txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModuleShare moduleShare = new ModuleShare();
                // Only the title, price, discount and link are shared; the description and image
                // are not.
                moduleShare.shareStore(item.title,item.price,item.discount,item.link);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtTitle;
        public TextView txtDescription;
        public TextView txtPrice;
        public TextView txtDiscount;
        public ImageView imgProduct;
        public ImageView imgOff;
        public TextView txtShare;
        public Button btnBuy;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtDescription = (TextView) itemView.findViewById(R.id.txtDescription);
            txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            txtDiscount = (TextView) itemView.findViewById(R.id.txtDiscount);
            imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
            imgOff = (ImageView) itemView.findViewById(R.id.imgOff);

            txtShare = (TextView) itemView.findViewById(R.id.txtShare);

            btnBuy = (Button) itemView.findViewById(R.id.btnBuy);

            txtTitle.setTypeface(G.typefaceFont);
            txtDescription.setTypeface(G.typefaceFontLight);
            txtPrice.setTypeface(G.typefaceFontBold);
            txtDiscount.setTypeface(G.typefaceFont);
            txtShare.setTypeface(G.typefaceIcon);
            btnBuy.setTypeface(G.typefaceFontBold);
            // The share text size is given in sp, so it scales with the user's font-size setting.
            txtShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }

    }

}
