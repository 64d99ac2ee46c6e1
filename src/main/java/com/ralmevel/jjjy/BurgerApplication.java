/*
 * Empty application subclass; startup only defers to the platform's default.
 */
package com.ralmevel.jjjy;

import android.app.Application;

public class BurgerApplication extends Application
{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
