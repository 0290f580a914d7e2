/*
 * Shared activity base whose onCreate runs subclass hooks in a fixed order: theme, then layout,
 * then title. onResume sets up ads when the hook allows it, and options items go to HostIdResolver
 * first. Subclasses must supply applyLayout, and every other hook defaults to off.
 */
package com.mivorio.dev672710.app948491;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: theme override, layout, title, Up and ads hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * A helper switched by its key; no helper is named "none", so that key is off.
     */
    public static class ActivityHelper {
        public boolean isEnabled(Context context, String key) {
            // Any key other than "none", including null, counts as enabled.
            return !"none".equals(key);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getThemeOverride();
        // A value of 0 keeps the manifest theme. A theme set here must come before super.onCreate
        // so the views are built with it.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        applyLayout();
        setTitle(getTitleText());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so setupAds may be called many times for one instance.
        if (isAdEnabled()) {
            setupAds();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return HostIdResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    protected void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null under a theme without an action bar. Up is shown only
        // for detail activities.
        if (actionBar != null && isDetailActivity()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract void applyLayout();

    protected String getTitleText() {
        return getTitle().toString();
    }

    protected int getThemeOverride() {
        return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : 0;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isHelperEnabled() {
        return false;
    }

    protected boolean isAdEnabled() {
        return false;
    }

    public void setupAds() {
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
}
