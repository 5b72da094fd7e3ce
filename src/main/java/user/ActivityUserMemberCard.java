/*
 * Displays the member card layout and applies the app font to every view under the window's decor
 * view, then calls definePageComponents and defaultPageCondition in that order.
 */
package user;

import android.os.Bundle;
import android.view.ViewGroup;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.HelperUiFont;

public class ActivityUserMemberCard extends ActivityEnhanced {

	//region class cycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_member_card);
		HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
		definePageComponents();
		defaultPageCondition();
	}


	private void defaultPageCondition() {

	}

	private void definePageComponents() {

	}
	//endregion

}
