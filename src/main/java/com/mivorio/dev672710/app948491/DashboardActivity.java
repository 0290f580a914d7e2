/*
 * Base activity whose subclasses decide whether the action bar is hidden and whether a banner ad
 * is shown. When the bar is visible, onCreate finds this activity's position in getActivityClasses
 * and stores it in menuIndex. It then loads a banner if ads are enabled and refreshes AdManager in
 * every case. The options menu adds a share item in code, and item selection is routed through
 * share, then HostIdResolver, then the superclass.
 */
package com.mivorio.dev672710.app948491;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;

    /**
     * -1 means not yet found or not in the list. onCreate only searches while it is -1 and the
     * action bar is shown.
     */
    int menuIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean isAdEnabled();

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar;
        int index;

        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            actionBar = getSupportActionBar();
            if (actionBar != null) {
        		actionBar.hide();
            }
        }
        else if (this.menuIndex == -1) {
            // Entries are names relative to the package. With package p, the entry "ui.Home"
            // matches class p.ui.Home.
            String[] activityNames = getActivityClasses();
            String className = getClass().getName();
            String packagePrefix = getPackageName() + ".";
            int count = activityNames.length;
            for (index = 0; index < count; index++) {
                if (className.equals(packagePrefix + activityNames[index])) {
                    break;
                }
            }
            // The loop leaves index equal to count when nothing matched, so that case is turned
            // into -1.
            if (index >= count) {
                index = -1;
            }
            this.menuIndex = index;
        }

        if (isAdEnabled()) {
            // findViewById must return a LinearLayout with id contentAdLayout from the current
            // content view, or the cast fails.
            AdManager.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }

        AdManager.refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();

        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added after the inflated menu and is always shown as an action with
        // the share icon.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();

        // Clears the drawable references so the image view no longer holds them once the activity
        // is destroyed.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The first handler that accepts the item ends the chain and returns true: share first,
        // then HostIdResolver, then the superclass.
        if (itemId == R.id.share) {
            startActivity(FeatureCheck.createShareIntent(this));
            return true;
        } else if (HostIdResolver.handleOptionsItem(this, item)) {
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        } else {
            return false;
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}
