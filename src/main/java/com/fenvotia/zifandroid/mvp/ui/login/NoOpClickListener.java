/*
 * Click listener that stores a BaseUrlActivity but does nothing when clicked.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BaseUrlActivity activity;

    NoOpClickListener(BaseUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

    }
}
