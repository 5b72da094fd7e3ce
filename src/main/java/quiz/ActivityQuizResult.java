/*
 * Shows the outcome of a finished quiz from the shared G.QuizInfo. It draws a pie chart of the
 * dorost, ghalat and nazade counts, shows those counts and the question total as text, and shows a
 * weighted score percentage. A score of 50 or more starts a confetti stream. One button sets
 * G.QuizInfo.isQuizMode to false and reopens ActivityQuiz so the answers can be reviewed, and the
 * other shares the counts and score through ModuleShare.
 */
package quiz;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;
import java.util.List;

import modules.HelperUiFont;
import modules.ModuleShare;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class ActivityQuizResult extends ActivityEnhanced
{
	private PieChart pieChart;
	private Button btnShowAnswers;
	private Button btnQuizShare;
	private TextView txtSoal;
	private TextView txtDorost;
	private TextView txtGhalat;
	private TextView txtNazade;
	private TextView txtDarsad;
	private KonfettiView viewKonfetti;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_result);
		// Passes the window's root view to HelperUiFont.setFont after setContentView, so the
		// inflated layout is included.
		HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

		//set toolbar--------------------------------------------------
		Toolbar toolbar = (Toolbar) findViewById(R.id.appToolbar);
		setSupportActionBar(toolbar);
		TextView toobarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
		toobarTitle.setText(G.context.getResources().getString(R.string.ActivityQuizResult));

		// Views must be found before the chart and text fields below are filled.
		definePageComponents();
		defaultPageCondition();

		List<PieEntry> entries = new ArrayList<>();
		// Entry order fixes which colour each slice gets below: dorost, ghalat, nazade.
		entries.add(new PieEntry(G.QuizInfo.dorost, "\u062f\u0631\u0633\u062a"));
		entries.add(new PieEntry(G.QuizInfo.ghalat, "\u063a\u0644\u0637"));
		entries.add(new PieEntry(G.QuizInfo.nazade, "\u0646\u0632\u062f\u0647"));

		PieDataSet dataSet = new PieDataSet(entries, "");

		// These are colour resource ids, resolved to colours through G.context by this PieDataSet
		// overload.
		dataSet.setColors(new int[]{R.color.PieChart_Green, R.color.PieChart_Red, R.color.PieChart_Blue}, G.context);

		PieData data = new PieData(dataSet);

		pieChart.setData(data);
		Description description = new Description();
		// An empty description text keeps the chart's default description label from being drawn.
		description.setText("");
		pieChart.setDescription(description);
		Legend legend = pieChart.getLegend();
		legend.setEnabled(false);
		// Redraws the chart with the data just set.
		pieChart.invalidate();

		txtSoal.setText(G.QuizInfo.questionNo+"");
		txtDorost.setText(G.QuizInfo.dorost+"");
		txtGhalat.setText(G.QuizInfo.ghalat+"");
		txtNazade.setText(G.QuizInfo.nazade+"");
		//percent
		float percent = (G.QuizInfo.dorost * 3f - G.QuizInfo.ghalat) / (G.QuizInfo.questionNo * 3f) * 100f;
		// Formatted to two decimals using the default locale.
		txtDarsad.setText(String.format("%.2f", percent) + " %");
		if(percent>=50f)celebrate();

		btnShowAnswers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(G.currentActivity, ActivityQuiz.class);
				// Cleared before starting ActivityQuiz so it opens in answer mode rather than quiz
				// mode.
				G.QuizInfo.isQuizMode = false;
				G.currentActivity.startActivity(intent);
			}
		});

		btnQuizShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ModuleShare moduleShare = new ModuleShare();
				// The computed percent is shared together with the counts, under a title built
				// from G.QuizInfo.field and type.
				moduleShare.shareQuizResult("\u0622\u0632\u0645\u0648\u0646 \u0646\u0638\u0627\u0645 \u0645\u0647\u0646\u062f\u0633\u06cc : "+G.QuizInfo.field+" \u060c "+G.QuizInfo.type,
						G.QuizInfo.questionNo,
						G.QuizInfo.dorost,
						G.QuizInfo.ghalat,
						G.QuizInfo.nazade,
						percent);
			}
		});
	}
	//---------------------------------------------------------------------------------------------------------
	//	method
	//---------------------------------------------------------------------------------------------------------
	private void definePageComponents()
	{
		pieChart = (PieChart) findViewById(R.id.chart);
		btnShowAnswers = (Button) findViewById(R.id.btnShowAnswers);
		btnQuizShare = (Button) findViewById(R.id.btnQuizShare);
		txtSoal = (TextView) findViewById(R.id.txtSoal);
		txtDorost = (TextView) findViewById(R.id.txtDorost);
		txtGhalat = (TextView) findViewById(R.id.txtGhalat);
		txtNazade = (TextView) findViewById(R.id.txtNazade);
		txtDarsad = (TextView) findViewById(R.id.txtDarsad);
		viewKonfetti = (KonfettiView) findViewById(R.id.viewKonfetti);
	}
	private void defaultPageCondition()
	{

	}
	private void celebrate()
	{
		// Full screen width in pixels, used as the horizontal span of the emitter.
		float viewWidth = G.context.getResources().getDisplayMetrics().widthPixels;
		// Emits 120 particles per second for 5 seconds from a line spanning the width just above
		// the top edge, in all directions; each particle lives 3 seconds and fades out.
		viewKonfetti.build()
				.addColors(Color.YELLOW, Color.GREEN, Color.RED, Color.MAGENTA)
				.setDirection(0.0, 359.0)
				.setSpeed(0.5f, 5f)
				.setFadeOutEnabled(true)
				.setTimeToLive(3000L)
				.addShapes(Shape.RECT, Shape.CIRCLE)
				.addSizes(new Size(12, 4f))
				.setPosition(0f, viewWidth, 0f, -100f)
				.streamFor(120, 5000L);
	}
}
