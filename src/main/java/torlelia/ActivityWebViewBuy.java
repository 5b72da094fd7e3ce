package torlelia;

import android.net.Uri;
import android.os.Bundle;

import com.lorrivex.app.civil.engineer_assistant.G;
import com.lorrivex.app.civil.engineer_assistant.R;

/**
 * The web payment page for the premium version, on the members site:
 * MEMBERS/Buy/?userToken=..&productId=2&isLifeTime=1|0 ("isLifeTime" extra). Whether the user is
 * premium afterwards is decided by the server (GetInfoUser), not here.
 */
public class ActivityWebViewBuy extends ActivityWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 when the extra is absent, which requests the non-lifetime purchase.
        int isLifeTime = getIntent().getIntExtra("isLifeTime", 0);
        // Written into the intent before super.onCreate so the inherited screen finds the URL. The
        // token is escaped for the query string.
        getIntent().putExtra("URL", G.MEMBERS_WEBSERVICE_COMMAND + "/Buy/"
                + "?userToken=" + Uri.encode(G.USER_TOKEN)
                + "&productId=2&isLifeTime=" + isLifeTime);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPageTitle() {
        return R.string.ActivityPremiumUser;
    }
}
