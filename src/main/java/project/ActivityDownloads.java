/*
 * Lists downloadable items in eleven categories, each with its own selector button and its own
 * static list. The lists are filled by Commands.transferDlData using the same "01" to "11" codes
 * that ActivityDlLists maps to titles. onCreate clears and refills every list, then shows the
 * first category. A tap on a button highlights that button and binds a fresh adapter over the
 * matching list. onResume only notifies the adapter currently bound, so edits made elsewhere to
 * that one list show up on return.
 */
package project;

import adapter.AdapterListView;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

import modules.Commands;

import struct.StructData;

public class ActivityDownloads extends ActivityEnhanced {
	/**
	 * These lists are static, so they outlive any single activity instance; readDlData_DLs clears
	 * them before each refill so a re-created screen starts from empty lists.
	 */
	private static ArrayList<StructData> DataIranNR_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataIranCodes_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataIranCirculars_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataIranIndex_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataChecklists_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataForms_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataContracts_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataIranStandards_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataDetails_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataEngineeringExams_DLs = new ArrayList<>();
	private static ArrayList<StructData> DataBooklets_DLs = new ArrayList<>();

	private RecyclerView rvLists;
	/**
	 * Replaced by showData_DLs on every category switch, so it always refers to the adapter
	 * currently on screen, the one onResume notifies.
	 */
	public AdapterListView adapterListView;
	private ViewGroup layoutIranNRDownloads, layoutIranCodesDownloads, layoutIranCircularsDownloads, layoutIranIndexDownloads,
			layoutChecklistsDownloads, layoutFormsDownloads, layoutContractsDownloads, layoutStandardsDownloads, layoutDetailsDownloads, layoutEngExamsDownloads, layoutBookletsDownloads;

	@Override
	protected void onResume() {
		super.onResume();

		G.currentActivity = this;

		// The null check covers any resume before showData_DLs has bound an adapter; after
		// onCreate it is always set.
		if (adapterListView !=null)
		{adapterListView.notifyDataSetChanged();}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloads);

		final Toolbar toolbar = (Toolbar) this.findViewById(R.id.appToolbar);
		this.setSupportActionBar(toolbar);

