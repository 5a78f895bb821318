/*
 * Stand-in for ExpansionPanel's ExpansionHeader (com.github.florent37:expansionpanel), which is not served here:
 * a click on it toggles the ExpansionLayout named by its expansion_layout attribute.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpansionHeader extends FrameLayout {
    private int expansionLayoutId;

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("expansion_layout", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            expansionLayoutId = a.getResourceId(0, 0);
            a.recycle();
        }
        setOnClickListener(v -> {
            ExpansionLayout layout = getRootView().findViewById(expansionLayoutId);
            if (layout != null) layout.toggle(true);
        });
    }
}
