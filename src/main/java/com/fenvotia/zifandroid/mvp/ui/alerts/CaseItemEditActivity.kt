/*
 * Shows an edit form for one case and sends the edited status, notes and reference to the server.
 * onCreate fills the form and the status, notes, reference, caseId and position fields from intent
 * extras, then hands the save and cancel buttons to listener objects built with this activity.
 * UpdateCaseTask reads those activity fields rather than the widgets, so they must hold the values
 * to send before it runs. onPreExecute shows the progress bar, doInBackground issues a PUT, and
 * onPostExecute hides the bar and, on success, returns the values to the caller with RESULT_OK.
 */
package com.fenvotia.zifandroid.mvp.ui.alerts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.fenvotia.zifandroid.R
import com.fenvotia.zifandroid.mvp.data.local.SessionManager
import com.fenvotia.zifandroid.mvp.utils.CaseHelper
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

class CaseItemEditActivity : AppCompatActivity() {
    lateinit var progressBar: ProgressBar
    lateinit var sessionManager: SessionManager
    lateinit var caseHelper: CaseHelper

    /**
     * Set only in onCreate from extras; position is passed back unchanged in the result intent so
     * the caller can find the edited row.
     */
    var position: Int = 0
        private set
    var caseId: String = ""
        private set

    lateinit var statusSpinner: Spinner
    lateinit var notesText: EditText
    lateinit var referenceText: EditText
    lateinit var save: Button
    lateinit var cancel: Button

    /**
     * These fields feed both the PUT body and the result intent. They start from the extras and
     * are public, so code outside this class can change them before the task runs.
     */
    var status = ""
    var notes = ""
    var reference = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_case_item_edit)

        caseHelper = CaseHelper()
        progressBar = findViewById(R.id.progressBar)
        statusSpinner = findViewById(R.id.status)
        notesText = findViewById(R.id.notes)
        referenceText = findViewById(R.id.reference)
        save = findViewById(R.id.save_btn)
        cancel = findViewById(R.id.cancel_btn)

        // The mapping below relies on the order of R.array.status_array. Index 0 is never picked
        // by that mapping, so an unmatched status keeps the spinner's default selection.
        ArrayAdapter.createFromResource(
            applicationContext!!, R.array.status_array,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            statusSpinner.adapter = adapter
        }

        statusSpinner.onItemSelectedListener = NoOpItemSelectedListener()

        // Each string extra is forced with !!, so a missing key throws and onCreate fails. With no
        // extras at all, the fields stay empty and the title reads "EDIT - ".
        intent.extras?.let{
            status = it.getString("case_status")!!
            notes =  it.getString("notes")!!
            reference =  it.getString("reference")!!
            caseId = it.getString("case_id")!!
            position = it.getInt("position")
            notesText.setText(notes)
            referenceText.setText(reference)
            // The match is exact and case-sensitive. For example, "Assigned" selects index 2, but
            // "assigned" matches nothing.
            if (status == "New") {
                statusSpinner.setSelection(1, true)
            } else if (status == "Assigned") {
                statusSpinner.setSelection(2, true)
            } else if (status == "InProgress") {
                statusSpinner.setSelection(3, true)
            } else if (status == "Closed") {
                statusSpinner.setSelection(4, true)
            }

        }
        save.setOnClickListener (CaseItemSaveListener(this))
        cancel.setOnClickListener (CaseItemCancelListener(this))

        supportActionBar!!.title = "EDIT - $caseId"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * Finishing without setResult leaves the caller with RESULT_CANCELED, and the same holds for
     * the up button.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * This is called from onPostExecute, so the keyboard closes once the request completes.
     */
    fun hideKeyboard() {
        // Only when some view has focus:
        currentFocus?.let { view ->
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /*
    * Sends the edited case status, notes and reference to the server*/
    @SuppressLint("StaticFieldLeak")
    inner class UpdateCaseTask: AsyncTask<String, Void, String>() {

        @SuppressLint("DefaultLocale")
        override fun doInBackground(vararg params: String): String {
            var result = ""
            try {
                // sessionManager is first assigned here on the background thread, not in onCreate,
                // so it is uninitialized until a task runs.
                sessionManager = SessionManager(this@CaseItemEditActivity.applicationContext)
                val baseUrl = sessionManager.baseUrl
                val customerId = sessionManager.customerId
                val userId = sessionManager.userId;
                val userEmail = sessionManager.userEmail

                // No separator is inserted after baseUrl, so the stored base URL must already end
                // with a slash.
                val urlString = "${baseUrl}api/$customerId/user/$userId/alerts/cases/$caseId"

                val client =  OkHttpClient()
                val mediaType = MediaType.parse("application/json")
                // JSONObject.quote wraps each value in quotes and escapes it, so quotes or
                // newlines in notes cannot break the JSON body.
                val body = RequestBody.create(mediaType,
                        "{\n\"gavelCaseStatus\":${JSONObject.quote(this@CaseItemEditActivity.status)},\n\"gavelCaseUpdatedBy\":${JSONObject.quote(userEmail)},\n\"notes\":${JSONObject.quote(notes)},\n\"referenceNumber\":${JSONObject.quote(reference)}\n}")

                val request = Request.Builder()
                    .url(urlString)
                    .put(body)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Session-Token",sessionManager.sessionToken)
                    .addHeader("Accept","*/*")
                    .addHeader("Connection","keep-alive")
                    .addHeader("cache-control","no-cache")
                    .build()
                // Closing the response right away is fine here because only the status code is
                // read afterwards. Only exactly 200 counts as success, so a 204 would be reported
                // as failed.
                var response = client.newCall(request).execute()
                response.close()

                if (response.code() == 200) {
                    result = "success"

                }else{
                    result = "failed"
                }
            }catch (e:Exception){
                // On any exception, result stays "", which onPostExecute treats the same as
                // "failed".
                Log.d("InputStream", e.toString())
            }
            return result
        }

        /**
         * This runs on the main thread, so it can touch views and finish the activity.
         */
        override fun onPostExecute(result: String) {
            super.onPostExecute(result)
            try {
                progressBar.visibility = View.GONE
                hideKeyboard()
                if(result == "success"){
                    Toast.makeText(
                        this@CaseItemEditActivity.applicationContext,
                        "Updated Successfully",
                        Toast.LENGTH_SHORT
                    ).show()

                    // The result keys differ from the input keys: status comes back as "status",
                    // not "case_status".
                    val intent = Intent()
                    intent.putExtra("position", position)
                    intent.putExtra("status", this@CaseItemEditActivity.status)
                    intent.putExtra("notes", notes)
                    intent.putExtra("reference", reference)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }else{
                    Toast.makeText(
                       applicationContext,
                        "Updation Failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: Exception) {
                Log.e("CaseHistoryActivity", e.toString())
            }
        }

        /**
         * This runs on the main thread before doInBackground starts.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            progressBar.visibility = View.VISIBLE
        }

    }

}
