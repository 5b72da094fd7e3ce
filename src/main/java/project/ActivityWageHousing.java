package project;

import com.lorrivex.app.civil.engineer_assistant.R;

/**
 * Supervision fee of housing (Housing Foundation) buildings: ActivityWageJustice's form and
 * method over the rate table res/raw/wage_housing.json.
 */
public class ActivityWageHousing extends ActivityWageJustice {

    /**
     * Only the title and the rate table differ from ActivityWageJustice.
     */
    @Override
    protected int getPageTitle() {
        return R.string.ActivityWageHousing;
    }

    @Override
    protected int getRateTable() {
        return R.raw.wage_housing;
    }
}