		final TextView txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
		txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityDownloads));

		// Scroll the category bar to its right end once it is laid out
		final HorizontalScrollView horizontalScrollView=(HorizontalScrollView)findViewById(R.id.horizontalScrollView);
		// Posting the scroll, rather than calling it here, lets the view be measured first; during
		// onCreate the child width is not yet known.
		horizontalScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 10L);

		layoutIranNRDownloads = (ViewGroup) findViewById(R.id.layoutIranNRDownloads);
		layoutIranCodesDownloads = (ViewGroup) findViewById(R.id.layoutIranCodesDownloads);
		layoutIranCircularsDownloads = (ViewGroup) findViewById(R.id.layoutIranCircularsDownloads);
		layoutIranIndexDownloads = (ViewGroup) findViewById(R.id.layoutIranIndexDownloads);
		layoutChecklistsDownloads = (ViewGroup) findViewById(R.id.layoutChecklistsDownloads);
		layoutFormsDownloads = (ViewGroup) findViewById(R.id.layoutFormsDownloads);
		layoutContractsDownloads = (ViewGroup) findViewById(R.id.layoutContractsDownloads);
		layoutStandardsDownloads = (ViewGroup) findViewById(R.id.layoutStandardsDownloads);
		layoutDetailsDownloads = (ViewGroup) findViewById(R.id.layoutDetailsDownloads);
		layoutEngExamsDownloads = (ViewGroup) findViewById(R.id.layoutEngExamsDownloads);
		layoutBookletsDownloads = (ViewGroup) findViewById(R.id.layoutBookletsDownloads);

		rvLists = (RecyclerView) findViewById(R.id.rvLists);

		// The lists must be filled before the first showData_DLs. No button is highlighted by code
		// at this point, so the buttons keep the backgrounds the layout gives them until the first
		// tap.
		readDlData_DLs();
		showData_DLs(DataIranNR_DLs);

		// Every listener below follows the same pair of steps: highlight its own layout, then bind
		// its own list. The Standards button pairs with DataIranStandards_DLs, the "05" list.
		layoutIranNRDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutIranNRDownloads);
				showData_DLs(DataIranNR_DLs);
			}
		});

		layoutIranCodesDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutIranCodesDownloads);
				showData_DLs(DataIranCodes_DLs);
			}
		});

		layoutIranCircularsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutIranCircularsDownloads);
				showData_DLs(DataIranCirculars_DLs);
			}
		});

		layoutIranIndexDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutIranIndexDownloads);
				showData_DLs(DataIranIndex_DLs);
			}
		});

		layoutChecklistsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutChecklistsDownloads);
				showData_DLs(DataChecklists_DLs);
			}
		});

		layoutFormsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutFormsDownloads);
				showData_DLs(DataForms_DLs);
			}
		});

		layoutContractsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutContractsDownloads);
				showData_DLs(DataContracts_DLs);
			}
		});

		layoutStandardsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutStandardsDownloads);
				showData_DLs(DataIranStandards_DLs);
			}
		});

		layoutDetailsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutDetailsDownloads);
				showData_DLs(DataDetails_DLs);
			}
		});

		layoutEngExamsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutEngExamsDownloads);
				showData_DLs(DataEngineeringExams_DLs);
			}
		});

		layoutBookletsDownloads.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeButtomBackground(layoutBookletsDownloads);
				showData_DLs(DataBooklets_DLs);
			}
		});
	}

	/**
	 * All eleven buttons are reset before v is set to the selected drawable. Since v is always one
	 * of them, doing it in the other order would wipe the highlight just applied.
	 */
	private void changeButtomBackground(ViewGroup v) {
		layoutIranNRDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutIranCodesDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutIranCircularsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutIranIndexDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutChecklistsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutFormsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutContractsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutStandardsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutDetailsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutEngExamsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));
		layoutBookletsDownloads.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads));

		v.setBackgroundDrawable(G.context.getResources().getDrawable(R.drawable.btn_downloads_selected));
	}

	/**
	 * A new adapter and a new LinearLayoutManager are made on each call rather than swapping data
	 * in one adapter, and the adapterListView field is overwritten with the new adapter.
	 */
	private void showData_DLs(ArrayList<StructData> data) {
		rvLists.setHasFixedSize(true);
		adapterListView = new AdapterListView(G.context, data);
		rvLists.setAdapter(adapterListView);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
		rvLists.setLayoutManager(layoutManager);
		adapterListView.notifyDataSetChanged();
	}

	/**
	 * Clearing all eleven lists first means repeated calls, e.g. from a re-created activity, start
	 * from empty lists rather than adding onto entries left in the static fields.
	 */
	private void readDlData_DLs() {
		DataIranNR_DLs.clear();
		DataIranCodes_DLs.clear();
		DataIranCirculars_DLs.clear();
		DataIranIndex_DLs.clear();
		DataIranStandards_DLs.clear();
		DataChecklists_DLs.clear();
		DataForms_DLs.clear();
		DataContracts_DLs.clear();
		DataDetails_DLs.clear();
		DataEngineeringExams_DLs.clear();
		DataBooklets_DLs.clear();

		// Each call gets one list and its category code; the trailing 1 is passed the same way for
		// every category.
		Commands.transferDlData(DataIranNR_DLs, "01",1);
		Commands.transferDlData(DataIranCodes_DLs, "02",1);
		Commands.transferDlData(DataIranCirculars_DLs, "03",1);
		Commands.transferDlData(DataIranIndex_DLs, "04",1);
		Commands.transferDlData(DataIranStandards_DLs, "05",1);
		Commands.transferDlData(DataChecklists_DLs, "06",1);
		Commands.transferDlData(DataForms_DLs, "07",1);
		Commands.transferDlData(DataContracts_DLs, "08",1);
		Commands.transferDlData(DataDetails_DLs, "09",1);
		Commands.transferDlData(DataEngineeringExams_DLs, "10",1);
		Commands.transferDlData(DataBooklets_DLs, "11",1);
	}
}
