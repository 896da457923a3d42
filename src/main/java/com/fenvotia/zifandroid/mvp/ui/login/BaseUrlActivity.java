/*
 * A screen where the user enters the server base URL, prefilled from the saved session.
 * ValidateUrlTask checks a candidate URL by requesting user details from it off the UI thread. It
 * strips quotes from the reply, decrypts it with CaseHelper and requires an "id" field in the
 * resulting JSON. Only on success is the session cleared, the URL saved and the login screen
 * opened in place of this one. The back key is disabled, and the progress dialog is shared between
 * the task and onDestroy.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.fenvotia.zifandroid.mvp.config.ApiEndpoints;
import com.fenvotia.zifandroid.mvp.ui.base.BaseActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Baseurl Activity
 */
public class BaseUrlActivity extends BaseActivity {

    /**
     * With no call to super, pressing back does not finish this screen.
     */
    @Override
    public void onBackPressed() {

    }
    ProgressDialog progressDialog;
    Button submitButton;
    AutoCompleteTextView baseUrlInput;
    ImageView infoIcon;
    CaseHelper responseParser;
    SessionManager dataManager;

    /**
     * The stored URL shown in the input; ValidateUrlTask keeps its own baseUrl field, which
     * shadows this one inside the task.
     */
    String baseUrl = "";
    String lastUrl = "";

    // The dialog goes with the screen.
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_url);
        dataManager = new SessionManager(this);

        initViews();
        baseUrl = dataManager.getBaseUrl();
        baseUrlInput.setText(baseUrl);
        responseParser = new CaseHelper();

        submitButton.setOnClickListener(new BaseUrlSubmitListener(this));

    }


    protected void initViews(){
        baseUrlInput = findViewById(R.id.base_url);
        submitButton = findViewById(R.id.btn_submit);
        infoIcon = findViewById(R.id.info_icon);

        // Turns 0 to 180 degrees about the view's centre over 5 s at constant speed, repeating
        // forever; with the default restart mode, each cycle jumps back to 0.
        RotateAnimation rotate = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(5000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);

        ImageView gavelOuterLogo = findViewById(R.id.gavel_logo_outer_new);

        gavelOuterLogo.startAnimation(rotate);

        infoIcon.setOnClickListener(new NoOpClickListener(this));
    }

    ValidateUrlTask validateTask = null;


    /**
     * The URL to check comes from the constructor; the execute parameters are not read.
     */
    class ValidateUrlTask extends AsyncTask<String, String, String> {
        String userId = "";
        String baseUrl = "";

        public ValidateUrlTask (String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(BaseUrlActivity.this);
            progressDialog.setMessage("Fetching User Details...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String result = "Failed";
            try {
                OkHttpClient client = new OkHttpClient();

                Request.Builder request = new Request.Builder();
                request.url(baseUrl+ApiEndpoints.USER_DETAILS_PATH);
                request.get();
                request.addHeader("content-type", "application/json");
                request.addHeader("cache-control", "no-cache");
                Response response = client.newCall(request.build()).execute();
                if (response.code() == 200) {
                    // string() reads and closes the body. Every double quote is removed, so a body
                    // of "\"abc\"" is decrypted as abc.
                    String session_id = response.body().string().replaceAll("\"", "");
                    String sanitizedSessionData = responseParser.decrypt(session_id);
                    JSONObject userJson = new JSONObject(sanitizedSessionData);
                    // get throws JSONException when "id" is absent, which is caught below and
                    // leaves the result "Failed".
                    userId = userJson.get("id").toString();
                    result = "Success";
                } else {
                    response.close();
                    result = "";
                }

            } catch (IOException e) {
                e.printStackTrace();
            }  catch (JSONException e) {
                e.printStackTrace();
            }  catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(String... text) {

        }

        @Override
        protected void onPostExecute(final String result) {
            progressDialog.dismiss();
            // clearSession runs before setBaseUrl, so the validated URL is the last value written.
            if (result.equalsIgnoreCase("Success")) {
                dataManager.clearSession();
                dataManager.setBaseUrl(baseUrl);

                Intent i = new Intent(BaseUrlActivity.this, LoginActivityNew.class);
                startActivity(i);
                finish();
            } else {
                // Both the empty result from a non-200 reply and "Failed" from an exception end
                // here.
                Toast.makeText(getApplicationContext(), "Invalid URL. Please check URL...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
