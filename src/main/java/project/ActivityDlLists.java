/*
 * Shows one category of items as a searchable list, with the category picked by the "TYPE" intent
 * extra, a code from "01" to "11" that also sets the toolbar title. The rows live in the global
 * list G.DataSelected, which the adapter wraps directly. ModuleDatabase.searchDataBase refills
 * that list in place from the category code and the current search text, and each refill is
 * followed by notifyDataSetChanged. onCreate never queries, so the first fill comes from onResume.
 * Later fills come from each edit of the search field, which the search icon shows and hides.
 */
package project;

import adapter.AdapterListView;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.Comparator;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDatabase;

import struct.StructData;

public class ActivityDlLists extends ActivityEnhanced {

	private EditText edtSearch;
	private ViewGroup layoutSearch;
	private RecyclerView rvLists;
	public AdapterListView adapterListView;
	/**
	 * Category code from the "TYPE" extra; it stays "" when the extra is absent, and that empty
	 * code is still passed to every search.
	 */
	private String DataType="";

	String pageTitle="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dl_lists);
		HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			if(b.containsKey("TYPE"))
			{
				DataType=b.getString("TYPE");
				// The shared list is emptied only when a TYPE is supplied, so stale rows from an
				// earlier screen are dropped before this category's search refills it.
				G.DataSelected.clear();

				// Each known code picks its title string, e.g. "03" gives
				// R.string.ActivityIranCirculars; an unmatched code leaves pageTitle empty and the
				// toolbar title blank.
				if(DataType.equals("01"))
				{pageTitle=getString(R.string.ActivityIranNR);}

				else if(DataType.equals("02"))
				{pageTitle=getString(R.string.ActivityIranCodes);}

				else if(DataType.equals("03"))
				{pageTitle=getString(R.string.ActivityIranCirculars);}

				else if(DataType.equals("04"))
				{pageTitle=getString(R.string.ActivityIranIndex);}

				else if(DataType.equals("05"))
				{pageTitle=getString(R.string.ActivityIranStandards);}

				else if(DataType.equals("06"))
				{pageTitle=getString(R.string.ActivityChecklists);}

				else if(DataType.equals("07"))
				{pageTitle=getString(R.string.ActivityForms);}

				else if(DataType.equals("08"))
				{pageTitle=getString(R.string.ActivityContracts);}

				else if(DataType.equals("09"))
				{pageTitle=getString(R.string.ActivityDetails);}

				else if(DataType.equals("10"))
				{pageTitle=getString(R.string.ActivityEngineeringExams);}

				else if(DataType.equals("11"))
				{pageTitle=getString(R.string.ActivityBooklets);}

			}
		}

		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.appToolbar);
		this.setSupportActionBar(toolbar);

		final TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
		txtToolbarTitle.setText(pageTitle);

		// This must run before the RecyclerView setup below, because it is what assigns rvLists.
		definePageComponents();
		defaultPageCondition();

		layoutSearch = (ViewGroup) findViewById(R.id.layoutSearch);

		ImageView imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only GONE and VISIBLE swap; a bar left INVISIBLE by other code is not changed by
				// a tap.
				if(layoutSearch.getVisibility()==View.GONE)
				{layoutSearch.setVisibility(View.VISIBLE);}
				else
					if(layoutSearch.getVisibility()==View.VISIBLE)
					{layoutSearch.setVisibility(View.GONE);}
			}
		});

		edtSearch=(EditText)findViewById(R.id.edtSearch);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Digits are normalised before the query, so typed digits in another script reach
				// searchDataBase in converted form.
				String strSearch=Commands.convertToEnglishDigits(edtSearch.getText().toString());

				ModuleDatabase.searchDataBase(G.DataSelected,DataType,strSearch);
				// adapterListView is assigned further down in onCreate, before the user can type,
				// so it is not null here.
				adapterListView.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});


		rvLists.setHasFixedSize(true);
		// The adapter holds G.DataSelected itself, which is why in-place refills by searchDataBase
		// appear after a notify without a new adapter.
		adapterListView = new AdapterListView(G.context, G.DataSelected);
		rvLists.setAdapter(adapterListView);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		rvLists.setLayoutManager(layoutManager);
		adapterListView.notifyDataSetChanged();

	}

	private void definePageComponents() {
		Log.i("AppLog", "ActivityDlLists");

		rvLists = (RecyclerView) findViewById(R.id.rvLists);
	}


	@Override
	protected void onResume() {
		super.onResume();

		G.currentActivity = this;

		// onResume follows onCreate, so edtSearch is already bound. Re-running the search here
		// both performs the first fill and refreshes the rows with the current text when the user
		// comes back.
		String strSearch=Commands.convertToEnglishDigits(edtSearch.getText().toString());
		ModuleDatabase.searchDataBase(G.DataSelected,DataType,strSearch);

		if (adapterListView !=null)
		{adapterListView.notifyDataSetChanged();}
	}

	private void defaultPageCondition() {
	}

	class DataSortComparator implements Comparator<StructData> {
		@Override
		public int compare(StructData lhs, StructData rhs) {
			if (lhs.code == rhs.code) {
				Log.i("AppLog", "1");return 0;
			}else
			if (lhs.code < rhs.code) {
				Log.i("AppLog", "1");return 1;
			}else {
				Log.i("AppLog", "1");return 1;
			}

		}
	}

}
