/*
 * A ViewPager whose filter call passes a key to its adapter's Filter. The adapter must implement
 * Filterable or the cast fails, and results arrive through the listener.
 */
package com.obdera.g12e.phone.exam.newexam.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

public class FilterableViewPager extends ViewPager {
    public FilterableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void filter(String key, Filter.FilterListener listener) {
        ((Filterable) getAdapter()).getFilter().filter(key, listener);
    }
}
