/*
 * Lists bugs or change requests fetched from the server for filters passed in the launching
 * intent, and downloads the files attached to them. onCreate reads the filters and postrequest
 * posts them as a multipart form along with the stored user type and id. Bugcr_responces then
 * parses the reply into bugcrResp and the parallel lists that BugcrAdapter binds by position. A
 * row's download icon sets filepath_ID and fileshow, and DownloadFileFromURL then saves the file
 * under MIS/Bug/ in the app's external files folder while a dialog shows progress through the
 * shared status field. Zip files are unpacked by unpackZip, whose entry paths are checked by
 * zipEntryTarget, and the image viewer opens; other files go to OpenDownloadFile.
 */
package com.teltavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.gson.Gson;
import com.teltavan.BugcrdescriptionActivity;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.OpenDownloadFile;
import com.teltavan.Helper.SharedPref;
import com.teltavan.ImageviewActivity;
import com.teltavan.R;
import com.teltavan.Responce.BugcrResp;
import com.teltavan.entities.BugcrResponces;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DashboardviewcrActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    BugcrAdapter bugcrAdapter;
    /**
     * Parsed server reply; the adapter reads each row's status, dates, module, priority and file
     * path from it at the row's position.
     */
    BugcrResp bugcrResp;
    /**
     * Filter extras from the launching intent; they are sent with the request and passed on
     * unchanged to the detail screen. A Type of "B" labels rows as bugs, and any other value
     * labels them as CRs.
     */
    String rgb_type = "";
    String from_date, selected_bugcr;
    int selected_calender = 0;
    String todate, status_str = "";
    String client_id;
    /**
     * Change request ids, one per item of bugcrResp.getResponces() and in the same order; this
     * list is the adapter's data, so its size is the row count.
     */
    ArrayList<String> bug_details;
    private ProgressDialog progress;

    String fileshow;
    String updatetype;
    String filepath_ID;
    Dialog dialog;
    ProgressBar pd;
    ProgressBar progress_bar;
    TextView text_progress;
    /**
     * Progress percentage (0 to 100) shared between the timer thread in showDialog and
     * onProgressUpdate; the dialog's bar and text show whichever value was written last.
     */
    int status = 0;
    /**
     * Created when the activity is built on the main thread, so the Runnables posted to it update
     * the progress views on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Ids of rows whose checkbox is ticked, while checkbox_status remembers each row's tick so
     * recycled view holders show the right state.
     */
    ArrayList<String> selected_crid;
    ArrayList<Boolean> checkbox_status;
    MaterialRadioButton rgb_bug, rgb_cr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboardviewcr);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_list);
        RecyclerView.LayoutManager layoutMgr = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutMgr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("View Bug/CR");

        Intent intent = getIntent();
        rgb_type = intent.getStringExtra("Type");
        from_date = intent.getStringExtra("FromDate");
        todate = intent.getStringExtra("ToDate");
        client_id = intent.getStringExtra("Clientid");
        status_str = intent.getStringExtra("Status");
        // ISCONNECTED is checked once at launch. With no connection, only a toast is shown, no
        // request is sent and the list stays empty.
        if (new ConnectionDetector(getApplicationContext()).ISCONNECTED) {
            try {
               postrequest();
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("data--aabb--" + e.toString());
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Shows the blocking progress dialog and sends the request without waiting for it.
     * showprogressbar(false) is called from onFailure and onResponse to close it. The filter
     * values come from the intent extras read in onCreate.
     */
    private void postrequest() throws IOException {
        showprogressbar(true);

        String url = AppConstant.BaseUrl + "GetPendinBugCRNew";
        OkHttpClient client = new OkHttpClient();
        final MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("client_id", client_id)
                .addFormDataPart("FromDate", from_date)
                .addFormDataPart("ToDate", todate)
                .addFormDataPart("Status", status_str)
                .addFormDataPart("UserType", new SharedPref(getApplicationContext()).getUser_type())
                .addFormDataPart("UserId", new SharedPref(getApplicationContext()).getUserid())
                .build();

        System.out.println("data-11-" + from_date + " " + todate + " " + client_id);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // enqueue runs the call on an OkHttp worker thread. onResponse reads the whole body there,
        // then hands the text to the UI thread, because Bugcr_responces and the dialog touch
        // views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showprogressbar(false);
                ConnectionDetector.failed(DashboardviewcrActivity.this, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showprogressbar(false);
                        Bugcr_responces(mMessage);
                    }
                });
            }
        });

    }

    /**
     * bug_details and checkbox_status are built at the same indexes as getResponces().
     * onBindViewHolder reads bugcrResp by adapter position, so these lists must stay aligned with
     * it. On a parse error the list is cleared, since bugcrResp may already be replaced, and the
     * user is told.
     */
    private void Bugcr_responces(String mMessage) {
        try {
            // Parsing into a JSONObject first makes any reply that is not a JSON object throw
            // here, before Gson is used; Gson then parses the re-serialized text into BugcrResp.
            final JSONObject obj = new JSONObject(mMessage);
            bugcrResp = new Gson().fromJson(obj.toString(), BugcrResp.class);
            // Stored in a shared static so that other screens can read the same list by the
            // position kept in AppConstant.onclickbugcr.
            AppConstant.bugcrResponces = bugcrResp.getResponces();
            bug_details = new ArrayList<>();
            checkbox_status = new ArrayList<>();
            selected_crid = new ArrayList<>();
            // Example: a reply with three items gives bug_details of three ids, checkbox_status of
            // [false, false, false] and an empty selected_crid.
            for (int i = 0; i < bugcrResp.getResponces().size(); i++) {
                bug_details.add(bugcrResp.getResponces().get(i).getChangerequestid());
                checkbox_status.add(false);
            }
            // Bugcr_responces is called from a block already on the UI thread, so runOnUiThread
            // runs this block at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bug_details.size() > 0) {
                        bugcrAdapter = new BugcrAdapter(getApplicationContext(), bug_details);
                        recyclerView.setAdapter(bugcrAdapter);
                    } else {
                        AlertDialog("Bug/CR not avilable");
                        recyclerView.setAdapter(null);
                    }
                }
            });
        } catch (Exception e) {
            recyclerView.setAdapter(null);
            ConnectionDetector.failed(this, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared only when postrequest returns without throwing, so after a failure
        // the list is requested again on the next onStart.
        if (AppConstant.onclick_browser.equalsIgnoreCase("fragment")) {
            try {
                postrequest();
                AppConstant.onclick_browser = "";
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens an undecorated dialog that cannot be cancelled, stretched to the full screen width. A
     * worker thread then advances status by one every 200 ms, taking about 20 seconds to reach 100
     * unless onProgressUpdate writes a larger value first. The dialog stays open until
     * onPostExecute dismisses it.
     */
    public void showDialog(Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.downloaddailog);
        progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal);
        text_progress = (TextView) dialog.findViewById(R.id.value123);
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Reset so that each download's bar starts from zero, even though the field keeps its
        // value between dialogs.
        status = 0;

        new Thread(new Runnable() {
            public void run() {
                while (status < 100) {
                    // Update the progress bar and display the current value in the text view
                    status++;
                    try {
                        // Sleep for 200 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Progress views may only be changed on the UI thread, so every step is posted
                    // through handler rather than set from this worker thread.
                    handler.post(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {
                            progress_bar.setProgress(status);
                            text_progress.setText(String.valueOf(status));
                            if (status == 100) {
                                // Reset the value
                                status = 0;
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows a message that can only be closed with its Ok button; tapping that button also
     * dismisses the dialog.
     */
    public void AlertDialog(String msg) {
        MaterialAlertDialogBuilder alertbuilder = new MaterialAlertDialogBuilder(this);
        alertbuilder.setTitle("")
                .setCancelable(false).setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        alertbuilder.setCancelable(true);

                    }
                }).show();
    }

    /**
     * Downloads the file at filepath_ID under the name in fileshow. Both fields must be set before
     * execute, as the row's download click does. The result is the file name on success and null
     * on any error.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(DashboardviewcrActivity.this, "");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The URL comes from the filepath_ID field; the execute argument is not read.
                // Spaces were already encoded as %20 by the click handler.
                URL url = new URL(filepath_ID);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server gives no length; progress is then
                // never published, and the bar is driven only by the timer thread.
                int lenghtOfFile = conection.getContentLength();
                File outDir =
                        new File((getExternalFilesDir(null) + "/MIS/Bug/"));
                // mkdirs makes every missing folder on the path and does nothing when they already
                // exist, so repeated downloads reuse the same folder and overwrite a file of the
                // same name.
                outDir.mkdirs();
                File f = new File(outDir, fileshow);
                // The content length comes from the first connection; the bytes are read
                // through a second stream opened by url.openStream. The file is saved under
                // MIS/Bug/ with the name held in fileshow. Both streams close when the block ends.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     FileOutputStream output = new FileOutputStream(f)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.flush();
                    return fileshow;

                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // Reached after either catch, which tells onPostExecute to report a failed download.
            return null;
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            status = Integer.parseInt(progress[0]);
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String file_url) {
            dialog.dismiss();
            // null: the download failed
            if (file_url == null) {
                Toast.makeText(DashboardviewcrActivity.this, "Unable to download " + fileshow, Toast.LENGTH_LONG).show();
                return;
            }
            new MaterialAlertDialogBuilder(DashboardviewcrActivity.this)
                    .setTitle("File downloaded.")
                    .setMessage("Do you want to open the file " + fileshow.toUpperCase() + "?")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The text after the last dot is taken as the extension. Example:
                            // "report.v2.ZIP" splits into [report, v2, ZIP] and is treated as a
                            // zip; a name with no dot is compared as a whole.
                            String[] separated = fileshow.split("\\.");

                            if (separated[separated.length - 1].equalsIgnoreCase("zip")) {
                                // The image viewer opens only when every entry was unpacked; an
                                // IOException, including an entry rejected by zipEntryTarget,
                                // leaves the user on this screen.
                                if (unpackZip(getExternalFilesDir(null) + "/MIS/Bug/" + fileshow)) {
                                    startActivity(new Intent(DashboardviewcrActivity.this, ImageviewActivity.class));
                                }
                            } else {
                                String path = getExternalFilesDir(null) + "/MIS/Bug/" + fileshow;

                                File file = new File(path);
                                try {
                                    // The file is handed to OpenDownloadFile by its constructor;
                                    // if it throws, a toast says the file could not be opened.
                                    new OpenDownloadFile(DashboardviewcrActivity.this, file);
                                } catch (Exception e) {
                                    System.out.println("data--" + e.toString());
                                    Toast.makeText(DashboardviewcrActivity.this, "Unable to open " + fileshow, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    System.out.println("data-ddd--");
                }
            }).show();

        }
    }

    /**
     * Unpacks the archive at path into the MIS/Bug/ folder, keeping the folder paths stored in the
     * entries. It returns false on the first IOException, and entries written before that stay on
     * disk. AppConstant.imgpath is set as a side effect for the image viewer.
     */
    private boolean unpackZip(String path) {
        // The archive and each written file close when their blocks end, also on an error.
        try (FileInputStream fis = new FileInputStream(path);
             ZipInputStream zis = new java.util.zip.ZipInputStream(new BufferedInputStream(fis))) {

            String filename;

            ZipEntry ze;
            int count;
            byte[] buffer = new byte[1024];
            // Entries are read in archive order, and getNextEntry closes the previous entry before
            // moving on, so the stream is always positioned at the current entry's data.
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                System.out.println("data--zz--" + ze.getSize());

                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    // For a directory entry, files that already sit directly inside that folder
                    // are deleted first, so images from an earlier unpack of the same archive do
                    // not mix with the new ones. AppConstant.imgpath ends up holding the last
                    // directory entry seen in the archive, or a folder created for a file below.
                    File fmd = zipEntryTarget(filename);
                    if (fmd.isDirectory()) {
                        String[] filePathStrings = fmd.list();
                        for (int i = 0; i < filePathStrings.length; i++) {
                            new File(fmd, filePathStrings[i]).delete();

                        }

                    }
                    AppConstant.imgpath = fmd.getAbsolutePath();
                    fmd.mkdirs();
                    continue;
                }

                // A file whose folder had no directory entry of its own: the folder is created
                // here, and the image viewer shows it.
                File target = zipEntryTarget(filename);
                // mkdirs returns true only when it actually created a folder, so imgpath changes
                // only for a newly made folder. A file at the archive's top level, or in a folder
                // that already exists, leaves imgpath unchanged.
                if (target.getParentFile().mkdirs()) {
                    AppConstant.imgpath = target.getParent();
                }
                try (FileOutputStream fout = new FileOutputStream(target)) {
                    // Copies only the current entry's bytes, because read returns -1 at the end of
                    // each entry, not at the end of the archive.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Resolves an entry name inside MIS/Bug/ and refuses names that lead outside it. Canonical
     * paths collapse ".." and symbolic links before the compare. Example: "img/a.png" becomes
     * .../MIS/Bug/img/a.png and is allowed, while "../a.png" resolves to the parent of Bug and
     * throws.
     */
    private File zipEntryTarget(String filename) throws IOException {
        File baseDir = new File(getExternalFilesDir(null) + "/MIS/Bug/");
        File target = new File(getExternalFilesDir(null) + "/MIS/Bug/" + filename);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // Adding File.separator to the prefix stops a sibling such as .../MIS/BugX from passing as
        // though it were inside .../MIS/Bug.
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target directory: " + filename);
        }
        return target;
    }

    /**
     * Binds one row per change request id. The position also indexes bugcrResp.getResponces() and
     * checkbox_status, which Bugcr_responces built at the same indexes.
     */
    private class BugcrAdapter extends RecyclerView.Adapter<BugcrAdapter.myViewAdapter> {
        Context context;
        ArrayList<String> mData;

        public BugcrAdapter(Context context, ArrayList<String> arrayList) {
            this.context = context;
            this.mData = arrayList;
        }

        @Override
        public BugcrAdapter.myViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_bugcrdetails, parent, false);
            return new myViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BugcrAdapter.myViewAdapter holder, @SuppressLint("RecyclerView") final int position) {

            if (rgb_type.equalsIgnoreCase("B")) {
                holder.text_bugcrlevel.setText("Bug Id: ");
            } else {
                holder.text_bugcrlevel.setText("CR Id: ");
            }
            holder.text_srlno.setVisibility(View.VISIBLE);
            // The checkbox is hidden on every row, but its state and click listener are still
            // bound so that checkbox_status and selected_crid stay consistent.
            holder.check_box.setVisibility(View.GONE);
            holder.text_crid.setText(mData.get(position));
            // Serial numbers count from 1 while positions count from 0.
            holder.text_srlno.setText(String.valueOf(position + 1));
            holder.text_status.setText(bugcrResp.getResponces().get(position).getStatus());
            holder.text_date.setText(bugcrResp.getResponces().get(position).getSubmittedby() + " | " + bugcrResp.getResponces().get(position).getSubmitDate());
            holder.text_discription.setText(bugcrResp.getResponces().get(position).getChangeDescription());
            holder.text_priority.setText(bugcrResp.getResponces().get(position).getPriority());

            Spannable wordtoSpan1 = new SpannableString("Module: " + bugcrResp.getResponces().get(position).getModuleName());
            // The colour spans only the label: "Module:" is 7 characters, "Description:" is 12 and
            // "Priority:" is 9, so the text after each label keeps its default colour.
            wordtoSpan1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_module.setText(wordtoSpan1);
            Spannable wordtoSpan2 = new SpannableString("Description: " + bugcrResp.getResponces().get(position).getChangeDescription());
            wordtoSpan2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This replaces the plain description set a few lines above, so the row shows the
            // labelled version.
            holder.text_discription.setText(wordtoSpan2);
            Spannable wordtoSpan3 = new SpannableString("Priority: " + bugcrResp.getResponces().get(position).getPriority());
            wordtoSpan3.setSpan(new ForegroundColorSpan(Color.RED), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_priority.setText(wordtoSpan3);

            // The download icon appears only when the flag reads "Yes", in any letter case; any
            // other value hides it.
            if (bugcrResp.getResponces().get(position).getSRSFilePathStatus().equalsIgnoreCase("Yes")) {
                holder.img_download.setVisibility(View.VISIBLE);
            } else {
                holder.img_download.setVisibility(View.GONE);
            }

            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: a path ending in "/docs/My File.pdf" becomes
                    // ".../docs/My%20File.pdf", and fileshow takes the last segment after "/",
                    // "My%20File.pdf", which is also the name saved on disk.
                    filepath_ID = bugcrResp.getResponces().get(position).getSRSFilePath().replaceAll(" ", "%20");
                    String[] separated = filepath_ID.split("/");
                    System.out.println("separatedseparated*****************" + separated.length);
                    fileshow = separated[separated.length - 1];

                    DownloadFileFromURL dd = new DownloadFileFromURL();
                    dd.execute(filepath_ID);
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen item is not sent in the extras, only its position here plus the
                    // same filters, so the detail screen finds the item by this index.
                    AppConstant.onclickbugcr = position;
                    Intent i = new Intent(getApplicationContext(), BugcrdescriptionActivity.class);
                    i.putExtra("client_id", client_id);
                    i.putExtra("Type", rgb_type);
                    i.putExtra("FromDate", from_date);
                    i.putExtra("ToDate", todate);
                    startActivity(i);
                }
            });

            // The stored state is set on every bind because holders are reused; without it, a
            // recycled row would show the tick of whichever row used the holder before.
            holder.check_box.setChecked(checkbox_status.get(position));

            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.check_box.isChecked()) {
                        System.out.println("data--cc-");
                        selected_crid.add(mData.get(position));
                        // The tick is saved by position, while selected_crid holds the id, so one
                        // list drives the display and the other the collected selection.
                        checkbox_status.set(position, true);
                    } else {
                        System.out.println("data--nc-");
                        selected_crid.remove(selected_crid.indexOf(mData.get(position)));
                        checkbox_status.set(position, false);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count is the number of ids; it matches the response list because both were built
            // from it in Bugcr_responces.
            return mData.size();
        }

        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_status, text_date, text_module, text_statushead, text_discription, text_crid, text_priority,text_srlno, text_bugcrlevel;
            @SuppressLint("NonConstantResourceId")
            MaterialCardView cardView;
            ImageView img_download;
            CheckBox check_box;

            public myViewAdapter(View view) {
                super(view);
                text_status = view.findViewById(R.id.text_status);
                text_date = view.findViewById(R.id.text_date);
                text_module = view.findViewById(R.id.text_module);
                text_statushead = view.findViewById(R.id.text_statushead);
                text_discription = view.findViewById(R.id.text_discrip);
                text_crid = view.findViewById(R.id.text_crid);
                text_priority = view.findViewById(R.id.text_prioroty);
                cardView = view.findViewById(R.id.cardview);
                img_download = view.findViewById(R.id.img_download);
                text_bugcrlevel = view.findViewById(R.id.text_bugcr_level);
                check_box = view.findViewById(R.id.check_box);
                text_srlno = view.findViewById(R.id.text_srlno);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the action bar's up arrow through the back action, closing this screen.
        onBackPressed();
        return true;
    }
    /**
     * Calls must come in pairs, true and then false, because false dismisses the dialog saved by
     * the last true call and progress is null before the first one.
     */
    private void showprogressbar(Boolean flag) {
        if (flag) {
            progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }
    }
}
