/*
 * Grid layout manager that lays items out right to left whatever the device locale, with each item
 * taking one span through SingleSpanSizeLookup.
 */
package com.pridafen.erop.layout_manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.pridafen.erop.model.Ringtone;

import java.util.List;

public class RingtonesGridLayoutManager extends GridLayoutManager {

    private int spanCount;
    private List<Ringtone> ringtones;
    public GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public RingtonesGridLayoutManager(Context context, int spanCount, List<Ringtone> ringtones) {
        super(context, spanCount);
        spanSizeLookup = new SingleSpanSizeLookup(this);
        this.spanCount = spanCount;
        this.ringtones = ringtones;
        setSpanSizeLookup(spanSizeLookup);
    }



    @Override
    protected boolean isLayoutRTL() {
        return true;
    }

}
