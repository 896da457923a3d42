package com.fenvotia.zifandroid.mvp.ui.login;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final BaseUrlActivity activity;

    NoOpClickListener(BaseUrlActivity adapter) {
        activity = adapter;
    }

    @Override
    public void onClick(View view) {

    }
}
