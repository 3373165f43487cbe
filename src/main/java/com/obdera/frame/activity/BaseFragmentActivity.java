/*
 * Fixes the setup order of a fragment activity. onCreate calls setContentLayout, initData,
 * findViews, setListeners and loadData in that order, so subclasses can rely on the layout
 * existing before views are looked up and on listeners being set before data loads.
 */
package com.obdera.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {
    protected Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout();
        initData();
        findViews();
        setListeners();
        loadData();
    }

    protected abstract void setContentLayout();

    protected abstract void initData();

    protected abstract void findViews();

    protected abstract void setListeners();

    protected abstract void loadData();
}
