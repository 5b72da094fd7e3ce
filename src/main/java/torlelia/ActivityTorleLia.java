/*
 * Shows a services menu screen under a fixed toolbar title and routes taps from its items. onClick
 * handles the contact item first and opens ActivityContactUs in the app. Each other known item
 * opens a fixed web page through an ACTION_VIEW intent, with the same campaign query parameters
 * appended. definePageComponents and defaultPageCondition are empty, so all behaviour lives in
 * onCreate and onClick.
 */
package torlelia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrivex.app.civil.engineer_assistant.ActivityEnhanced;
import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

import modules.HelperUiFont;

import project.ActivityContactUs;

public class ActivityTorleLia extends ActivityEnhanced {

    //region Variables
    ViewGroup layoutAdTop;
    ViewGroup layoutMain;
    //endregion

    //region Activity LifeCycle Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //region Initialize Page Regions
        setContentView(R.layout.activity_engineer_plus);
        // Called after setContentView so the app font reaches every inflated view.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        //region Toolbar Configurations
        Toolbar appToolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(appToolbar);

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        //endregion
        //endregion

        definePageComponents();
        // Both setup methods have empty bodies, so these calls change nothing on the screen.
        defaultPageCondition();

        // The title comes from the TorleLiaGroup string resource and is set after setup.
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.TorleLiaGroup));
    }

    //endregion

    //region Initialize Views And Layouts Methods

    private void definePageComponents() {
    }

    //endregion

    private void defaultPageCondition() {
    }

    //region OnClick Methods

    public void onClick(View v) {
        // The contact item opens an in-app screen before the try block, and the return keeps it
        // out of the switch.
        if (v.getId() == R.id.layoutContactUs) {
            Intent intentContactUs = new Intent(this, ActivityContactUs.class);
            startActivity(intentContactUs);
            return;
        }
        // Any exception from building or starting a view intent, such as no app able to open the
        // page, is swallowed, so the tap simply does nothing.
        try {
            // There is no default case, so views with other ids are ignored.
            switch (v.getId()) {
                case R.id.layoutSupervision: {
                    // Every case follows this pattern: a view intent for a fixed page path plus
                    // the same utm query string, then break.
                    Intent intentSupervision = new Intent(Intent.ACTION_VIEW);
                    intentSupervision.setData(Uri.parse("http://services-site.example/Supervision/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentSupervision);
                    break;
                }
                case R.id.layoutGeotechnicalServices: {
                    Intent intentGeotechnicalServices = new Intent(Intent.ACTION_VIEW);
                    intentGeotechnicalServices.setData(Uri.parse("http://services-site.example/Geotechnical-Services/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentGeotechnicalServices);
                    break;
                }
                case R.id.layoutLabServices: {
                    Intent intentLabServices = new Intent(Intent.ACTION_VIEW);
                    intentLabServices.setData(Uri.parse("http://services-site.example/Lab-Services/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentLabServices);
                    break;
                }
                case R.id.layoutStructuralDesign: {
                    Intent intentStructuralDesign = new Intent(Intent.ACTION_VIEW);
                    intentStructuralDesign.setData(Uri.parse("http://services-site.example/Structural-design/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentStructuralDesign);
                    break;
                }
                case R.id.layoutLandscapeDesign: {
                    Intent intentLandscapeDesign = new Intent(Intent.ACTION_VIEW);
                    intentLandscapeDesign.setData(Uri.parse("http://services-site.example/landscape-design/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentLandscapeDesign);
                    break;
                }
                case R.id.layoutShopDrawing: {
                    Intent intentShopDrawing = new Intent(Intent.ACTION_VIEW);
                    intentShopDrawing.setData(Uri.parse("http://services-site.example/shop-drawing/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentShopDrawing);
                    break;
                }
                case R.id.layoutMaterials: {
                    Intent intentMaterials = new Intent(Intent.ACTION_VIEW);
                    intentMaterials.setData(Uri.parse("http://services-site.example/Price/Construction-Materials" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentMaterials);
                    break;
                }
                case R.id.layoutCooperation: {
                    Intent intentCooperation = new Intent(Intent.ACTION_VIEW);
                    intentCooperation.setData(Uri.parse("http://services-site.example/Cooperation/" + "?utm_source=EA&utm_medium=Services&utm_campaign=AppToSite"));
                    startActivity(intentCooperation);
                    break;
                }
            }
        } catch (Exception ignored) {
        }
    }
    //endregion
}
