/*
 * Main screen after login. Its bottom navigation loads AlertsTabsFragment into frame_container,
 * and it shows a clock in the session's timezone and wires the logout and version-info listeners.
 * onCreate starts two background tasks. LogoLoadTask fetches the customer master record for the
 * session's customer, decrypts it and loads its logoImage URL into the customer logo with Glide.
 * VersionCheckTask compares the installed versionName with a version read from a store web page
 * and shows an update dialog when the installed one is lower.
 */
package com.fenvotia.zifandroid.mvp.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.fenvotia.zifandroid.mvp.ui.alerts.AlertsTabsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomeActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so every instance shares it; it holds the value from the most recent onCreate and is
     * read by LogoLoadTask.
     */
    public static String baseUrl;
    ImageView logoutIcon, zifLogo, customerLogo;
    TextClock clock;
    BottomNavigationView bottomNav;
    SessionManager session;
    CaseHelper decoder;
    /**
     * Written on LogoLoadTask's background thread and read in its onPostExecute. It stays empty
     * until a fetch succeeds.
     */
    String logoUrl = "";
    Dialog updateDialog;
    Double currentVersion;
    /**
     * Stays null when scraping fails, and that null suppresses the update dialog.
     */
    Double latestVersion;
    /**
     * Set after the first check in onCreate, so the check runs once per activity instance.
     */
    Boolean versionChecked = false;
    // Override onBackPressed to disable back button
    @Override
    public void onBackPressed() {
    }

    /**
     * Each call replaces whatever fragment is in frame_container and records the transaction on
     * the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.frame_container, fragment);
        trans.addToBackStack(null);
        trans.commit();
    }

    private void checkForUpdate() {

        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;

        try {
            pInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionName is read as a number, so "1.5" becomes 1.5 for the comparison in
        // VersionCheckTask.
        currentVersion = Double.parseDouble(pInfo.versionName);

// Execute the update checker task
        new VersionCheckTask().execute();
    }

    private class VersionCheckTask extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(String... params) {

            try {
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=com.fenvotia.zifandroid").get();
                // Runs off the main thread because Jsoup's get() is a blocking network call. Any
                // failure, including a missing element or non-numeric text, is caught and leaves
                // latestVersion null.
                latestVersion = Double.parseDouble(doc.getElementsByClass("htlgb").get(6).text());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result travels through latestVersion, not through this returned object.
            return new JSONObject();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            if (latestVersion != null) {
                // For example, installed 1.4 and latest 1.5 show the dialog, while equal versions
                // do not. The isFinishing check avoids showing a dialog on a closing activity.
                if (currentVersion < latestVersion && (!isFinishing())) {
                    showUpdateDialog();
                }
            } else {
                super.onPostExecute(jsonObject);
            }
        }
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("A New Update is Available");

        builder.setPositiveButton("Update", new UpdateConfirmListener(this));

        builder.setNegativeButton("Cancel", new UpdateCancelListener(this));

        // The dialog can close only through its two buttons. show() returns the dialog, which is
        // kept in updateDialog.
        builder.setCancelable(false);
        updateDialog = builder.show();
    }

    @Override
    @SuppressLint("ResourceType")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);

        // Initializing Views
        logoutIcon = findViewById(R.id.ic_logout);
        customerLogo = findViewById(R.id.cust_logo);
        zifLogo = findViewById(R.id.zif_logo);

        bottomNav = findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(this);
        // Selecting the item calls onNavigationItemSelected, so the alerts fragment is shown at
        // startup.
        bottomNav.setSelectedItemId(R.id.navigation_alerts);

        //Restoring Base Url from the session
        session = new SessionManager(this);
        baseUrl = session.getBaseUrl();
        decoder = new CaseHelper();

        zifLogo.setOnLongClickListener(new VersionInfoLongClickListener(this));

        logoutIcon.setOnClickListener(new LogoutClickListener(this));

        String defaultTimezone = session.getTimeZone();
        clock = findViewById(R.id.zif_clock);
        clock.setTimeZone(defaultTimezone);
        // setTooltipText exists only from API 26, so older devices get no tooltip.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clock.setTooltipText(defaultTimezone + "");
        }
        // The 12-hour format is given a 24-hour pattern, so the clock shows 24-hour time even when
        // the device uses 12-hour mode.
        clock.setFormat12Hour("HH:mm:ss");
        clock.invalidate();

        // Started after session and baseUrl are set, because the task reads both.
        new LogoLoadTask().execute();

        if (!versionChecked) {
            checkForUpdate();
            versionChecked = true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_actionbar_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.navigation_logout) {
            // The menu item reuses the icon's click listener, so both go through the same
            // confirmation dialog.
            logoutIcon.performClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Log.w("UserHomeActivity", "inside onNavigationItemSelected");
        // Only alerts changes the content. Monitor, incidents and dashboard return true, so the
        // item is highlighted but the fragment stays. Unknown ids return false and the selection
        // does not change.
        switch (item.getItemId()) {

            case R.id.navigation_alerts:
                showFragment(new AlertsTabsFragment());
                return true;

            case R.id.navigation_monitor:
                return true;

            case R.id.navigation_incidents:
                return true;

            case R.id.navigation_dashboard:
                return true;
        }
        return false;
    }

    private class LogoLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                String customerId = session.getCustomerId();

                // baseUrl is joined directly, so it must end with a slash: a base of ".../" and id
                // 42 give ".../api/customerMaster/42".
                String customerMasterUrl = baseUrl + "api/customerMaster/" + customerId;
                Log.e("UserHomeActivity", "customerMaster URL is : " + customerMasterUrl);

                // Request the customer master record
                OkHttpClient client = new OkHttpClient();
                Request.Builder reqBuilder = new Request.Builder();
                reqBuilder.url(customerMasterUrl);
                reqBuilder.get();
                // The session token goes in a header, and Host is taken from baseUrl's authority.
                reqBuilder.addHeader("Session-Token", session.getSessionToken());
                reqBuilder.addHeader("Content-Type", "application/json");
                reqBuilder.addHeader("Accept", "*/*");
                reqBuilder.addHeader("Cache-Control", "no-cache");
                reqBuilder.addHeader("Host", Uri.parse(baseUrl).getEncodedAuthority());
                reqBuilder.addHeader("Accept-Encoding", "gzip, deflate");
                reqBuilder.addHeader("Connection", "keep-alive");
                reqBuilder.addHeader("cache-control", "no-cache");
                Response response = client.newCall(reqBuilder.build()).execute();

                // Extracting response of the customer master
                String errorMessage;
                try {
                    // The same quote stripping and decryption as the tabs response at login.
                    String encrypted = response.body().string().replaceAll("\"", "");
                    String decrypted = decoder.decrypt(encrypted);

                    // Extracting logo image URL
                    JSONObject customerMasterObj = new JSONObject(decrypted);
                    logoUrl = customerMasterObj.getString("logoImage");

                    // Any outcome other than this return yields "Failed".
                    return logoUrl;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = "" + e.getMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                    errorMessage = "" + e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "" + e.getMessage();
                }
                Log.d("Image Loading Exception", errorMessage);
                // The literal "Failed" is the only failure signal that onPostExecute checks.
                return "Failed";

            } catch (Exception e) {
                e.printStackTrace();
                return "Failed";
            }
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {

            Log.e("LOGO", "Updating");

            if (!result.equals("Failed")) {
                // Loads from the logoUrl field, which on success holds the same value as result.
                Glide.with(UserHomeActivity.this).load(logoUrl).into(customerLogo);
                Log.e("LOGO", "Success");
            }

        }
    }

}
