// Stand-in for Fragmentation 1.x (me.yokeyword, not served by any registry): only the members this app calls.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity for fragment-based screens; Back goes to handleBackPressed.
 */
public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * Pops the fragment back stack while it holds more than one entry, otherwise finishes.
     */
    public void handleBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }
}
