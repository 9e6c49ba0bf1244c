/*
 * Start screen offering a new game or loading the existing one; each button starts GameActivity
 * with a start_extra value that GameWebViewClient reads.
 */
package com.lorrira.adarkroom;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Button newGameBtn = findViewById(R.id.new_game_btn);
        newGameBtn.setOnClickListener(new NewGameClickListener(this));

        Button loadGameBtn = findViewById(R.id.load_game_btn);
        loadGameBtn.setOnClickListener(new LoadGameClickListener(this));
        // Loading is disabled while nothing is stored under savedvalue.
        if (PreferenceStore.getInstance(getApplicationContext()).getString("savedvalue") == null) {
            loadGameBtn.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        // Only re-enables: a save written during play turns the button on when the user returns
        // here, and nothing here disables it again.
        if (PreferenceStore.getInstance(getApplicationContext()).getString("savedvalue") != null) {
            findViewById(R.id.load_game_btn).setEnabled(true);
        }
        super.onResume();
    }
}
