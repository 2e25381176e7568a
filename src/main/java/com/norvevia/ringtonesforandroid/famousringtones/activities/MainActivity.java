/*
 * Hosts the player screen and opens the system sound settings. PlayerFragment is added to the
 * content area only on a fresh start.
 */
package com.norvevia.ringtonesforandroid.famousringtones.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.norvevia.ringtonesforandroid.famousringtones.fragments.PlayerFragment;

public class MainActivity extends FragmentActivity {

    public int TIMER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the fragment manager restores the fragment it had, so adding again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PlayerFragment()).commit();
        }
    }

    // Opens the phone's sound settings, where the sounds set from the grid are seen.
    public void backFragment(int position) {
        startActivity(new Intent(Settings.ACTION_SOUND_SETTINGS));
    }
}
