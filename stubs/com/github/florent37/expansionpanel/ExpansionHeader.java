// Stand-in for ExpansionPanel's ExpansionHeader (com.github.florent37:expansionpanel 1.x): the library is not
// served from Maven Central. A click on the header toggles the ExpansionLayout named by app:expansion_layout
// (a sibling id), unless app:expansion_toggleOnClick is false. Attributes in res/values/attrs_expansionpanel.xml.
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kw.gov.csc.diwani.R;

public class ExpansionHeader extends FrameLayout {

    private final int expansionLayoutId;
    private final boolean toggleOnClick;

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpansionHeader);
        expansionLayoutId = a.getResourceId(R.styleable.ExpansionHeader_expansion_layout, 0);
        toggleOnClick = a.getBoolean(R.styleable.ExpansionHeader_expansion_toggleOnClick, true);
        a.recycle();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpansionLayout layout = findExpansionLayout();
                if (ExpansionHeader.this.toggleOnClick && layout != null) {
                    layout.toggle(true);
                }
            }
        });
    }

    private ExpansionLayout findExpansionLayout() {
        if (expansionLayoutId == 0 || !(getParent() instanceof View)) {
            return null;
        }
        View v = ((View) getParent()).findViewById(expansionLayoutId);
        return v instanceof ExpansionLayout ? (ExpansionLayout) v : null;
    }
}
