/*
 * Stand-in for ExpansionPanel's ExpansionLayoutCollection (com.github.florent37:expansionpanel), which is not
 * served here: with openOnlyOne, expanding one layout of the collection collapses the others.
 */
package com.github.florent37.expansionpanel.viewgroup;

import com.github.florent37.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpansionLayoutCollection {
    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean openOnlyOne = true;

    public ExpansionLayoutCollection add(ExpansionLayout layout) {
        layouts.add(layout);
        layout.addListener((opened, expanded) -> {
            if (expanded && openOnlyOne)
                for (ExpansionLayout other : layouts) if (other != opened) other.collapse(true);
        });
        return this;
    }

    public ExpansionLayoutCollection openOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
        return this;
    }
}
