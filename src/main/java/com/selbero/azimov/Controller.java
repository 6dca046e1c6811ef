/*
 * Stores itself in a static field during onCreate so the static getters can hand out the
 * application anywhere, registers for activity callbacks, then builds the product. Of the
 * callbacks only resume and pause do anything: together they keep a reference to the activity
 * currently in front.
 */
package com.selbero.azimov;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import core.app.product.BaseProduct;

/**
 * The Application: builds the product named by the product_class setting and keeps the resumed activity.
 */
public class Controller extends Application implements Application.ActivityLifecycleCallbacks {

    private static Controller instance;
    private BaseProduct product;
    private Activity resumedActivity;

    /**
     * Returns null until onCreate has run, and getAppContext then throws.
     */
    public static Controller getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the product is built, so getInstance already works while
        // BaseProduct.create runs.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        product = BaseProduct.create(this);
    }

    public BaseProduct getProduct() {
        return product;
    }

    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only its own activity, so a late pause of an older activity after a newer one
        // resumed does not wipe the newer one.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
