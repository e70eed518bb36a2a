/*
 * Fixes the app type to Jinjing, so code asking BaseApplication.getAppType takes the Jinjing
 * branch.
 */
package com.renroria.bbparent;

import com.hhixtech.lib.base.BaseApplication;

/**
 * The app's application: the Jinjing build of the parent app (CustomConst's jj app id and files).
 */
public class IMApplication extends BaseApplication {
    @Override
    public AppTypeEnum getAppType() {
        return AppTypeEnum.Jinjing;
    }
}
