/*
 * Span lookup that sizes every position at one span, so each grid row holds spanCount items.
 */
package com.pridafen.erop.layout_manager;

import android.support.v7.widget.GridLayoutManager;

class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final RingtonesGridLayoutManager manager;

    SingleSpanSizeLookup(RingtonesGridLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int i) {
        return 1;
    }
}
