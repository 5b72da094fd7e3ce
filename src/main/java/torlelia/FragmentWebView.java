/*
 * Fragment that inflates the activity_webview layout, applies the app fonts to it with
 * HelperUiFont.setFont and returns it as its view. It keeps the inflated layout in a field and
 * adds no further behavior.
 */
package torlelia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lorrivex.app.civil.engineer_assistant.R;

import modules.HelperUiFont;

public class FragmentWebView extends Fragment
{
    // Widgets
    private ViewGroup layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        layout = (ViewGroup)inflater.inflate(R.layout.activity_webview, container, false);
        HelperUiFont.setFont(layout);

        // Establish connection between XML & JAVA components
        definePageComponents();
        defaultPageCondition();

        return layout;
    }

    private void definePageComponents()
    {
    }

    private void defaultPageCondition()
    {

    }

}
