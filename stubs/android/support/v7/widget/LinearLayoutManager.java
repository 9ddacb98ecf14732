package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: a(true) stacks the rows from the bottom. */
public class LinearLayoutManager {
    boolean stackFromEnd;

    public LinearLayoutManager(Context context) {
    }

    public void a(boolean stackFromEnd) {
        this.stackFromEnd = stackFromEnd;
    }
}
