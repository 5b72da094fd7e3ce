/*
 * Feeds ad banners to an auto image slider. Each page loads its image with Glide from a fixed
 * web-service path joined with the ad's image name. When tapped, a page opens the ad's link and
 * then calls the updateAds command with the ad's code. The ads come from the list given to the
 * constructor, which is read directly; getCount returns its size.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import modules.ModuleWebServiceVolley;

import struct.StructAds;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterViewHolder> {
    private Context context;
    private ArrayList<StructAds> data;

    public SliderAdapter(Context context, ArrayList<StructAds> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public SliderAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the slider attaches the page itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, null);
        return new SliderAdapterViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterViewHolder viewHolder, final int position) {
        final StructAds item = data.get(position);
        // The load is tied to the page's view. The URL is the fixed base followed by item.image,
        // and the image is scaled with fitCenter.
        Glide.with(viewHolder.itemView)
                .load("http://www.adshost.example/WebService/" + item.image)
                .fitCenter()
                .into(viewHolder.imageView);

        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only links longer than 10 characters are acted on. An empty link, with length 0,
                // makes the tap do nothing.
                if (item.link.length() > 10)
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(item.link));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        G.context.getApplicationContext().startActivity(i);
                        // The updateAds call sits in the same try block after startActivity, so it
                        // is sent only if starting the activity did not throw.
                        ModuleWebServiceVolley service = new ModuleWebServiceVolley();
                        HashMap<String, String> mapInput = new HashMap<String, String>();
                        // The code is sent under the key "code" as a string, via the empty-string
                        // prefix.
                        mapInput.put("code", "" + item.code);
                        service.url(G.WEBSITE_WEBSERVICE_COMMAND + "updateAds")
                                .inputArguments(mapInput)
                                .connectionTimeout(10000)
                                .socketTimeout(10000)
                                .read();
                    } catch (Exception ex) {
                    }
            }
        });
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    /**
     * Keeps its own itemView reference, which onBindViewHolder passes to Glide.with.
     */
    static class SliderAdapterViewHolder extends SliderViewAdapter.ViewHolder {
        View itemView;
        ImageView imageView;

        public SliderAdapterViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            this.itemView = itemView;
        }
    }
}
