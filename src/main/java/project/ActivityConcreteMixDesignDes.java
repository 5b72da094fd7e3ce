/*
 * Presents seven collapsible help sections on concrete mix design, each a header row that expands
 * its description panel when tapped. definePageComponents binds the header, panel and arrow views,
 * and hideLayouts then collapses every panel and points every arrow down. Each header's listener
 * passes its own panel and arrow to showDes. showDes first collapses everything and then reopens
 * the tapped panel only if it was closed, so at most one panel is open at a time.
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

import modules.HelperUiFont;

public class ActivityConcreteMixDesignDes extends ActivityEnhanced
{
    // ---------------------------------------------- Components
    private ViewGroup layoutGeneral;
    private ViewGroup layoutDesGeneral;
    private ViewGroup layoutSlump;
    private ViewGroup layoutDesSlump;
    private ViewGroup layoutDmax;
    private ViewGroup layoutDesDmax;
    private ViewGroup layoutMethods;
    private ViewGroup layoutDesMethods;
    private ViewGroup layoutSample;
    private ViewGroup layoutDesSample;
    private ViewGroup layoutSJ;
    private ViewGroup layoutDesSJ;
    private ViewGroup layoutParameters;
    private ViewGroup layoutDesParameters;
    private ImageView imgGeneral;
    private ImageView imgSlump;
    private ImageView imgDmax;
    private ImageView imgMethods;
    private ImageView imgSample;
    private ImageView imgSJ;
    private ImageView imgParameters;
    // ============================================================================================================================
    // ======================================================================================================== onCreate
    // ============================================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ----------------------------------------- Page
        setContentView(R.layout.activity_concrete_mix_design_des);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // ----------------------------------------- Header
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityConcreteMixDesignDes));
        // -------------------------- PageComponents
        definePageComponents();
        // Must follow definePageComponents because it touches all fourteen panel and arrow fields;
        // it makes every section start collapsed with a down arrow.
        hideLayouts();
        // -------------------------- General
        layoutGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
               // The header listeners differ only in the panel and arrow they pass. Adding a
               // section needs a matching pair of lookups, a listener like this one, and lines in
               // hideLayouts for its panel and arrow.
               showDes(layoutDesGeneral,imgGeneral);
            }
        });
        // -------------------------- Slump
        layoutSlump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesSlump,imgSlump);
            }
        });
        // -------------------------- Dmax
        layoutDmax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesDmax,imgDmax);
            }
        });
        // -------------------------- Methods
        layoutMethods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesMethods,imgMethods);
            }
        });
        // -------------------------- Sample
        layoutSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesSample,imgSample);
            }
        });
        // -------------------------- SJ
        layoutSJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesSJ,imgSJ);
            }
        });
        // -------------------------- Parameter
        layoutParameters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                showDes(layoutDesParameters,imgParameters);
            }
        });
    }
    // ============================================================================================================================
    // ======================================================================================================== showDes
    // ============================================================================================================================
    private void showDes(ViewGroup layout,ImageView imageView)
    {
        // Example: with Slump open, tapping General finds its panel hidden, so hideLayouts closes
        // Slump and resets every arrow, and then General opens with its arrow pointing up.
        if(layout.getVisibility() !=View.VISIBLE)
        {
            hideLayouts();
            layout.setVisibility(View.VISIBLE);
            // The up arrow marks the single open section, since hideLayouts has just reset all the
            // others to down.
            imageView.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_up));
        }
        else
        {
            // Tapping the header of the section that is already open collapses it, leaving every
            // section closed with a down arrow.
            if(layout.getVisibility() == View.VISIBLE)
            {
                hideLayouts();
                imageView.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
            }
        }
    }
    // ============================================================================================================================
    // ======================================================================================================== hideLayots
    // ============================================================================================================================
    private void hideLayouts()
    {
        // Uses GONE rather than INVISIBLE, so closed panels take no space and the headers below
        // them move up.
        layoutDesGeneral.setVisibility(View.GONE);
        layoutDesSlump.setVisibility(View.GONE);
        layoutDesDmax.setVisibility(View.GONE);
        layoutDesMethods.setVisibility(View.GONE);
        layoutDesSample.setVisibility(View.GONE);
        layoutDesSJ.setVisibility(View.GONE);
        layoutDesParameters.setVisibility(View.GONE);

        // Every arrow is reset here, so showDes only has to set the arrow of the section it opens.
        imgGeneral.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgSlump.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgDmax.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgMethods.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgSample.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgSJ.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
        imgParameters.setImageDrawable(G.context.getResources().getDrawable(R.drawable.icon_arrow_down));
    }

    // ============================================================================================================================
    // ======================================================================================================== definePageComponents
    // ============================================================================================================================
    private void definePageComponents()
    {
        // Each header id is paired with a description id here and an arrow id below; the
        // listeners, showDes and hideLayouts all depend on these pairs matching.
        layoutGeneral =  findViewById(R.id.layoutGeneral);
        layoutDesGeneral =  findViewById(R.id.layoutDesGeneral);
        layoutSlump =  findViewById(R.id.layoutSlump);
        layoutDesSlump =  findViewById(R.id.layoutDesSlump);
        layoutDmax =  findViewById(R.id.layoutDmax);
        layoutDesDmax =  findViewById(R.id.layoutDesDmax);
        layoutMethods =  findViewById(R.id.layoutMethods);
        layoutDesMethods =  findViewById(R.id.layoutDesMethods);
        layoutSample =  findViewById(R.id.layoutSample);
        layoutDesSample =  findViewById(R.id.layoutDesSample);
        layoutSJ =  findViewById(R.id.layoutSJ);
        layoutDesSJ =  findViewById(R.id.layoutDesSJ);
        layoutParameters =  findViewById(R.id.layoutParameters);
        layoutDesParameters =  findViewById(R.id.layoutDesParameters);

        // Arrow views are kept per section so that showDes can flip only the arrow of the tapped
        // header.
        imgGeneral =  findViewById(R.id.imgGeneral);
        imgSlump =  findViewById(R.id.imgSlump);
        imgDmax =  findViewById(R.id.imgDmax);
        imgMethods =  findViewById(R.id.imgMethods);
        imgSample =  findViewById(R.id.imgSample);
        imgSJ =  findViewById(R.id.imgSJ);
        imgParameters =  findViewById(R.id.imgParameters);
    }
}
