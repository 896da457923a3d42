/*
 * Runs the sign-in screen: it prefills and checks the email and password form, offers the device
 * profile's email addresses as suggestions, and signs in through three AsyncTasks chained by their
 * onPostExecute methods. CustomerTask fetches the customer id, LoginTask posts the encrypted
 * credentials and saves the returned user through sessionManager, and UserTabsTask reads that
 * saved session to fetch the user's tabs before opening UserHomeActivity. All three build URLs
 * from the static baseUrl and share one progressDialog field. A stored login together with a
 * stored base URL skips the form entirely.
 */
package com.fenvotia.zifandroid.mvp.ui.login;

import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Profile;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

import com.facebook.stetho.Stetho;
import com.fenvotia.zifandroid.R;
import com.fenvotia.zifandroid.mvp.config.ApiEndpoints;
import com.fenvotia.zifandroid.mvp.data.local.SessionManager;
import com.fenvotia.zifandroid.mvp.data.session.model.UserMenuItem;
import com.fenvotia.zifandroid.mvp.data.session.model.UserSession;
import com.fenvotia.zifandroid.mvp.utils.CaseHelper;
import com.fenvotia.zifandroid.mvp.ui.base.BaseActivity;
import com.fenvotia.zifandroid.mvp.ui.main.UserHomeActivity;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_CONTACTS;

public class LoginActivityNew extends BaseActivity implements  Animation.AnimationListener,  LoaderManager.LoaderCallbacks<Cursor> {

    // Request code for the contacts permission.
    static final int REQUEST_READ_CONTACTS = 0;

    /**
     * Shared by all three tasks. Each onPreExecute overwrites it with a new non-cancelable dialog
     * and the matching onPostExecute dismisses it, so only the latest one is left for onDestroy to
     * dismiss.
     */
    ProgressDialog progressDialog;
    /**
     * Read from SessionManager in initViews, and every request path here is appended to it as
     * "api/..." or similar, so it must end with a slash; BaseUrlSubmitListener appends one to what
     * the user enters.
     */
    public static String baseUrl;

    ImageView flipButton;
    SessionManager sessionManager;

    // UI references.
    AutoCompleteTextView emailInput;
    EditText passwordInput;
    Button signInButton;


    /**
     * Encrypts the email, password and session token sent to the server, and decrypts every
     * response body before it is parsed as JSON.
     */
    CaseHelper crypto;




    /**
     * Each task field keeps only the most recent instance, so onDestroy can cancel whichever step
     * of the sign-in chain is still running.
     */
    private UserTabsTask userTabsTask = null;

