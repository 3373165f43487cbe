package com.obdera.frame.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 页面基类：依次设置布局、初始化数据、查找控件、设置监听、加载数据
 */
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
