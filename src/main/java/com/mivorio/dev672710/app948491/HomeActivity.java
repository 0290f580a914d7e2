/*
 * Returns false from both DashboardActivity hooks, so this activity asks neither to hide its
 * action bar nor to enable ads.
 */
package com.mivorio.dev672710.app948491;

/**
 * The launcher's home screen: the action bar shown, no ad.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean isAdEnabled() {
        return false;
    }
}
