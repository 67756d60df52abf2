/*
 * Lists pending bugs or change requests for the type, client, date range and status passed in the
 * fragment arguments. onCreateView reads those arguments and, when connected, postrequest posts
 * them as a multipart form. Bugcr_responces parses the reply into bugcrResp and a list of ids, and
 * BugcrAdapter shows one row per id, reading the other fields from bugcrResp by the same position.
 * A row's download icon starts DownloadFileFromURL, which saves the attachment under MIS/Bug in
 * the app's external files folder while showDialog shows a progress dialog, then offers to open
 * it, unpacking zip archives through unpackZip first. onStart sends the request again once when
 * AppConstant.onclick_browser is "fragment".
 */
package com.teltavan.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.teltavan.MainActivity;
import com.teltavan.R;
import com.teltavan.Responce.BugcrResp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Request parameters and the last parsed reply live in fields, and the adapter and the download
 * task read them directly, so these fields must be set before either runs.
 */
public class DashboardviewcrFragment extends LifecycleFragment {
    View rootview;
    MaterialRadioButton rgb_bug, rgb_cr;
    /**
     * A value of "B" (any case) labels rows "Bug Id: " and any other value labels them "CR Id: ".
     * It is also sent as the Type form field and passed on to the description screen.
     */
    String rgb_type = "";
    RecyclerView recyclerView;
    /**
     * Holds one change request id per reply entry, in reply order. Its index is the position the
     * adapter uses to read the matching entry from bugcrResp.
     */
    ArrayList<String> bug_details;
    DatePickerDialog datePickerDialog;
    String from_date, updatetype, todate, client_id;
    Calendar myCalendar;
    /**
     * Holds the downloaded file's name, which is the last "/" segment of the URL. The download
     * task and its dialogs read it.
     */
    String current_date, fileshow;
    String myFormat;
    String myformate_dd;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf_dd;
    BugcrAdapter bugcrAdapter;
    /**
     * Holds the last parsed reply. Rows read their fields from it by position, so it has to come
     * from the same reply as bug_details.
     */
    BugcrResp bugcrResp;
    /**
     * Holds the attachment URL with spaces already replaced by %20. A download click sets it, and
     * doInBackground reads it.
     */
    String filepath_ID;

    ImageView img_startdate, img_enddate;
    TextView text_startdate, text_enddate;
    int selected_calender = 0;

    String status_str = "";

