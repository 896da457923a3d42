/*
 * Runnable that reloads the case list by calling the fragment's loadCases with 0, an empty string
 * and true.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts;

class CaseMgmtRefreshTask implements Runnable {

    final CaseMgmtFragment fragment;

    CaseMgmtRefreshTask(CaseMgmtFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadCases(0,"",true);
    }
}
