/*
 * Calls the fragment's onRefresh when run, so a refresh can be posted or scheduled as a Runnable.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class RefreshRunnable implements Runnable {
    final OpportunitiesFragment fragment;

    RefreshRunnable(OpportunitiesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onRefresh();
    }
}
