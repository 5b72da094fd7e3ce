package com.lorrivex.app.civil.engineer_assistant;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: keeps G.currentActivity pointing at the screen in front.
 */
public class ActivityEnhanced extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that returning from another screen points it back here.
        G.currentActivity = this;
    }
}
