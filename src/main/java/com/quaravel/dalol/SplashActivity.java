/*
 * Holds the splash screen for 1200 ms inside onCreate, then opens MainActivity and finishes itself
 * so that Back does not return to it.
 */
package com.quaravel.dalol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Thread.sleep(1200);
        } catch (InterruptedException e) {
            // An interrupted wait is only logged, and the navigation below still runs.
            Log.e(SplashActivity.class.getSimpleName(), e.getMessage());
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

}