    private CustomerTask customerTask = null;
    private LoginTask loginTask = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);

        initialize();
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reached after requestPermissions in mayRequestContacts. Only a single granted result
        // starts the loader, so a denial leaves the email field without suggestions.
        if (requestCode == REQUEST_READ_CONTACTS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startContactsLoader();
            }
        }
    }

    /**
     * initViews must run first: mayRequestContacts anchors its Snackbar to emailInput, and
     * setupListeners needs signInButton and sessionManager, all of which are set there.
     */
    protected void initialize(){

        initViews();
        startContactsLoader();
        configureStatusBar();
        setupListeners();
    }

    private void configureStatusBar(){
        // The window must draw system bar backgrounds and must not be translucent for the colour
        // set below to show.
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorBlack));
    }
    private void initViews(){
        flipButton=findViewById(R.id.flip_btn);
        flipButton.setOnClickListener(new OpenBaseUrlClickListener(this));
        findViewById(R.id.forgot_password).setOnClickListener(new OpenForgotPasswordClickListener(this));

        sessionManager = new SessionManager(LoginActivityNew.this);
        baseUrl = sessionManager.getBaseUrl();

        // An empty stored URL opens BaseUrlActivity on top, but setup here still continues with
        // that empty baseUrl.
        if(baseUrl.equals(""))
            startActivity(new Intent(LoginActivityNew.this, BaseUrlActivity.class));


        Stetho.initializeWithDefaults(this);

        crypto = new CaseHelper();

        // Set up the login form.
        emailInput = findViewById(R.id.email);
        signInButton = findViewById(R.id.email_sign_in_button);

        passwordInput = findViewById(R.id.password);

        // LoginTask stores the email under this file and removes the password key, so after a
        // sign-in attempt only the email is prefilled.
        SharedPreferences userInfo = getSharedPreferences("USER_INFO_PREFS", MODE_PRIVATE);

        emailInput.setText(""+userInfo.getString("current_user_email", ""));
        passwordInput.setText(""+userInfo.getString("current_user_pass", ""));

        // Turns the outer logo from 0 to 180 degrees about its centre over 5000 ms at constant
        // speed, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(5000);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);

        ImageView gavelLogoOuterNew = findViewById(R.id.gavel_logo_outer_new);
        gavelLogoOuterNew.startAnimation(rotate);
    }

    /**
     * Returns true when contacts can be read now: below Android M, where permissions are granted
     * at install, or once READ_CONTACTS is granted. Otherwise it returns false after asking. It
     * shows a rationale Snackbar first when the system says to, and a grant from
     * requestPermissions arrives in onRequestPermissionsResult.
     */
    private boolean mayRequestContacts() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {


            return true;
        }
        if (checkSelfPermission(READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (shouldShowRequestPermissionRationale(READ_CONTACTS)) {
            Snackbar.make(emailInput, R.string.permission_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new LoginPermissionListener(this))
                    .show();
        } else {
            requestPermissions(new String[]{READ_CONTACTS}, REQUEST_READ_CONTACTS);
        }
        return false;
    }

    private void startContactsLoader(){
        if (!mayRequestContacts()) {
            return;
        }
        // Loader id 0 with no arguments; initLoader reuses an existing loader with that id instead
        // of starting a second query.
        getLoaderManager().initLoader(0, null, this);
    }

    private void setupListeners(){

        signInButton.setOnClickListener(new LoginClickListener(this));


        // A stored login skips the form only when a base URL is also stored; if either one is
        // missing, the user stays here.
        Boolean isLoggedIn = sessionManager.isUserLoggedIn();
        String currentBaseUrl = sessionManager.getBaseUrl();


        if(isLoggedIn && !currentBaseUrl.equals("")){
            startActivity(new Intent(LoginActivityNew.this, UserHomeActivity.class));
            // finish removes this screen, so going back from the home screen does not return to
            // the login form.
            finish();
        }

        emailInput.setOnFocusChangeListener(new EmailFocusListener(this));

        passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));
    }



    /**
     * Shows the given addresses as the email field's drop-down; an empty list gives no
     * suggestions.
     */
    private void showEmailSuggestions(List<String> emailAddressCollection) {
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(LoginActivityNew.this,
                        android.R.layout.simple_dropdown_item_1line, emailAddressCollection);

        emailInput.setAdapter(adapter);
    }

    boolean isEmailValid(String email) {

        return email.contains("@") && email.contains(".");
    }

    /**
     * Accepts five characters or more: "12345" passes and "1234" fails.
     */
    boolean isPasswordValid(final String password) {

        return password.length() > 4;
    }

    /**
     * The checks run in order and the password check comes last. When both fields are wrong,
     * focusView ends on passwordInput while both fields keep their errors.
     */
    final void attemptLogin() {
        // Reset errors.
        emailInput.setError(null);
        passwordInput.setError(null);

        // Store values at the time of the login attempt.
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();

        View focusView = null;
        boolean cancel = false;

        // Hide the soft keyboard if a view has focus
        final View view = getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }


        if (TextUtils.isEmpty(email)) {
            emailInput.setError(getString(R.string.email_is_required));
            focusView = emailInput;
            cancel = true;
        }else if (!isEmailValid(email)) {
            emailInput.setError(getString(R.string.error_invalid_email));
            focusView = emailInput;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordInput.setError(getString(R.string.password_is_required));
            focusView = passwordInput;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {

            // Only the first task of the chain starts here; CustomerTask's onPostExecute starts
            // LoginTask with the customer id it fetched.
            if(isNetworkAvailable()){
                customerTask = new CustomerTask(email, password);
                customerTask.execute();


            }else {
                showNetworkErrorMsg();
            }
        }
    }




    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Queries the data rows of the device owner's profile contact and keeps only email rows,
        // with columns taken from ProfileQuery.PROJECTION.
        return new CursorLoader(LoginActivityNew.this,
                // Retrieve data rows for the device user's 'profile' contact.
                Uri.withAppendedPath(Profile.CONTENT_URI,
                        Contacts.Data.CONTENT_DIRECTORY), ProfileQuery.PROJECTION,

                // Select only email addresses.
                Contacts.Data.MIMETYPE +
                        " = ?", new String[]{Email.CONTENT_ITEM_TYPE},

                // Show primary email addresses first. Note that there won't be
                // a primary email address if the user hasn't specified one.
                Contacts.Data.IS_PRIMARY + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        List<String> emails = new ArrayList<>();
        // For an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is shown.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // ADDRESS is index 0 of the projection, DATA1, which holds the address itself for
            // email rows.
            emails.add(cursor.getString(ProfileQuery.ADDRESS));
            cursor.moveToNext();
        }

        showEmailSuggestions(emails);
    }

    /**
     * Nothing to release: the adapter was built from a List of strings, not from the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }



    @Override
    public void onAnimationStart(Animation animation) {


    }

    @Override
    public void onAnimationEnd(Animation animation) {


    }

    @Override
    public void onAnimationRepeat(Animation animation) {


    }

    /**
     * super is not called, so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    // A sign-in still running goes with the screen, and so does its dialog.
    @Override
    protected void onDestroy() {
        // The array lets one loop cover all three steps; tasks that were never started are still
        // null and are skipped.
        for (AsyncTask<?, ?, ?> task : new AsyncTask<?, ?, ?>[] {customerTask, loginTask, userTabsTask}) {
            if (task != null) {
                task.cancel(true);
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }



    /**
     * Third step of the sign-in chain. It reads the customer id, user id and session token saved
     * by LoginTask, fetches the tabs, and waits for LoginResponseHandler before returning message.
     */
    class UserTabsTask extends AsyncTask<String, String, String> {

        int attempt;
        String message;
        boolean autoLogin;

        // Lets listeners outside this class reach the enclosing activity.
        final LoginActivityNew loginActivity = LoginActivityNew.this;

        // Counted down by LoginResponseHandler once the tabs are handled; it sets message to "Success" if they are saved.
        final CountDownLatch tabsHandled = new CountDownLatch(1);

        public UserTabsTask(int attemptNumber, String msg, boolean isAutoLogin) {
            attempt = attemptNumber;
            message = msg;
            autoLogin = isAutoLogin;
        }

        @Override
        protected void onPreExecute() {
            // Replaces the dialog that LoginTask just dismissed; setCancelable(false) keeps it up
            // until onPostExecute.
            progressDialog = new ProgressDialog(LoginActivityNew.this);
            progressDialog.setMessage("Fetching User Details...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String customerId = sessionManager.getCustomerId();

                int userID = sessionManager.getUserId();

                String urlString = baseUrl + "api/" + customerId + "/user/" + userID + "/menu/102/userTabs?15344815832220";

                Log.e("LoginActivity", "GetUserTabsTask URL is : " + urlString);
                ANRequest.GetRequestBuilder requestBuilder = null;

                requestBuilder = AndroidNetworking.get(urlString);

                requestBuilder.addHeaders("Session-Token", sessionManager.getSessionToken());
                requestBuilder.addHeaders("Content-Type", "application/json");
                requestBuilder.setTag("gavel_android");
                requestBuilder.setPriority(Priority.HIGH);
                // getAsString hands the response to the handler asynchronously. This worker thread
                // then blocks on the latch until the handler counts it down, and only after that
                // is message read.
                requestBuilder.build().getAsString(new LoginResponseHandler(this));
                tabsHandled.await();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }



        @Override
        protected void onPostExecute(String result) {

            progressDialog.dismiss();
            // The check is case-sensitive, so any value other than exactly "Success" gives the
            // "Login Failed" toast. That includes the "" passed in by LoginTask when a failure
            // happens before the await.
            if (!result.equals("Success")) {
                Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "Login Successfully", Toast.LENGTH_SHORT).show();
           Intent intent = new Intent(LoginActivityNew.this, UserHomeActivity.class);
            startActivity(intent);
            // finish drops the login screen from the back stack once the home screen has started.
            finish();


        }

    }


    /**
     * Second step: posts the encrypted email and password for the customer id, turns the decrypted
     * reply into a UserSession saved through sessionManager, and returns "Success" or the server's
     * message to onPostExecute.
     */
    private class LoginTask extends AsyncTask<String, String, String> {

        private final String email;
        private final String password;
        private final String customerId;
        LoginTask(String _email, String _password, String _customerId) {
            email = _email;
            password = _password;
            customerId = _customerId;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoginActivityNew.this);
            progressDialog.setMessage("Authenticating User...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String resultMsg = "Login Failed";
            try {
                // commit writes synchronously, which happens here on the worker thread rather than
                // the UI thread.
                SharedPreferences.Editor userInfo = getSharedPreferences("USER_INFO_PREFS", MODE_PRIVATE).edit();
                userInfo.putString("current_user_email", email);
                userInfo.remove("current_user_pass");
                userInfo.commit();

                String sessionTokenRaw = email + ":" + UUID.randomUUID(), sessionToken = "";
                String emailRaw = email, emailPlusEncrypted = "";
                String passRaw = password, passPlusEncrypted = "";

                // Newlines are stripped from each encrypted value because the token goes into a
                // header, where OkHttp rejects line breaks, and the other two are spliced into a
                // hand-built JSON string.
                sessionToken  = crypto.encrypt(sessionTokenRaw).replace("\n","");
                emailPlusEncrypted  = crypto.encrypt(emailRaw).replace("\n","");
                passPlusEncrypted  = crypto.encrypt(passRaw).replace("\n","");

                Log.d("LoginActivity", "Encrypted Session Token created");

                OkHttpClient client = new OkHttpClient();

                MediaType mediaType = MediaType.parse("application/json");
                // The JSON is built by concatenation, so it depends on the encrypted values
                // containing no double quotes or backslashes.
                RequestBody body = RequestBody.create(mediaType, "{\r\n" +
                        "  \"email\": \""+emailPlusEncrypted+"\",\r\n" +
                        "  \"password\": \""+passPlusEncrypted+"\"\r\n" +
                        "}\r\n");

                Request.Builder builder = new Request.Builder();

                builder.url(baseUrl + "api/" + customerId + "/user/login");
                builder.post(body);
                // This same encrypted token is put on mUser below, and UserTabsTask later sends
                // sessionManager's token as Session-Token.
                builder.addHeader("session-token", sessionToken);
                builder.addHeader("content-type", "application/json");
                builder.addHeader("cache-control", "no-cache");
                builder.addHeader("postman-token", "a3bfacbb-3cd8-31ec-5d25-09a2987536af");

                Request request = builder.build();

                Response response = client.newCall(request).execute();

                if(response.code() == 200) {

                    // Every double quote is removed from the body before decryption. The decrypted
                    // text must then be a JSON object, or the catch leaves "Login Failed".
                    String responseStr = response.body().string().replaceAll("\"", "");

                    String responseDecrypted = crypto.decrypt(responseStr);

                    JSONObject userDetails = new JSONObject(responseDecrypted);

                    UserSession mUser = new UserSession();

                    // Each getInt or getString throws JSONException when its key is missing, which
                    // skips the saving and returns "Login Failed".
                    mUser.userId = userDetails.getInt("userId");
                    mUser.userName = userDetails.getString("userName");
                    mUser.email = userDetails.getString("email");
                    mUser.userActive = userDetails.getInt("userActive");
                    mUser.groupName = userDetails.getString("groupName");
                    mUser.customerName = userDetails.getString("customerName");
                    mUser.customerLogoLocation = userDetails.getString("customerLogoLocation");
                    mUser.userTimezone = userDetails.getString("userTimezone");
                    mUser.userTimezoneLabel = userDetails.getString("userTimezoneLabel");
                    mUser.sessionToken = sessionToken;
                    mUser.customerId = customerId;

                    JSONArray menuDetails = userDetails.getJSONArray("menus");
                    // menus is set only when the array has entries; an empty array leaves the
                    // UserSession default.
                    if(menuDetails.length() > 0) {

                        ArrayList<UserMenuItem> menuItems = new ArrayList<UserMenuItem>();

                        for (int i = 0; i < menuDetails.length(); i++) {
                            JSONObject arrObj = menuDetails.getJSONObject(i);

                            UserMenuItem menuItem = new UserMenuItem();

                            menuItem.id = arrObj.getInt("id");
                            menuItem.name = arrObj.getString("name");
                            menuItem.uiCode = arrObj.getString("uiCode");
                            menuItem.parentId = arrObj.getInt("parentId");

                            menuItem.createdBy = arrObj.getString("createdBy");
                            menuItem.createdDate = arrObj.getLong("createdDate");
                            menuItem.modifiedBy = arrObj.getString("modifidedBy");
                            menuItem.modifiedDate = arrObj.getLong("modifiedDate");

                            menuItems.add(menuItem);
                        }

                        mUser.menus = menuItems;
                    }

                    // The session is cleared and replaced only after the whole reply has parsed,
                    // so a malformed reply leaves the previous session untouched.
                    sessionManager.clearSession();
                    sessionManager.saveUser(mUser);

                    resultMsg =  "Success";
                }else {
                    String responseStr = response.body().string().replaceAll("\"", "");

                    String responseDecrypted = crypto.decrypt(responseStr);

                    JSONObject userDetails = new JSONObject(responseDecrypted);

                    // A non-200 reply must decrypt to JSON with a Response key, whose text becomes
                    // the toast; otherwise the catch keeps "Login Failed".
                    resultMsg =  userDetails.getString("Response");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultMsg;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(final String result) {


            progressDialog.dismiss();

            // Success moves on to UserTabsTask with an empty message, so only that task's handler
            // can turn its result into "Success".
            if(result.equalsIgnoreCase("Success")){

                userTabsTask = new UserTabsTask(0, "", false);
                userTabsTask.execute();
            }else
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

        }

    }


    private interface ProfileQuery {
        /**
         * ADDRESS below indexes this array, so the column order must stay as it is.
         */
        public static final String[] PROJECTION = {
                Contacts.Data.DATA1,
                Contacts.Data.IS_PRIMARY,
        };

        public static final int ADDRESS = 0;
    }



    /**
     * Fetches the customer id on a background thread and then starts the login task.
     */
    private class CustomerTask extends AsyncTask<String, String, String> {

        /**
         * customerId is set only in doInBackground and is read in onPostExecute, after the
         * background work has finished.
         */
        String email = "", password = "", customerId = "";

        public CustomerTask(String email,String password){

            this.email = email;
            this.password = password;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(LoginActivityNew.this);
            progressDialog.setMessage("Fetching Customer details...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String resultMsg = "Failed";

            try {
                OkHttpClient client = new OkHttpClient();

                Request.Builder builder = new Request.Builder();

                // A GET of baseUrl plus ApiEndpoints.CUSTOMER_PATH, sent without a session token.
                // The decrypted reply must be a JSON object with an id.
                builder.url(baseUrl +  ApiEndpoints.CUSTOMER_PATH );
                builder.get();
                builder.addHeader("content-type", "application/json");
                builder.addHeader("cache-control", "no-cache");

                Request request = builder.build();

                Response response = client.newCall(request).execute();

                if(response.code() == 200) {

                    String responseStr = response.body().string().replaceAll("\"", "");

                    String responseDecrypted = crypto.decrypt(responseStr);

                    JSONObject customers = new JSONObject(responseDecrypted);

                    // toString turns a numeric or a string id into text, so 12 becomes "12", which
                    // then goes into the login URL.
                    customerId =  customers.get("id").toString();
                    resultMsg = "Success";

                }
                else {
                    // Closes the unread body on failure; the 200 branch consumes it through
                    // string() instead.
                    response.close();
                    resultMsg = "Failed";
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any exception leaves "Failed", which onPostExecute shows as the toast.
            return resultMsg;
        }

        @Override
        protected void onProgressUpdate(String... values) {

        }

        @Override
        protected void onPostExecute(final String result) {


            progressDialog.dismiss();

            // Success hands the email, password and fetched id to LoginTask; anything else shows
            // "Failed" and the chain stops.
            if(result.equalsIgnoreCase("Success")){

                loginTask = new LoginTask(email, password, customerId);
                loginTask.execute();

            }else
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();

        }

    }

}
