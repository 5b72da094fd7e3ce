/*
 * Lists every question of the current quiz as a row with its 1-based number and the option the
 * user picked, or "( - )" when userOption is 0. Tapping a row sends the tag "Item" and that
 * 1-based number to the static ActivityQuiz.onItemClickListener, so ActivityQuiz must set it
 * before any row is tapped.
 */
package quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import java.util.ArrayList;

public class AdapterQuizMenu extends RecyclerView.Adapter<AdapterQuizMenu.ViewHolder>
{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<StructQuiz> data;
	private ViewGroup Parent;

	public AdapterQuizMenu(Context context, ArrayList<StructQuiz> inputData)
	{
		this.context = context;
		data = inputData;
		this.layoutInflater = LayoutInflater.from(context);
	}
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		Parent = parent;
		View view = layoutInflater.inflate(R.layout.adapter_quiz_menu, parent, false);
		return new ViewHolder(view);
	}
	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, final int position)
	{
		final StructQuiz row = data.get(position);
		holder.txtQuizMenuNo.setText("\u0633\u0648\u0627\u0644 " + (position + 1));
		// userOption 0 means no option chosen; any other value is shown as is, so 3 becomes "( 3
		// )".
		if (row.userOption == 0) holder.txtQuizMenuAnswer.setText("( - )");
		else holder.txtQuizMenuAnswer.setText("( " + row.userOption + " )");

		holder.layoutQuizMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// position is captured at bind time, and the +1 matches the row label, so the
				// first row sends 1.
				ActivityQuiz.onItemClickListener.OnItemClick("Item", position + 1);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return data.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView txtQuizMenuAnswer;
		TextView txtQuizMenuNo;
		ViewGroup layoutQuizMenu;

		public ViewHolder(View itemView)
		{
			super(itemView);
			txtQuizMenuAnswer = itemView.findViewById(R.id.txtQuizMenuAnswer);
			txtQuizMenuNo = itemView.findViewById(R.id.txtQuizMenuNo);
			layoutQuizMenu = itemView.findViewById(R.id.layoutQuizMenu);

			// The typeface is set once when a holder is created, not on every bind.
			txtQuizMenuAnswer.setTypeface(G.typefaceFont);
			txtQuizMenuNo.setTypeface(G.typefaceFont);
		}
	}
}
