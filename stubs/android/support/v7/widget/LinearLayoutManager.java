package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: RecyclerView's stand-in lays out one column. */
public class LinearLayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /**
     * Ignored, so rows still fill from the top, unlike the support library.
     */
    public void setStackFromEnd(boolean stackFromEnd) {
    }
}
