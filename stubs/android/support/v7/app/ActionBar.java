package android.support.v7.app;

/** Stand-in for the support library's ActionBar: passes the calls to the platform's. */
public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(int title) {
        actionBar.setTitle(title);
    }

    public void hide() {
        actionBar.hide();
    }
}
