package com.obdera.g12e.phone.app.ui;

import com.obdera.frame.activity.BaseApplication;

/**
 * 应用入口
 */
public class ModelApplication extends BaseApplication {
}
