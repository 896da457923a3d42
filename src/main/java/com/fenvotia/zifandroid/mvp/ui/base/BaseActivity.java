package com.fenvotia.zifandroid.mvp.ui.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvotia.zifandroid.mvp.MvpApp;

/**
 * Base of the app's activities: the network check and the no-network message.
 * The fragments also use it through a "new BaseActivity()" that is never started, so the check takes
 * their Context and the message falls back to the application's Context.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    private static final String NO_NETWORK_MESSAGE = "No network connection. Please check your internet connection";

    public boolean isNetworkAvailable() {
        return isNetworkAvailable(this);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public void showNetworkErrorMsg() {
        Context context = getBaseContext() != null ? this : MvpApp.getInstance();
        if (context == null) {
            Log.w(TAG, NO_NETWORK_MESSAGE);
            return;
        }
        Toast.makeText(context, NO_NETWORK_MESSAGE, Toast.LENGTH_SHORT).show();
    }

    // BaseActivity shows no loading indicator of its own (each screen keeps its own ProgressDialog): nothing to hide.
    public void hideLoading() {
    }
}