    Dialog dialog;
    ProgressBar pd;
    /**
     * Holds a percentage from 0 to 100. Both the dialog's counter thread and the download task's
     * progress updates write it.
     */
    int status = 0;
    /**
     * Bound to the looper of the thread that creates the fragment. showDialog posts its view
     * updates through it.
     */
    Handler handler = new Handler();
    ProgressBar progress_bar;
    TextView text_progress;
    /**
     * Holds one check flag per row, all false after each reply. onBindViewHolder restores a row's
     * check from it, so a recycled view keeps the right state.
     */
    ArrayList<Boolean> checkbox_status;
    /**
     * Holds the ids of checked rows in the order they were checked. Unchecking a row removes its
     * id.
     */
    ArrayList<String> selected_crid;
    String selecteddate,selected_bugcr;



    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_dashboardviewcr, container, false);

        // This is the activity's toolbar progress bar, not part of this layout. It stays visible
        // until a reply is parsed or the request fails.
        pd = getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
        pd.setVisibility(View.VISIBLE);
        ((MainActivity) getLifecycleActivity()).setTitle("View Bug/CR");

        recyclerView = rootview.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        // The arguments must be set, since getArguments is used without a null check. The keys
        // read are Type, FromDate, ToDate, Clientid and Status.
        Bundle bundle = getArguments();
        // String.valueOf turns a missing argument into the text "null" rather than null, and that
        // text is what gets sent in the form.
        rgb_type = String.valueOf(bundle.getString("Type"));
        from_date = String.valueOf(bundle.getString("FromDate"));
        todate = String.valueOf(bundle.getString("ToDate"));
        client_id = String.valueOf(bundle.getString("Clientid"));
        status_str = String.valueOf(bundle.getString("Status"));

        // Without a connection no request is sent, and the list stays empty apart from the toast.
        if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
            try {
                postrequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
        }

        return rootview;
    }

    /**
     * Sends the filter values, plus the user type and id from SharedPref, as form fields to
     * BaseUrl + "GetPendinBugCRNew". enqueue makes the call asynchronous, so this returns before
     * any reply arrives.
     */
    private void postrequest() throws IOException {
        pd.setVisibility(View.VISIBLE);
        final String Url = AppConstant.BaseUrl + "GetPendinBugCRNew";
        OkHttpClient okHttpClient = new OkHttpClient();
        final RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("client_id", client_id)
                .addFormDataPart("FromDate", from_date)
                .addFormDataPart("ToDate", todate)
                .addFormDataPart("Status", status_str)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .build();
        System.out.println("data--" + from_date + " " + todate + " " + client_id);
        Request request = new Request.Builder().url(Url).post(requestBody).build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure no list is built, and ConnectionDetector.failed is handed
                // the toolbar progress bar.
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The whole reply body is read into one string before the fragment check below.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);

                // onResponse runs on an OkHttp background thread, so view work has to be posted to
                // the UI thread, while the fragment is still attached.
                if (getLifecycleActivity() == null) return;
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bugcr_responces(mMessage);
                    }
                });
            }
        });
    }

    /**
     * The reply is first parsed as a JSONObject, so a reply that is not a JSON object throws here.
     * Gson then maps it to BugcrResp, and the entry list is shared through AppConstant.
     * AppConstant.onclickbugcr, which is set when a row is tapped, is an index into this same
     * list.
     */
    private void Bugcr_responces(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            bugcrResp = new Gson().fromJson(jsonObject.toString(), BugcrResp.class);
            AppConstant.bugcrResponces = bugcrResp.getResponces();

            // All three lists are rebuilt on each reply, so a repeated request replaces the rows
            // instead of appending to them.
            bug_details = new ArrayList<>();
            checkbox_status = new ArrayList<>();
            selected_crid = new ArrayList<>();


            // For example, three entries with ids a, b and c give bug_details [a, b, c] and
            // checkbox_status [false, false, false].
            for (int i = 0; i < bugcrResp.getResponces().size(); i++) {
                bug_details.add(bugcrResp.getResponces().get(i).getChangerequestid());
                checkbox_status.add(false);
            }
            // When this is called from the OkHttp callback it is already on the UI thread, and
            // runOnUiThread then runs the block at once.
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toolbar progress bar is hidden here after a response was parsed, and by
                    // ConnectionDetector.failed otherwise.
                    pd.setVisibility(View.GONE);
                    // An empty reply list shows an alert and clears the adapter, so rows from an
                    // earlier reply do not stay on screen.
                    if (bug_details.size() > 0) {
                        bugcrAdapter = new BugcrAdapter(getLifecycleActivity(), bug_details);
                        recyclerView.setAdapter(bugcrAdapter);
                    } else {
                        AlertDialog("Bug/CR not avilable");
                        recyclerView.setAdapter(null);
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while parsing or reading the entries ends up here. The list is cleared
            // and the failure is reported.
            recyclerView.setAdapter(null);
            ConnectionDetector.failed(getLifecycleActivity(), pd);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared only after postrequest returns without throwing. An exception is
        // ignored and leaves the flag set for the next start.
        if (AppConstant.onclick_browser.equalsIgnoreCase("fragment")) {
            try {
                postrequest();
                AppConstant.onclick_browser = "";
            } catch (Exception e) {
            }
        }
    }



    /**
     * msg is not shown. The dialog cannot be cancelled and is closed only by onPostExecute. Its
     * bar and label follow status through a counter thread.
     */
    public void showDialog(final Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.downloaddailog);

        progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal);
        text_progress = (TextView) dialog.findViewById(R.id.value123);

        dialog.show();

        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(width, height);
        // status is reset so each dialog counts from 0.
        status = 0;

        // Start lengthy operation in a background thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread adds 1 every 200 ms, so on its own it takes about 100 × 200 ms = 20 s
                // to reach 100. Download progress also writes status, which moves the count
                // forward.
                while (status < 100) {
                    status++;
                    // Update the progress bar and display the
                    //current value in the text view
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The views may only be touched on the thread that owns the handler, so each
                    // update is posted rather than applied here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.setProgress(status);
                            text_progress.setText(String.valueOf(status));
                            // A posted update that sees 100 sets status back to 0 after showing
                            // it.
                            if (status == 100) {
                                status = 0;
                            }
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Shows msg with an empty title and a single Ok button. The dialog cannot be cancelled by
     * tapping outside or pressing back, so Ok is the only way to close it.
     */
    public void AlertDialog(String msg) {
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        dialogBuilder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        dialogBuilder.setCancelable(true);
                    }
                })
                .show();
    }

    /**
     * Extracts each entry of the archive at zipname into MIS/Bug. It returns true once the whole
     * archive has been read, and false after any IOException, which may leave some files already
     * written.
     */
    private boolean unpackZip(String zipname) {
        // The archive and each written file close when their blocks end, also on an error.
        try (InputStream is = new FileInputStream(zipname);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            String filename;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // outDir is the base folder that every entry's target is checked against.
            File outDir = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/");

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                System.out.println("data--zz--" + ze.getSize());
                // The entry name is appended to the base path, so a name containing folders, such
                // as "pics/a.jpg", lands in a subfolder.
                File target = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/" + filename);
                // Entries whose canonical path falls outside MIS/Bug, such as "../x.jpg", are
                // skipped without being written.
                if (!isInsideDir(outDir, target)) {
                    zis.closeEntry();
                    continue;
                }
                // Directory entries: clear existing files and create the directory
                if (ze.isDirectory()) {

                    // Only the files and empty folders inside an existing directory are removed.
                    // File.delete fails on a non-empty subfolder, which is then kept.
                    if (target.isDirectory()) {
                        String[] children = target.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(target, children[i]).delete();
                        }
                    }

                    // AppConstant.imgpath ends up holding the last directory entry in the archive.
                    // Without directory entries it is a folder created for a file below, if any.
                    AppConstant.imgpath = target.getAbsolutePath();
                    target.mkdirs();

                    continue;
                }

                // A file whose folder had no directory entry of its own: the folder is created
                // here, and the image viewer shows it.
                if (target.getParentFile().mkdirs()) {
                    AppConstant.imgpath = target.getParent();
                }
                // An existing file with the same name is overwritten.
                try (FileOutputStream fout = new FileOutputStream(target)) {
                    // Copies the data in 1024-byte chunks. read returns -1 at the end of the
                    // current entry, not at the end of the archive.
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
                zis.closeEntry();
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before the comparison. The base itself
     * counts as inside. The separator check keeps "/MIS/Bug2" from matching a base of "/MIS/Bug".
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Row text comes from mData, but every other field is read from bugcrResp at the same
     * position, so both must come from the same reply.
     */
    private class BugcrAdapter extends RecyclerView.Adapter<BugcrAdapter.myViewAdapter> {

        Context context;
        ArrayList<String> mData;

        public BugcrAdapter(Context context, ArrayList<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        @NonNull
        @Override
        public myViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_bugcrdetails, parent, false);
            return new myViewAdapter(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final myViewAdapter holder, final int position) {
            if (rgb_type.equalsIgnoreCase("B"))
                holder.text_bugcrlevel.setText("Bug Id: ");
            else
                holder.text_bugcrlevel.setText("CR Id: ");


            // Every row shows its serial number and hides its check box, though the check state
            // below is still restored and tracked.
            holder.text_srlno.setVisibility(View.VISIBLE);
            holder.check_box.setVisibility(View.GONE);
            holder.text_crid.setText(mData.get(position));
            // Serial numbers start at 1, so position 0 shows "1".
            holder.text_srlno.setText(String.valueOf(position + 1));
            holder.text_status.setText(bugcrResp.getResponces().get(position).getStatus());
            holder.text_date.setText(bugcrResp.getResponces().get(position).getSubmittedby() + " | " + bugcrResp.getResponces().get(position).getSubmitDate());
            holder.text_discription.setText(bugcrResp.getResponces().get(position).getChangeDescription());
            holder.text_priority.setText(bugcrResp.getResponces().get(position).getPriority());
            Spannable content = new SpannableString("Module: " + bugcrResp.getResponces().get(position).getModuleName());
            // "Module:" is 7 characters long, so the span from 0 to 7 colors the label and its
            // colon. The same rule gives 12 for "Description:" and 9 for "Priority:".
            content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_module.setText(content);

            content = new SpannableString("Description: " + bugcrResp.getResponces().get(position).getChangeDescription());
            content.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_discription.setText(content);

            content = new SpannableString("Priority: " + bugcrResp.getResponces().get(position).getPriority());
            content.setSpan(new ForegroundColorSpan(Color.RED), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_priority.setText(content);

            // The download icon appears only when SRSFilePathStatus equals "Yes", ignoring case.
            if (bugcrResp.getResponces().get(position).getSRSFilePathStatus().equalsIgnoreCase("Yes")) {
                holder.img_download.setVisibility(View.VISIBLE);
            } else {
                holder.img_download.setVisibility(View.GONE);
            }

            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For example, ".../docs/my file.pdf" becomes ".../docs/my%20file.pdf", and
                    // fileshow becomes "my%20file.pdf", which is also the name the file is saved
                    // under.
                    filepath_ID = bugcrResp.getResponces().get(position).getSRSFilePath().replaceAll(" ", "%20");
                    String[] separated = filepath_ID.split("/");
                    System.out.println("separatedseparated*****************" + separated.length);
                    fileshow = separated[separated.length - 1];
                    new DownloadFileFromURL().execute(filepath_ID);
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The description screen gets the chosen row only as this index into
                    // AppConstant.bugcrResponces, along with the same filter values.
                    AppConstant.onclickbugcr = position;
                    Intent intent = new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class);
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("Type", rgb_type);
                    intent.putExtra("FromDate", from_date);
                    intent.putExtra("ToDate", todate);
                    startActivity(intent);
                }
            });

            // setChecked does not fire the click listener set below, so restoring the state does
            // not change selected_crid.
            holder.check_box.setChecked(checkbox_status.get(position));

            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click listener runs after the box has toggled, so isChecked already
                    // reports the new state.
                    if (holder.check_box.isChecked()) {
                        System.out.println("data--cc-");
                        selected_crid.add(mData.get(position));
                        checkbox_status.set(position, true);
                    } else {
                        System.out.println("data--nc-");
                        // Removes the first occurrence of this row's id.
                        selected_crid.remove(selected_crid.indexOf(mData.get(position)));
                        checkbox_status.set(position, false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Looks up the row's views once per inflated row, so later binds reuse them.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_status, text_date, text_module, text_statushead, text_discription, text_crid,
                    text_priority,text_bugcrlevel,text_srlno;
            MaterialCardView cardView;
            ImageView img_download;
            CheckBox check_box;


            public myViewAdapter(@NonNull View itemView) {
                super(itemView);

                text_status = itemView.findViewById(R.id.text_status);
                text_date = itemView.findViewById(R.id.text_date);
                text_module = itemView.findViewById(R.id.text_module);
                text_statushead = itemView.findViewById(R.id.text_statushead);
                text_discription = itemView.findViewById(R.id.text_discrip);
                text_crid = itemView.findViewById(R.id.text_crid);
                text_priority = itemView.findViewById(R.id.text_prioroty);
                cardView = itemView.findViewById(R.id.cardview);
                img_download = itemView.findViewById(R.id.img_download);
                text_bugcrlevel = itemView.findViewById(R.id.text_bugcr_level);
                check_box = itemView.findViewById(R.id.check_box);
                text_srlno = itemView.findViewById(R.id.text_srlno);
            }
        }
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread. doInBackground saves the file and
     * returns its name, or null on any failure. onPostExecute closes the dialog and offers to open
     * the file.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getLifecycleActivity(), "");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // The URL is read from filepath_ID rather than from the task argument.
                final URL url = new URL(filepath_ID);
                // This connection is used only for the content length. The data itself is read
                // through a separate url.openStream below.
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();
                File outputfile = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/");
                outputfile.mkdirs();
                // Saved under MIS/Bug with the last URL segment as its name, replacing any
                // earlier file with the same name. Both streams close when the block ends.
                File file = new File(outputfile, fileshow);
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {

                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress, when the length is known....
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                    // Success returns the file name. Any exception falls through to the null
                    // return below.
                    return fileshow;

                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                }
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread and overwrites status with the download percentage, so the
            // counter thread continues from that value.
            status = Integer.parseInt(progress[0]);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The progress dialog is closed; a failed download (null) is reported instead of
            // offered.
            dialog.dismiss();
            if (file_url == null) {
                Toast.makeText(getLifecycleActivity(), "Unable to download " + fileshow, Toast.LENGTH_LONG).show();
                return;
            }

            new MaterialAlertDialogBuilder(getLifecycleActivity())
                    .setTitle("File downloaded.")
                    .setMessage("Do you want to open the file " + fileshow.toUpperCase() + "?")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The extension is the text after the last dot, compared ignoring
                            // case, so "report.ZIP" counts as a zip. A name with no dot is
                            // compared as a whole.
                            String[] separated = fileshow.split("\\.");
                            if (separated[separated.length - 1].equalsIgnoreCase("zip")) {
                                // The image viewer opens only when unpacking returned true.
                                if (unpackZip(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/" + fileshow)) {
                                    startActivity(new Intent(getLifecycleActivity(), ImageviewActivity.class));
                                }

                            } else {
                                // Files other than zip archives are handed to OpenDownloadFile,
                                // and any exception from it is reported with a toast.
                                String path = getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/" + fileshow;

                                File file = new File(path);
                                try {
                                    new OpenDownloadFile(getLifecycleActivity(), file);
                                } catch (Exception e) {
                                    System.out.println("data--" + e.toString());
                                    Toast.makeText(getLifecycleActivity(), "Unable to open " + fileshow, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog, and the downloaded file stays in MIS/Bug.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println("data-ddd--");
                        }
                    }).show();


        }

    }
}
