/*
 * Shows a price table for one material category, picked from the shared list
 * `G.selectedPriceList`. `onCreate` first inflates the layout and applies the app font to the
 * whole view tree. It then caches the views, sets the page heading and hides the header columns
 * that do not apply to the category's `type`, and binds the full list to the list view. A call row
 * is shown for some categories, and tapping it opens the phone dialer.
 */
package project;

import adapter.AdapterPriceListView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.HelperUiFont;

import struct.StructPrice;

public class ActivityMaterialPriceView extends ActivityEnhanced {

    /**
     * First entry of `G.selectedPriceList`. Its `type` alone decides the heading and which columns
     * are visible.
     */
    private StructPrice item;

    /**
     * Call row. It starts hidden and is shown only for the Brick, Glass, Wire and PVC types;
     * tapping it opens the dialer.
     */
    private ViewGroup layoutCall;

    /**
     * Wraps `G.selectedPriceList` itself, the same list that `defaultPageCondition` reads its
     * first entry from.
     */
    private AdapterPriceListView adapter;

    /**
     * Column header views, looked up in `definePageComponents`. Each category hides the ones its
     * rows do not fill.
     */
    public TextView txtUnit, txtName, txtSize, txtWeight, txtPrice, txtMore, txtTitle;

    private ListView lvPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_view);
        // Must run after `setContentView`, because the decor view has no content children to
        // restyle before the layout is inflated.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
        // Must precede `defaultPageCondition`, which dereferences these fields; in the other order
        // it would throw a `NullPointerException`.
        definePageComponents();
        defaultPageCondition();
        Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
        ((TextView)findViewById(R.id.txtToolbarTitle)).setText(G.context.getResources().getString(R.string.ActivityPriceView));
        setSupportActionBar(toolbar);
        // The adapter is built only after the headers are configured, so the list and its column
        // headers come from the same list contents.
        adapter = new AdapterPriceListView(G.selectedPriceList);
        lvPrice.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        layoutCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `ACTION_DIAL` only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:02155550100"));
                startActivity(intent);
            }
        });
    }

    /**
     * Every id must exist in `activity_price_view`; a missing one leaves its field null and fails
     * later in `defaultPageCondition` or in the listener setup.
     */
    private void definePageComponents(){
        txtName = (TextView) findViewById(R.id.txtName);
        txtSize = (TextView) findViewById(R.id.txtSize);
        txtUnit = (TextView) findViewById(R.id.txtUnit);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtMore = (TextView) findViewById(R.id.txtMore);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        lvPrice = (ListView) findViewById(R.id.lvPrice);

        layoutCall = (ViewGroup) findViewById(R.id.layoutCall);
    }

    private void defaultPageCondition(){
        // Throws `IndexOutOfBoundsException` if the list is empty. Only the first entry is
        // consulted, so all entries are expected to share its type.
        item = G.selectedPriceList.get(0);
        // The call row is hidden first; only the branches that show it turn it back on.
        layoutCall.setVisibility(View.GONE);
        // The type match is case-sensitive, and a null `type` throws here. A type matching no
        // branch keeps the layout's default heading, with every column visible and the call row
        // hidden. For example, "Cement" hides size, weight and more, leaving name, unit and price.
        if(item.type.equals("Cement")){
            txtTitle.setText("سیمان");
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if(item.type.equals("Chalk")){
            txtTitle.setText("گچ");
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if(item.type.equals("Brick")){
            txtTitle.setText("آجر و سفال");
            layoutCall.setVisibility(View.VISIBLE);
            txtWeight.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
        }else if(item.type.equals("Glass")){
            txtTitle.setText("شیشه");
            layoutCall.setVisibility(View.VISIBLE);
            txtWeight.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
        }else if(item.type.equals("IPE")){
            txtTitle.setText("تیرآهن");
            txtUnit.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if(item.type.equals("Rebar")){
            txtTitle.setText("میلگرد");
            txtUnit.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if(item.type.equals("Plate")){
            txtTitle.setText("ورق");
            txtUnit.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Bolt")) {
            txtTitle.setText("پیچ");
            txtUnit.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
        }else if (item.type.equals("Box")) {
            txtTitle.setText("قوطی");
            txtUnit.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("LNP")) {
            txtTitle.setText("نبشی و سپری");
            txtUnit.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("UNP")) {
            txtTitle.setText("ناودانی");
            txtUnit.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Foam")) {
            txtTitle.setText("فوم و یونولیت");
            txtUnit.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Joist")) {
            txtTitle.setText("تیرچه کرومیت");
            txtSize.setVisibility(View.GONE);
            txtUnit.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Insulator")) {
            txtTitle.setText("عایق");
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Electrical")) {
            txtTitle.setText("تاسیسات الکتریکی");
            txtSize.setVisibility(View.GONE);
            txtUnit.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Wire")) {
            txtTitle.setText("سیم و کابل");
            layoutCall.setVisibility(View.VISIBLE);
            txtWeight.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
        }else if (item.type.equals("PVC")) {
            txtTitle.setText("لوله PVC");
            layoutCall.setVisibility(View.VISIBLE);
            txtWeight.setVisibility(View.GONE);
            txtSize.setVisibility(View.GONE);
            txtWeight.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical01")) {
            txtTitle.setText("لوله بدون درز");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical02")) {
            txtTitle.setText("لوله سیاه درزدار");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical03")) {
            txtTitle.setText("لوله گالوانیزه");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical04")) {
            txtTitle.setText("لوله پلیکا");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical05")) {
            txtTitle.setText("لوله پلی اتیلن");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical06")) {
            txtTitle.setText("لوله پوش فیت");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }else if (item.type.equals("Mechanical07")) {
            txtTitle.setText("لوله 5 لایه");
            txtWeight.setVisibility(View.GONE);
            txtMore.setVisibility(View.GONE);
        }
    }
}
