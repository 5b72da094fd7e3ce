/*
 * Shows a help screen of six collapsible sections, each made of a header layout, a description
 * layout and an arrow image. definePageComponents must run before hideLayouts and the click
 * listeners, since both use the fields it fills. Each header tap calls showDes, which first
 * collapses every section and then opens the tapped one unless it was already open, so at most one
 * description is visible at a time.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

public class ActivityHelp extends ActivityEnhanced {
    /**
     * Headers and their description panels come in pairs: each header toggles the panel whose name
     * adds Des.
     */
    private ViewGroup          layoutHelpPremiumUser, layoutHelpPremiumUserDes,
                               layoutHelpDownloads, layoutHelpDownloadsDes,
                               layoutHelpSave, layoutHelpSaveDes,
                               layoutHelpUpdateList, layoutHelpUpdateListDes,
                               layoutHelpAndroid6, layoutHelpAndroid6Des,
                               layoutHelpReactivating, layoutHelpReactivatingDes;
    /**
     * Arrow images, one per section, pointing up while that section is open and down otherwise.
     */
    private ImageView          imgHelpPremiumUser, imgHelpDownloads,
                               imgHelpSave, imgHelpUpdateList,
                               imgHelpAndroid6, imgHelpReactivating;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        final Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityHelp));
        definePageComponents();
        // Every section starts collapsed with its arrow pointing down.
        hideLayouts();
        layoutHelpPremiumUser.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpPremiumUserDes, imgHelpPremiumUser);
            }
        });
        layoutHelpDownloads.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpDownloadsDes, imgHelpDownloads);
            }
        });
        layoutHelpSave.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpSaveDes, imgHelpSave);
            }
        });
        layoutHelpAndroid6.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpAndroid6Des, imgHelpAndroid6);
            }
        });
        layoutHelpUpdateList.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpUpdateListDes, imgHelpUpdateList);
            }
        });
        layoutHelpReactivating.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDes(layoutHelpReactivatingDes, imgHelpReactivating);
            }
        });
    }
    /**
     * Toggles one section while keeping the rest closed. For example, with Downloads open, tapping
     * Save collapses Downloads and opens Save; tapping Save again collapses everything. Checking
     * the panel's visibility before hideLayouts matters, because hideLayouts would otherwise make
     * every panel look closed.
     */
    private void showDes(ViewGroup layout, ImageView image) {
        if (layout.getVisibility() != View.VISIBLE) {
            hideLayouts();
            layout.setVisibility(View.VISIBLE);
            // The up arrow marks the single open section.
            image .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_up));
        } else {
            hideLayouts();
            image .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        }
    }
    /**
     * Collapses all six panels and resets all six arrows to down; showDes relies on this to close
     * whichever section was open before.
     */
    private void hideLayouts() {
        layoutHelpPremiumUserDes    .setVisibility(View.GONE);
        layoutHelpDownloadsDes      .setVisibility(View.GONE);
        layoutHelpSaveDes           .setVisibility(View.GONE);
        layoutHelpUpdateListDes     .setVisibility(View.GONE);
        layoutHelpAndroid6Des       .setVisibility(View.GONE);
        layoutHelpReactivatingDes   .setVisibility(View.GONE);
        imgHelpPremiumUser          .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelpDownloads            .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelpSave                 .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelpUpdateList           .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelpAndroid6             .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgHelpReactivating         .setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
    }
    /**
     * Binds every header, description panel and arrow by id; the other methods assume these are
     * filled before they run.
     */
    private void definePageComponents() {
        layoutHelpPremiumUser       = findViewById(R.id.layoutHelpPremiumUser);
        layoutHelpPremiumUserDes    = findViewById(R.id.layoutHelpPremiumUserDes);
        layoutHelpDownloads         = findViewById(R.id.layoutHelpDownloads);
        layoutHelpDownloadsDes      = findViewById(R.id.layoutHelpDownloadsDes);
        layoutHelpSave              = findViewById(R.id.layoutHelpSave);
        layoutHelpSaveDes           = findViewById(R.id.layoutHelpSaveDes);
        layoutHelpUpdateList        = findViewById(R.id.layoutHelpUpdateList);
        layoutHelpUpdateListDes     = findViewById(R.id.layoutHelpUpdateListDes);
        layoutHelpAndroid6          = findViewById(R.id.layoutHelpAndroid6);
        layoutHelpAndroid6Des       = findViewById(R.id.layoutHelpAndroid6Des);
        layoutHelpReactivating      = findViewById(R.id.layoutHelpReactivating);
        layoutHelpReactivatingDes   = findViewById(R.id.layoutHelpReactivatingDes);
        imgHelpPremiumUser          = findViewById(R.id.imgHelpPremiumUser);
        imgHelpDownloads            = findViewById(R.id.imgHelpDownloads);
        imgHelpSave                 = findViewById(R.id.imgHelpSave);
        imgHelpUpdateList           = findViewById(R.id.imgHelpUpdateList);
        imgHelpAndroid6             = findViewById(R.id.imgHelpAndroid6);
        imgHelpReactivating         = findViewById(R.id.imgHelpReactivating);
    }
}
