package android.support.v7.app;

import android.app.ActionBar;

/** Stand-in for the support library's ActionBar: a(int) sets the title, b() hides the bar. */
public class a {
    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(int title) {
        actionBar.setTitle(title);
    }

    public void b() {
        actionBar.hide();
    }
}
