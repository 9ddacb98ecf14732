/*
 * A TextView subclass that adds nothing but the (Context, AttributeSet) constructor that layout
 * inflation calls.
 */
package com.jalrenix.mylocation.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The TextView of the language dialog, whose options set their own typefaces. */
public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
