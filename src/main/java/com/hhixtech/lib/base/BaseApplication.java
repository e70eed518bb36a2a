/*
 * Keeps the single instance in a static field set in onCreate, so getInstance returns null until
 * the application has been created; subclasses report their brand through getAppType.
 */
package com.hhixtech.lib.base;

import android.app.Application;

/**
 * The application every screen reaches through getInstance(); the app says which brand it is.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;

    public enum AppTypeEnum {
        Banban, Jinjing
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public abstract AppTypeEnum getAppType();
}
