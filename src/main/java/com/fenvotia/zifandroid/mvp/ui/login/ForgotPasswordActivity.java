/*
 * A form that posts an entered e-mail address to the server's forgot-user endpoint and toasts
 * whether the reply was 200. If READ_CONTACTS is granted, or is granted later through the
 * permission callback, a loader reads e-mail addresses from the device owner's profile. These fill
 * the input's suggestions, with primary addresses first. SendResetEmailTask runs the request off
 * the UI thread and shares the progress dialog and resetTask fields with the activity. The dialog
 * is shown in onPreExecute and dismissed in onPostExecute, onCancelled or onDestroy.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen that sends a password reset mail for an entered e-mail address.
 */
public class ForgotPasswordActivity extends Activity implements LoaderManager.LoaderCallbacks<Cursor> {
    // UI references.
    AutoCompleteTextView emailInput;
    Button submitButton ;

    /**
     * Null when no reset request is pending; the task sets it back to null when it finishes or is
     * cancelled.
     */
    SendResetEmailTask  resetTask = null;
    ProgressDialog progressDialog;

    /**
     * Without the translucent flag and with system-bar backgrounds drawn by the window,
     * setStatusBarColor takes effect.
     */
    private void setupStatusBar(){
        // clear FLAG_TRANSLUCENT_STATUS flag:
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_password);
        // Set up the form.
        emailInput = findViewById(R.id.email);
        // Runs after the email field is found, because the rationale snackbar anchors on that
        // view.
        populateAutoComplete();
        setupStatusBar();
        submitButton = findViewById(R.id.forgot_password_button);
        submitButton.setOnClickListener(new ForgotPasswordClickListener(this));

    }
    private void populateAutoComplete() {
        if (!mayRequestContactsPermission()) {
            return;
        }

        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
        // of starting a new one.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is ignored. Only a single granted result retries; a denial leaves the
        // field without suggestions.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            populateAutoComplete();
        }
    }

    // The dialog goes with the screen; a reset answer that comes later only shows its toast.
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Below API 23 no runtime grant is needed, so it returns true, as it does when already
     * granted. Otherwise it shows the rationale snackbar or requests the permission with code 0,
     * then returns false. Any grant then arrives through onRequestPermissionsResult.
     */
    private boolean mayRequestContactsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            Snackbar.make(emailInput, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new ForgotPasswordPermissionListener(this))
                    .show();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
        return false;
    }

    /**
     * Checks only that '@' and '.' appear somewhere: "a.b@" passes, while "user@host" fails.
     */
    boolean isEmailValid(String email) {
        return email.contains("@") && email.contains(".");
    }

    public class SendResetEmailTask extends

    AsyncTask<Void, Void, Boolean> {
        private final String email;

        SendResetEmailTask(String email) {
            this.email = email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ForgotPasswordActivity.this);
            progressDialog.setMessage("Processing...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                OkHttpClient  client = new OkHttpClient();
                client.newBuilder();
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), new JSONObject().put("email", email).toString());
                Log.i("ForgotPasswordActivity", new JSONObject().put("email", email).toString());
                final Request.Builder builder = new Request.Builder();

                // The stored base URL is joined directly with the fixed path, as in the other
                // requests here.
                builder.url(new SessionManager(ForgotPasswordActivity.this).getBaseUrl() + "api/101/users/forgotUser");
                builder.post(body);
                builder.addHeader("content-type", "application/json");
                builder.addHeader("cache-control", "no-cache");

                final Request request = builder.build();
                Response response = null;
                try {
                    response = client.newCall(request).execute();
                    Log.e("ForgotPasswordActivity", "Response code : "+response.code()+" message : "+response.message());
                    response.close();
                    // The status code is still readable after close, since close releases only the
                    // body.
                    if (response.code() == 200) {
                        return true ;
                    } else {
                        return false ;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Clearing the field before the toast marks no request as pending.
            resetTask = null;
            progressDialog.dismiss();
            if (success) {
                Toast.makeText(getApplicationContext(), "Mail sent successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Request Failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            resetTask = null;
            progressDialog.dismiss();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The id and bundle are ignored; the query's selection and sort order decide which rows
        // come back and in what order.
        return new CursorLoader(this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI,
                        ContactsContract.Contacts.Data.CONTENT_DIRECTORY), EmailProjection.emailProjection,

                // Select only email addresses.
                Data.MIMETYPE +
                        " = ?", new String[]{Email.CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<>();
        // On an empty cursor moveToFirst fails, so isAfterLast is already true and the suggestion
        // list stays empty. Column 0 is the address, per the projection.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            emails.add(cursor.getString(0));

            cursor.moveToNext();
        }

        populateEmailSuggestions(emails);
    }

    /**
     * Nothing is released here, so the adapter keeps its last list.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * A fresh adapter replaces any earlier one on each load.
     */
    private void populateEmailSuggestions(List<String> emails) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(ForgotPasswordActivity.this,
                        android.R.layout.simple_dropdown_item_1line, emails);

        emailInput.setAdapter(adapter);
    }


    private interface EmailProjection {
        /**
         * Order matters, because onLoadFinished reads index 0, the address.
         */
        String[] emailProjection = {
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
        };
    }
}
