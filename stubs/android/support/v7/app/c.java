package android.support.v7.app;

import android.support.v4.app.h;

/** Stand-in for the support library's AppCompatActivity: g() gives the platform's action bar. */
public class c extends h {
    public a g() {
        return new a(getActionBar());
    }
}
