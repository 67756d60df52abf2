/*
 * Shows the details of one bug or change-request record and its actions. The record lives in the
 * shared list AppConstant.bugcrResponces. On the list path the record is picked by the index in
 * AppConstant.onclickbugcr and needs no request. When AppConstant.notification_message is longer
 * than 4 characters, the record is first fetched from the server and the list is replaced.
 * Binding_data colours the status badge and then calls initialize_component, which fills the text
 * views and wires the buttons. The buttons open the remarks screen, open upload pages in a
 * browser, or download an attachment through DownloadFileFromURL. After a button sets
 * AppConstant.onclick_browser, each later onStart re-fetches the record by AppConstant.bugcrid and
 * rebinds it.
 */
package com.teltavan;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.OpenDownloadFile;
import com.teltavan.Helper.SharedPref;
import com.teltavan.Responce.BugcrResp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class BugcrdescriptionActivity extends AppCompatActivity {

    /**
     * Holds the last parsed server response; its list replaces AppConstant.bugcrResponces in
     * Bugcr_responces.
     */
    BugcrResp bugcrResp;
    String from_date,todate;
    String rgb_type;
    /**
     * Comes from the intent. On the notification path it is overwritten with the client id of the
     * fetched record, and the upload URLs and the remarks screen use it.
     */
    String clientid="";
    LinearLayout lay_status;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted by the
     * progress thread in showDialog touch views on that thread.
     */
    Handler handler = new Handler();
    ProgressBar progress_bar;
    TextView text_progress;
    String fileshow;
    /**
     * Progress value from 0 to 100 shared by three writers: the counting thread in showDialog, its
     * posted UI updates, and onProgressUpdate of the download task.
     */
    int status = 0;
    Dialog dialog;
    String filepath_ID;
    /**
     * Set to 1 only by the notification request; Bugcr_responces then copies the client id from
     * the fetched record.
     */
    int notification_value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bugcrdescription);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent=getIntent();
        clientid=intent.getStringExtra("client_id");
        // The notification type wins over the intent extra whenever a notification message is
        // pending. postrequest_notificationDetails later sets rgb_type from AppConstant.type
        // again.
        rgb_type=AppConstant.notification_message.length() > 4 ? AppConstant.type : intent.getStringExtra("Type");
        from_date=intent.getStringExtra("FromDate");
        todate=intent.getStringExtra("ToDate");
        System.out.println("data-ccc--"+clientid+" "+rgb_type);
        // Any type other than "B" (any case) is labelled CR. The label is read later for the
        // title, the visible buttons and the upload URLs.
        if(rgb_type.equalsIgnoreCase("B")){
            AppConstant.rgb_selection = "Bug";
        }else{
            AppConstant.rgb_selection = "CR";
        }
        getSupportActionBar().setTitle("Detail "+AppConstant.rgb_selection+" Report");
        // The notification path binds nothing now. Views are filled only when the response
        // arrives, and any exception thrown while building the request is swallowed.
        if (AppConstant.notification_message.length() > 4)
        {
            try {
                postrequest_notificationDetails();
            }catch (Exception e)
            {

            }
        }
        else {
            System.out.println("data-oo--");
            // The list path reads the record already held in the shared list at the index chosen
            // earlier, so no request is made.
            position = AppConstant.onclickbugcr;
            Binding_data();
        }
    }

    /**
     * Index into AppConstant.bugcrResponces for every read in this class. Each refetch resets it
     * to 0, so the fetched record is read from the first entry.
     */
    int position = 0;
    int previouslength = 0;
    String colorcode = "";

    /**
     * Status matching ignores case, so "inprocess" takes the "InProcess" branch. Any status not
     * listed gets the last colour. The colour fills an oval drawable and also draws its 4-pixel
     * stroke. The method ends by calling initialize_component.
     */
    private void Binding_data() {
        System.out.println("data---ttpp-"+position);
        String statusval = AppConstant.bugcrResponces.get(position).getStatus();
        if (statusval.equalsIgnoreCase("Pending")) {
            colorcode = "#FB0001";
        } else if (statusval.equalsIgnoreCase("Assigned")) {
            colorcode = "#FF27FF";
        } else if (statusval.equalsIgnoreCase("InProcess")) {
            colorcode = "#FFA500";
        } else if (statusval.equalsIgnoreCase("readyForQa")) {
            colorcode = "#008004";
        } else if (statusval.equalsIgnoreCase("readyForUat")) {
            colorcode = "#A42A2B";
        } else if (statusval.equalsIgnoreCase("Accepted&Fixed")) {
            colorcode = "#0000FF";
        } else {
            colorcode = "#000000";
        }

        lay_status = findViewById(R.id.lay_status);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.parseColor(colorcode));
        gd.setStroke(4, Color.parseColor(colorcode));
        lay_status.setBackground(gd);
        initialize_component();
    }

    /**
     * Reads every shown field from the entry at position. It can run again after a refetch,
     * because setText and setOnClickListener replace the earlier text and listeners.
     */
    private void initialize_component() {
        TextView text_heading = (TextView) findViewById(R.id.text_heading);
        TextView text_status = (TextView) findViewById(R.id.text_status);
        TextView text_id = (TextView) findViewById(R.id.text_id);
        TextView text_mname = (TextView) findViewById(R.id.text_mname);
        TextView text_requestedby = (TextView) findViewById(R.id.text_requestedby);
        TextView text_priority = (TextView) findViewById(R.id.text_priority);

        text_heading.setText(AppConstant.bugcrResponces.get(position).getRequestedBy());

        // The id label tests rgb_type for "C", but the type-of-change label tests rgb_selection.
        // For example, type "X" maps to "CR" in onCreate, yet here it gets "Bug Id:" with "Type of
        // change:".
        if(rgb_type.equalsIgnoreCase("C"))
        {
            text_id.setText("CR Id: " + AppConstant.bugcrResponces.get(position).getChangerequestid());
        }
        else
        {
            text_id.setText("Bug Id: " + AppConstant.bugcrResponces.get(position).getChangerequestid());
        }
        text_mname.setText("Module Name: " + AppConstant.bugcrResponces.get(position).getModuleName());
        text_status.setText(AppConstant.bugcrResponces.get(position).getStatus());
        text_priority.setText("Priority: " + AppConstant.bugcrResponces.get(position).getPriority());

        TextView text_submitedby = (TextView) findViewById(R.id.text_submitedby);
        TextView text_type_ofchange = (TextView) findViewById(R.id.text_type_ofchange);
        TextView text_completion = (TextView) findViewById(R.id.text_completion);
        TextView text_date = (TextView) findViewById(R.id.text_date);

        text_submitedby.setText("Submitted By: " + AppConstant.bugcrResponces.get(position).getSubmittedby() + " | " + AppConstant.bugcrResponces.get(position).getSubmitDate());
        if (AppConstant.rgb_selection.equalsIgnoreCase("Bug")) {
            text_type_ofchange.setText("Bug Type: " + AppConstant.bugcrResponces.get(position).getTypeofchange());
        } else {
            text_type_ofchange.setText("Type of change: " + AppConstant.bugcrResponces.get(position).getTypeofchange());
        }
        text_completion.setText("Completion Date: " + AppConstant.bugcrResponces.get(position).getCompletionDate());
        text_date.setText(AppConstant.bugcrResponces.get(position).getAssignedDate());

        TextView txt_changedescription = (TextView) findViewById(R.id.text_description);
        txt_changedescription.setText(AppConstant.bugcrResponces.get(position).getChangeDescription());

        MaterialButton btn_remarks = (MaterialButton) findViewById(R.id.btn_remarks);
        MaterialButton btn_uploadsrs = (MaterialButton) findViewById(R.id.btn_uploadsrs);
        MaterialButton btn_uploadtestcase = (MaterialButton) findViewById(R.id.btn_uploadtestcase);
        MaterialButton btn_downloadtestcase = (MaterialButton) findViewById(R.id.btn_downloadtestcase);
        MaterialButton btn_downloadhelp = (MaterialButton) findViewById(R.id.btn_downloadhelp);

        // Later visibility steps override earlier ones. For a Bug record whose TestCasesPathStatus
        // is not "No", the step below makes the test-case download button visible again.
        if (AppConstant.rgb_selection.equalsIgnoreCase("Bug")) {
            btn_uploadtestcase.setVisibility(View.GONE);
            btn_downloadtestcase.setVisibility(View.GONE);
        }

        if (AppConstant.bugcrResponces.get(position).getSRSFilePathStatus().equalsIgnoreCase("No"))
            btn_downloadhelp.setVisibility(View.GONE);
        else
            btn_downloadhelp.setVisibility(View.VISIBLE);

        if (AppConstant.bugcrResponces.get(position).getTestCasesPathStatus().equalsIgnoreCase("No")) {
            btn_downloadtestcase.setVisibility(View.GONE);
        }
        else
            btn_downloadtestcase.setVisibility(View.VISIBLE);

        SharedPref pref = new SharedPref(BugcrdescriptionActivity.this);
        // Runs last, so for user type "37" the upload and test-case buttons stay hidden whatever
        // was decided above.
        if (pref.getUser_type().equalsIgnoreCase("37")) {
            btn_uploadsrs.setVisibility(View.GONE);
            btn_uploadtestcase.setVisibility(View.GONE);
            btn_downloadtestcase.setVisibility(View.GONE);
        }

        btn_remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the record id and a non-empty onclick_browser. When the user comes back,
                // onStart re-fetches this record and shows any new remarks.
                AppConstant.bugcrid = AppConstant.bugcrResponces.get(position).getChangerequestid();
                previouslength = AppConstant.bugcrResponces.size();
                AppConstant.onclick_browser = "click";
                Intent intent = new Intent(BugcrdescriptionActivity.this, RemarksActivity.class);
                intent.putExtra("client_id",clientid);
                intent.putExtra("requestid",AppConstant.bugcrResponces.get(position).getChangerequestid());
                startActivity(intent);
            }
        });

        btn_uploadsrs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.bugcrid = AppConstant.bugcrResponces.get(position).getChangerequestid();
                previouslength = AppConstant.bugcrResponces.size();
                AppConstant.onclick_browser = "click";
                // The query carries the upper-cased label ("BUG" or "CR"), the record id and the
                // client id. The page opens in an external browser via ACTION_VIEW, and onStart
                // refreshes the record on return.
                String url = "https://portal.example/UserForm/Pages/UploadSRSNew.aspx?Type=" + AppConstant.rgb_selection.toUpperCase() + "&CRID=" + AppConstant.bugcrResponces.get(position).getChangerequestid()+"&ClientID="+clientid;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        btn_uploadtestcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.bugcrid = AppConstant.bugcrResponces.get(position).getChangerequestid();
                previouslength = AppConstant.bugcrResponces.size();
                AppConstant.onclick_browser = "click";
                // Same flow as the SRS upload, only to the test-case upload page. The button is
                // visible only for CR records and for users not of type "37".
                String url = "https://portal.example/UserForm/Pages/UploadTestCaseNew.aspx?Type=" + AppConstant.rgb_selection.toUpperCase() + "&CRID=" + AppConstant.bugcrResponces.get(position).getChangerequestid()+"&ClientID="+clientid;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        });

        btn_downloadhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local file name is the last '/'-separated segment of the path; for example,
                // "files/docs/spec.pdf" gives "spec.pdf". fileshow names the saved file and
                // appears in messages. filepath_ID is the URL that doInBackground downloads.
                filepath_ID = AppConstant.bugcrResponces.get(position).getSRSFilePath();
                String[] separated = filepath_ID.split("/");
                System.out.println("separatedseparated*****************" + separated.length);
                fileshow = separated[separated.length - 1];

                new DownloadFileFromURL().execute(filepath_ID);
            }
        });

        btn_downloadtestcase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the SRS download, using the test-case path. The saved file goes to the
                // same folder.
                filepath_ID = AppConstant.bugcrResponces.get(position).getTestCasesPath();
                String[] separated = filepath_ID.split("/");
                System.out.println("separatedseparated*****************" + separated.length);
                fileshow = separated[separated.length - 1];
                new DownloadFileFromURL().execute(filepath_ID);
            }
        });
        String remark = AppConstant.bugcrResponces.get(position).getRemarks();
        // Splits only at commas followed by at most one more comma, so only the last two commas
        // divide the string. For example, "ok, done,X,Y" gives ["ok, done", "X", "Y"]: text,
        // posted-on and remark-by, with commas inside the remark text kept.
        String[] remarks_val = remark.split(",(?=([^,]*,)?[^,]*$)");
        TextView text_remarkby = (TextView) findViewById(R.id.text_remarkby);
        TextView text_postedon = (TextView) findViewById(R.id.text_postedon);
        TextView text_remarktext = (TextView) findViewById(R.id.text_remarktext);
        TextView text_noremark = (TextView) findViewById(R.id.text_noremark);
        TextView text_viewmore=(TextView)findViewById(R.id.text_viewmore);

        // A remark with fewer than two commas yields at most two parts. It is treated as no
        // remark, and the "no remark" view is shown.
        if (remarks_val.length > 2) {
            text_noremark.setVisibility(View.GONE);
            text_postedon.setVisibility(View.VISIBLE);
            text_remarktext.setVisibility(View.VISIBLE);
            text_remarkby.setText("Remark By: " + remarks_val[2]);
            text_postedon.setText("Posted on: " + remarks_val[1]);
            Spannable WordtoSpan = new SpannableString("Remark: " + remarks_val[0]);
            // Colours only indices 0 to 6, the seven characters of "Remark:", leaving the remark
            // text in the default colour.
            WordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#D80E0E")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_remarktext.setText(WordtoSpan);
        } else {
            text_noremark.setVisibility(View.VISIBLE);
            text_postedon.setVisibility(View.GONE);
            text_remarktext.setVisibility(View.GONE);
        }

        text_viewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "View more" reuses the remarks button handler, so it also sets the shared id and
                // the refresh flag.
                btn_remarks.performClick();
            }
        });
    }

    /**
     * Re-fetches whenever onclick_browser is non-empty. After the request is enqueued the flag is
     * set to "fragment", which is also non-empty, so later starts fetch again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("data--cc-"+AppConstant.onclick_browser.length());
        if(AppConstant.onclick_browser.length()>0) {
            try {
                // Reset before the request because the fetched list replaces the shared list, and
                // binding then reads index 0.
                position = 0;
                postrequest();
                AppConstant.onclick_browser = "fragment";
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts a multipart form with the type and AppConstant.bugcrid to the detail endpoint.
     * OkHttp's enqueue runs the callbacks on a worker thread, so the body is read there and
     * parsing is handed to the UI thread.
     */
    private void postrequest() throws IOException {
        String url = AppConstant.BaseUrl + "GetBugCrDetail";
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("BugCRID", AppConstant.bugcrid)
                .build();
        System.out.println("data-bbbbb-"+from_date+" "+todate+" "+clientid+" "+rgb_type);
        Request request = new Request.Builder().url(url).post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported through ConnectionDetector.failed, and the screen
                // keeps its previous content.
                ConnectionDetector.failed(BugcrdescriptionActivity.this, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and may block. That is done here on
                // OkHttp's worker thread, not on the UI thread.
                final String mMessage = response.body().string();
                System.out.println("data-aaa-" + mMessage);
                BugcrdescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bugcr_responces(mMessage);
                    }
                });
            }
        });
    }

    /**
     * Already runs on the UI thread, so runOnUiThread executes the binding at once inside this
     * try. Bad JSON, a missing list or an empty list (get(position) fails) therefore all end in
     * ConnectionDetector.failed.
     */
    private void Bugcr_responces(String mMessage) {
        try {
            // Parsing into a JSONObject first rejects a body that is not a JSON object before Gson
            // maps it.
            JSONObject obj = new JSONObject(mMessage);
            bugcrResp = new Gson().fromJson(obj.toString(), BugcrResp.class);
            if(notification_value==1)
            {
                clientid=bugcrResp.getResponces().get(position).getClientId();
            }
            // Replaces the shared list, so other screens that read AppConstant.bugcrResponces see
            // the refreshed data.
            AppConstant.bugcrResponces = bugcrResp.getResponces();
            System.out.println("data---"+bugcrResp.getResponces().size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    System.out.println("data---tt-"+AppConstant.bugcrResponces.get(0).getTestCasesPathStatus());
                    Binding_data();
                    initialize_component();
                }
            });
        }
        catch (Exception e)
        {
            ConnectionDetector.failed(BugcrdescriptionActivity.this, null);
        }
    }

    /**
     * Notification variant of postrequest. It forces rgb_type to AppConstant.type so the labels
     * match the request, and it marks the response so the client id is taken from the record.
     */
    private void postrequest_notificationDetails() throws IOException {
        rgb_type=AppConstant.type;
        String url = AppConstant.BaseUrl + "GetBugCrDetail";
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", AppConstant.type)
                .addFormDataPart("BugCRID", AppConstant.bugcrid)
                .build();
        System.out.println("data--"+AppConstant.bugcrid+" "+todate+" "+clientid);
        Request request = new Request.Builder().url(url).post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(BugcrdescriptionActivity.this, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data-tttt-" + mMessage);
                BugcrdescriptionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set before parsing because Bugcr_responces checks notification_value to
                        // copy the client id.
                        notification_value=1;
                        previouslength=1;
                        Bugcr_responces(mMessage);
                    }
                });
            }
        });
    }

    /**
     * Shows a non-cancelable dialog with a progress bar. A background thread adds 1 to status
     * every 200 ms and posts each value to the bar and label. Real download percentages from
     * onProgressUpdate overwrite status, so the count jumps; for example, at 40 a reported 75
     * makes the next step 76. A posted update that reads 100 resets status to 0.
     */
    public void showDialog(Activity activity, String msg){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.downloaddailog);
        progress_bar=dialog.findViewById(R.id.progress_horizontal);
        text_progress=dialog.findViewById(R.id.value123);
        dialog.show();
        // Widens the window to the full screen width with content height after the dialog is
        // shown.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.WRAP_CONTENT);
        status = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (status < 100) {

                    status += 1;
                    // Update the progress bar and display the
                    //current value in the text view
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.setProgress(status);
                            text_progress.setText(String.valueOf(status));
                            if(status==100)
                            {
                                status=0;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows a non-cancelable message with an Ok button. The button closes the dialog; changing the
     * builder's cancelable flag affects only dialogs built from it afterwards.
     */
    public void AlertDialog(String msg) {
        MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(this);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clearing the message makes the next open of this screen take the list path, because
        // onCreate needs more than 4 characters to fetch by notification.
        AppConstant.notification_message="";
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow behaves like Back, so it also clears the pending notification
        // message.
        onBackPressed();
        return true;
    }

    /**
     * Downloads the file named by filepath_ID. onPreExecute shows the progress dialog on the UI
     * thread. doInBackground copies the bytes into app-specific external storage and reports
     * percentages. onPostExecute closes the dialog and either reports a failure or offers to open
     * the file.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(BugcrdescriptionActivity.this, "");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Reads the filepath_ID field rather than f_url; both click handlers pass that
                // same field, so the values agree.
                URL url = new URL(filepath_ID);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                File folder_MIS = new File(getExternalFilesDir(null) + "/MIS/Bug/");
                // mkdirs creates the missing parent folders; if the folder already exists, nothing
                // changes.
                folder_MIS.mkdirs();
                File file = new File(folder_MIS, fileshow);
                // Output stream to write file; both streams close when the block ends
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known....
                        // After this onProgressUpdate will be called
                        // writing data to file
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }
                    // flushing output
                    output.flush();
                    // A non-null return means success. Every exception path falls through to
                    // return null, which onPostExecute reports as a failed download.
                    return fileshow;
                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                }
            } catch (Exception e) {
                // Catches failures that happen before the file streams open, such as a malformed
                // URL or a failed connect.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            status = Integer.parseInt(progress[0]);
        }
        @Override
        protected void onPostExecute(String file_url) {
            // Dismissed first, so the progress dialog never stays up behind the result message.
            dialog.dismiss();
            // null: the download failed
            if (file_url == null) {
                Toast.makeText(BugcrdescriptionActivity.this, "Unable to download " + fileshow, Toast.LENGTH_LONG).show();
                return;
            }
            // The prompt cannot be cancelled outside its buttons. Open rebuilds the same path
            // doInBackground wrote to and hands that file to OpenDownloadFile; any exception
            // becomes a toast.
            MaterialAlertDialogBuilder builder=new MaterialAlertDialogBuilder(BugcrdescriptionActivity.this);
            builder.setTitle("File downloaded.")
                    .setMessage("Do you want to open the file "+fileshow.toUpperCase()+"?")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            String path_type = getExternalFilesDir(null) + "/MIS/Bug/" + fileshow;
                            File file1 = new File(path_type);
                            try {
                                new OpenDownloadFile(BugcrdescriptionActivity.this, file1);
                            } catch (Exception e) {
                                System.out.println("data--" + e.toString());
                                Toast.makeText(BugcrdescriptionActivity.this, "Unable to open " + fileshow, Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the prompt; the downloaded file stays in the
                            // folder.
                            dialog.dismiss();
                        }
                    }).show();
        }
    }
}
