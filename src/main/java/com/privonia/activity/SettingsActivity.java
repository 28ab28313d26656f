/*
 * Shows the settings layout with its toolbar as the action bar; tapping the toolbar's back icon
 * finishes the screen.
 */
package com.privonia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.privonia.R;

/**
 * Settings screen, opened from Home. It has no settings of its own yet.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() rather than starting another screen, so the one below comes back as it
                // was.
                finish();
            }
        });
    }
}
