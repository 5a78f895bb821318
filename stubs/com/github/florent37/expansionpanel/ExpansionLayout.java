/*
 * Stand-in for ExpansionPanel's ExpansionLayout (com.github.florent37:expansionpanel), which is not served here:
 * a container whose content is shown when expanded and hidden when collapsed (attribute expansion_expanded, false
 * by default), telling its listeners of each change.
 */
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayout extends NestedScrollView {

    public interface Listener {
        void onExpansionChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<Listener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("expansion_expanded", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            expanded = a.getBoolean(0, false);
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show();
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animated) {
        set(true);
    }

    public void collapse(boolean animated) {
        set(false);
    }

    public void toggle(boolean animated) {
        set(!expanded);
    }

    private void set(boolean value) {
        if (expanded == value) return;
        expanded = value;
        show();
        for (Listener l : new ArrayList<>(listeners)) l.onExpansionChanged(this, value);
    }
}
