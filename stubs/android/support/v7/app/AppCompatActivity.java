package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/** Stand-in for the support library's AppCompatActivity: its action bar is the platform's. */
public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        // Always returns a wrapper, even when there is no platform bar, whereas the support
        // library returns null.
        return new ActionBar(getActionBar());
    }
}
