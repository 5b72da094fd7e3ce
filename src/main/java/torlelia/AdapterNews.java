/*
 * Binds a list of RSS items into RecyclerView cells inflated from adapter_news. onCreateViewHolder
 * inflates a cell, and the ViewHolder looks up its views once and applies the shared typefaces
 * from G. onBindViewHolder then fills the texts for the item at a position and attaches website
 * and share click handlers that capture that item. getItemCount reports the size of the list
 * passed to the constructor.
 */
package torlelia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.ModuleRssParser;
import modules.ModuleShare;

public class AdapterNews extends RecyclerView.Adapter<AdapterNews.ViewHolder>
{
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept as the caller's list, not a copy, so changes the caller makes to it show up in
     * getItemCount and later binds.
     */
    private ArrayList<ModuleRssParser.Item> data;
    private ViewGroup Parent;

    //constructor
    public AdapterNews(Context context,ArrayList<ModuleRssParser.Item> data)
    {
        // The inflater is created once here from the given context and reused for every cell in
        // onCreateViewHolder.
        this.context=context;
        this.data=data;
        this.layoutInflater=LayoutInflater.from(context);
    }

    //holds the views of one news cell
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        //declare cell components
        public TextView txtTitle;
        public TextView txtDescription;
        public TextView txtWebsite;
        public TextView txtDate;
        public TextView txtCategory;
        public TextView txtShare;
        public TextView txtVisit;
        public ImageView imgNews;

        //cell components
        public ViewHolder(View view)
        {
            super(view);

            //cell component
            txtTitle=(TextView)view.findViewById(R.id.txtTitle);
            // Every lookup assumes adapter_news defines all eight ids; a missing one leaves the
            // field null and the font calls below throw.
            txtDate=(TextView)view.findViewById(R.id.txtDate);
            txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtWebsite=(TextView) view.findViewById(R.id.txtWebsite);
            txtShare=(TextView) view.findViewById(R.id.txtShare);
            txtVisit = (TextView) view.findViewById(R.id.txtVisit);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            imgNews = (ImageView) view.findViewById(R.id.imgNews);

            //set font
            txtTitle.setTypeface(G.typefaceFont);
            txtDate.setTypeface(G.typefaceFontLight);
            txtDescription.setTypeface(G.typefaceFontLight);
            txtVisit.setTypeface(G.typefaceFontLight);
            txtCategory.setTypeface(G.typefaceFontLight);
            txtWebsite.setTypeface(G.typefaceIcon);
            txtShare.setTypeface(G.typefaceIcon);

            //set text sizes
            txtWebsite.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
            // The website and share texts use the icon typeface, so these sizes set the icon glyph
            // sizes in scaled pixels: 20sp for website and 18sp for share.
            txtShare.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        this.Parent=parent;
        // attachToRoot is false because the RecyclerView adds the returned view to the parent
        // itself; passing parent still lets the layout's own parameters apply.
        View view=layoutInflater.inflate(R.layout.adapter_news,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Final so the click listeners below can capture it; each bind makes new listeners, so a
        // reused holder always acts on its current item.
        final ModuleRssParser.Item item = data.get(position);

        //set cell texts
        holder.txtTitle.setText(""+item.title);
        // Concatenating with an empty string turns a null title or description into the text
        // "null" instead of throwing.
        holder.txtDescription.setText("" + item.description);
        // Dates are cut to their first 30 characters, e.g. a 45-character pubDate shows characters
        // 0 to 29; a null pubDate throws here.
        if (item.pubDate.length() > 30) {
            holder.txtDate.setText("" + item.pubDate.substring(0, 30));
        } else {
            holder.txtDate.setText("" + item.pubDate);
        }

        // Holders are reused, so the category is set back to VISIBLE whenever the item has one,
        // and a cell hidden once shows it again for later items.
        if (item.category != null && item.category.length() > 0) {
            holder.txtCategory.setVisibility(View.VISIBLE);
            // The category is shown after a fixed label prefix and a colon.
            holder.txtCategory.setText("\u062f\u0633\u062a\u0647 \u0628\u0646\u062f\u06cc : " + item.category);
        } else {
            holder.txtCategory.setVisibility(View.GONE);
        }

        //set listeners
        holder.txtWebsite.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Opens the item's link in whatever app handles ACTION_VIEW for that URI.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.link));
                    // Needed because the activity is started from G.context rather than an
                    // Activity, and Android requires a new task flag when starting from a
                    // non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(intent);
                }
                catch (Exception e)
                {
                    // Any failure, such as no app able to open the link or a null link, shows a
                    // long toast instead of crashing.
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }

            }
        });
        holder.txtShare.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                // Passes the item's title, description and link to ModuleShare; the texts are not
                // truncated here as the date is.
                new ModuleShare().shareNews(item.title, item.description, item.link);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Equals the number of cells; an empty list shows no cells.
        return data.size();
    }
}
