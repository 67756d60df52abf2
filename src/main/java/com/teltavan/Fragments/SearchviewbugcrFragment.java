/*
 * Searches for one bug or change request and lets the user mark results tested or reopened. The
 * user picks a type and a school and enters an id; a multipart POST returns rows, which
 * Bugcr_responces parses into bugcrResp and index-aligned lists that the inner adapter reads by
 * position. Checked rows collect in selected_crid, and the tested and reopen buttons join them
 * into one status-update POST whose reply triggers a fresh search. A row's download icon fetches
 * its attachment on a background task under a progress dialog, then offers to open it or, for a
 * zip, unpack it for an image viewer.
 */
package com.teltavan.Fragments;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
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
import com.teltavan.entities.BugcrResponces;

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
import java.util.regex.Pattern;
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

public class SearchviewbugcrFragment extends LifecycleFragment {
    View rootview;
    ProgressBar pd, progress_bar;
    RecyclerView recyclerView;
    /**
     * Either "B" or "C"; it is sent as the Type field in both requests and picks the "Bug Id:" or
     * "CR Id:" label for each row.
     */
    String rgb_type = "";
    TextView text_startdate, text_enddate, text_progress;
    HorizontalScrollView scroll_view;
    ImageView img_startdate, img_enddate;
    Calendar myCalendar;
    DatePickerDialog datePickerDialog;
    TextInputEditText edit_search;
    int selected_calender = 0;
    String myFormat;
    SimpleDateFormat sdf, sdf_dd;
    /**
     * Forwarded as the FromDate and ToDate extras when a row opens the detail screen.
     */
    String from_date, todate;
    AutoCompleteTextView spi_client;
    /**
     * client_id holds the id paired with the chosen school entry, or "" when the "Select School"
     * placeholder is chosen.
     */
    String status_str = "", client_id, updatetype;
    String myformate_dd;
    String current_date;
    Dialog dialog;
    /**
     * Last segment of the download path, used as the local file name, in the dialogs and to decide
     * whether to unzip.
     */
    String fileshow;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment; the progress runnables posted to it update dialog views.
     */
    Handler handler = new Handler();
    /**
     * Shared by the progress thread, the runnables it posts and onProgressUpdate, so any of them
     * can move the bar.
     */
    int status = 0;
    /**
     * Download URL of the clicked row with spaces turned into %20; read by the download task
     * rather than its argument.
     */
    String filepath_ID;
    BugcrResp bugcrResp;
    /**
     * bug_details index i matches bugcrResp.getResponces() index i, and checkbox_status has one
     * flag per row at the same index; selected_crid holds checked ids in click order.
     */
    ArrayList<String> bug_details;
    ArrayList<Boolean> checkbox_status;
    ArrayList<String> selected_crid;
    BugcrAdapter bugcrAdapter;
    String selecteddate;
    /**
     * Comma-joined ids sent as BugCRID by the status update, for example "12,15".
     */
    String selected_bugcr;
    MaterialRadioButton rgb_cr, rgb_bug;
    MaterialButton btn_tested, btn_reopen;
    MaterialCardView card_all, card_assigned, card_inprocess, card_readyforqa, card_readyforuat, card_accepted, card_pending;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_searchviewbugcr, container, false);
        // The progress bar belongs to the host activity's toolbar, and the next cast needs the
        // host to be a MainActivity.
        pd = (ProgressBar) getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
        pd.setVisibility(View.GONE);
        ((MainActivity) getLifecycleActivity()).setTitle("Search Bug/CR");
        recyclerView = rootview.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        edit_search = (TextInputEditText) rootview.findViewById(R.id.edit_search);
        spi_client = (AutoCompleteTextView) rootview.findViewById(R.id.spi_client);
        rgb_cr = (MaterialRadioButton) rootview.findViewById(R.id.rgb_cr);
        rgb_bug = (MaterialRadioButton) rootview.findViewById(R.id.rgb_bug);
        btn_tested = (MaterialButton) rootview.findViewById(R.id.btn_tested);
        btn_reopen = (MaterialButton) rootview.findViewById(R.id.btn_reopen);
        // The action buttons stay hidden until a search returns rows, so the selection lists exist
        // before either can be pressed.
        btn_reopen.setVisibility(View.GONE);
        btn_tested.setVisibility(View.GONE);

        // Bug is the default type; the choice is also recorded in the static
        // AppConstant.rgb_selection as "Bug" or "CR".
        rgb_bug.setChecked(true);
        rgb_type = "B";
        AppConstant.rgb_selection = "Bug";

        // Switching type updates both values and clears the shown rows and buttons.
        rgb_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgb_type = "B";
                AppConstant.rgb_selection = "Bug";
                clear_results();
            }
        });
        rgb_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rgb_type = "C";
                AppConstant.rgb_selection = "CR";
                clear_results();
            }
        });
        MaterialButton btn_search = (MaterialButton) rootview.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; whitespace such as "  " has length 2 and is
                // searched.
                if (edit_search.getText().toString().length() == 0) {
                    Toast.makeText(getLifecycleActivity(), "Please enter Bug/CR Id.", Toast.LENGTH_LONG).show();
                } else {
                    // Without a connection no request is made; exceptions from building the
                    // request are only printed.
                    if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                        try {
                            postrequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        btn_tested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the checked ids in click order and clears each one's checkbox flag, found
                // through its index in bug_details. With selected_crid ["12","15"] the result is
                // "12,15"; with nothing checked an empty string is sent.
                selected_bugcr = "";
                updatetype = "TestedFixed";
                for (int i = 0; i < selected_crid.size(); i++) {
                    checkbox_status.set(bug_details.indexOf(selected_crid.get(i)), false);
                    if (selected_bugcr.length() == 0) {
                        selected_bugcr = selected_crid.get(i);
                    } else {
                        selected_bugcr = selected_bugcr + "," + selected_crid.get(i);
                    }
                }
                try {
                    // Exceptions here are swallowed, so a failed request start leaves no message.
                    postrequest_UpdateCR();
                } catch (Exception e) {

                }
            }
        });
        btn_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_bugcr = "";
                // Same join as the tested button, but sends "Reopen" as the update type.
                updatetype = "Reopen";
                for (int i = 0; i < selected_crid.size(); i++) {
                    checkbox_status.set(bug_details.indexOf(selected_crid.get(i)), false);
                    checkbox_status.set(bug_details.indexOf(selected_crid.get(i)), false);
                    if (selected_bugcr.length() == 0) {
                        selected_bugcr = selected_crid.get(i);
                    } else {
                        selected_bugcr = selected_bugcr + "," + selected_crid.get(i);
                    }
                }
                try {
                    postrequest_UpdateCR();
                } catch (Exception e) {

                }
            }
        });

        // Must run before a search, since it sets client_id to the first list entry.
        Bind_ClientName();
        return rootview;
    }

    /**
     * No rows and no actions. Also on a type change: rows found as one type are not updated as
     * the other, so a new type needs a new search.
     */
    private void clear_results() {
        recyclerView.setAdapter(null);
        btn_tested.setVisibility(View.GONE);
        btn_reopen.setVisibility(View.GONE);
    }

    private void Bind_ClientName() {
        ArrayList<String> values = new ArrayList<>();
        final ArrayList<String> client_id_list = new ArrayList<String>();
        SharedPref sharedPref = new SharedPref(getLifecycleActivity());
        String clientId = sharedPref.getClientId();
        // stored as "id1,id2,...||name1,name2,..."
        String[] allclient_id_str = clientId.split(Pattern.quote("||"));
        // Names and ids are paired by index, and the loop below runs over the id count.
        String[] client_name = allclient_id_str[1].split(",");
        String[] client_id = allclient_id_str[0].split(",");

        // Users of any type other than "44" get a "Select School" entry with an empty id at
        // position 0. Example: "7,9||A,B" gives entries ["Select School","A","B"] and ids
        // ["","7","9"]; for type "44" school A with id 7 is preselected.
        if(!new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("44")) {
            values.add("Select School");
            client_id_list.add("");
        }
        for (int i = 0; i < client_id.length; i++) {
            client_id_list.add(client_id[i]);
            values.add(client_name[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, values);
        spi_client.setAdapter(adapter);
        // Passing false stops setText from filtering the dropdown down to the matching entry.
        spi_client.setText(adapter.getItem(0), false);
        this.client_id = client_id_list.get(0);
        spi_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                // The clicked position indexes client_id_list, which is built in the same order as
                // the shown entries.
                SearchviewbugcrFragment.this.client_id = client_id_list.get(position);
            }
        });
    }

    private void postrequest() throws IOException {
        // Shown here and hidden in Bugcr_responces or by ConnectionDetector.failed on an error.
        pd.setVisibility(View.VISIBLE);
        String postUrl = AppConstant.BaseUrl + "GetBugCrDetailNew";
        OkHttpClient client = new OkHttpClient();
        RequestBody postBodyImage = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("ClientId", client_id)
                .addFormDataPart("BugCRID", edit_search.getText().toString())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .build();
        System.out.println("data--" + from_date + " " + todate + " " + client_id);
        Request request = new Request.Builder()
                .url(postUrl)
                .post(postBodyImage)
                .build();
        // enqueue runs the call off the UI thread; both callbacks also arrive on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the activity check, so the response is consumed even
                // when the fragment has been detached.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                if (getLifecycleActivity() == null) {
                    return;
                }
                // Parsing runs on the UI thread, and Bugcr_responces posts its view changes there
                // again.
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
     * Binds one card per id in mData; every other field comes from bugcrResp at the same position,
     * so the two must come from the same response.
     */
    private class BugcrAdapter extends RecyclerView.Adapter<BugcrAdapter.myViewAdapter> {

        Context context;
        ArrayList<String> mData;

        public BugcrAdapter(Context context, ArrayList<String> data) {
            this.context = context;
            this.mData = data;
        }

        @NonNull
        @Override
        public BugcrAdapter.myViewAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_bugcrdetails, parent, false);
            return new BugcrAdapter.myViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(@NonNull BugcrAdapter.myViewAdapter holder, int position) {

            if (rgb_type.equalsIgnoreCase("B")) {
                holder.text_bugcrlevel.setText("Bug Id: ");
            } else {
                holder.text_bugcrlevel.setText("CR Id: ");
            }
            holder.text_crid.setText(mData.get(position));
            holder.text_status.setText(bugcrResp.getResponces().get(position).getStatus());
            holder.text_date.setText(bugcrResp.getResponces().get(position).getSubmittedby() + " | " + bugcrResp.getResponces().get(position).getSubmitDate());
            holder.text_discription.setText(bugcrResp.getResponces().get(position).getChangeDescription());
            holder.text_priority.setText(bugcrResp.getResponces().get(position).getPriority());

            // Each span covers the label and its colon only: "School:" and "Module:" are 7
            // characters, "Description:" 12 and "Priority:" 9.
            Spannable word = new SpannableString("School: " + bugcrResp.getResponces().get(position).getClientName());
            word.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_school.setText(word);

            Spannable moduletext = new SpannableString("Module: " + bugcrResp.getResponces().get(position).getModuleName());
            moduletext.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_module.setText(moduletext);

            Spannable word2 = new SpannableString("Description: " + bugcrResp.getResponces().get(position).getChangeDescription());
            word2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_discription.setText(word2);

            Spannable word3 = new SpannableString("Priority: " + bugcrResp.getResponces().get(position).getPriority());
            word3.setSpan(new ForegroundColorSpan(Color.RED), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_priority.setText(word3);

            // The download icon appears only when SRSFilePathStatus equals "Yes", ignoring case.
            if (bugcrResp.getResponces().get(position).getSRSFilePathStatus().equalsIgnoreCase("Yes")) {
                holder.img_download.setVisibility(View.VISIBLE);
            } else {
                holder.img_download.setVisibility(View.GONE);
            }
            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: "docs/My Spec.pdf" becomes "docs/My%20Spec.pdf" and the local name
                    // "My%20Spec.pdf"; both fields are set before the task starts and read by it.
                    filepath_ID = bugcrResp.getResponces().get(position).getSRSFilePath().replaceAll(" ", "%20");
                    String[] separated = filepath_ID.split("/");
                    System.out.println("separatedseparated*****************" + separated.length);
                    fileshow = separated[separated.length - 1];
                    new DownloadFileFromURL().execute(filepath_ID);
                }
            });
            // A colour code of "Red", in any case, gives a tinted card with a red stroke; anything
            // else gets white with a grey stroke.
            if (bugcrResp.getResponces().get(position).getColourCode().equalsIgnoreCase("Red")) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#F3CEF5"));
                holder.cardView.setStrokeColor(Color.parseColor("#FF0000"));
            } else {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                holder.cardView.setStrokeColor(Color.parseColor("#C8C5C5"));
            }
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row index goes into a static alongside AppConstant.bugcrResponces, set
                    // when the response was parsed, and the search inputs go as extras.
                    AppConstant.onclickbugcr = position;
                    Intent intent = new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class);
                    intent.putExtra("client_id", client_id);
                    intent.putExtra("Type", rgb_type);
                    intent.putExtra("FromDate", from_date);
                    intent.putExtra("ToDate", todate);
                    startActivity(intent);
                }
            });
            // Holders are recycled, so the check state is restored from checkbox_status rather
            // than kept in the view; setChecked does not fire the click listener set after it.
            holder.check_box.setChecked(checkbox_status.get(position));
            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // By the time the click listener runs the box has already toggled, so
                    // isChecked is the new state; unchecking removes the first matching id from
                    // selected_crid.
                    if (holder.check_box.isChecked()) {
                        System.out.println("data--cc-");
                        selected_crid.add(mData.get(position));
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
            return mData.size();
        }

        /**
         * Looks up each row view once per holder so binding only sets values.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_status, text_date, text_school, text_discription, text_crid, text_priority, text_module, text_statushead, text_bugcrlevel;
            MaterialCardView cardView;
            ImageView img_download;
            CheckBox check_box;

            public myViewAdapter(View itemView) {
                super(itemView);
                text_status = itemView.findViewById(R.id.text_status);
                text_date = itemView.findViewById(R.id.text_date);
                text_school = itemView.findViewById(R.id.text_school);
                text_module = itemView.findViewById(R.id.text_module);
                text_statushead = itemView.findViewById(R.id.text_statushead);
                text_discription = itemView.findViewById(R.id.text_discrip);
                text_crid = itemView.findViewById(R.id.text_crid);
                text_priority = itemView.findViewById(R.id.text_prioroty);
                cardView = itemView.findViewById(R.id.cardview);
                img_download = itemView.findViewById(R.id.img_download);
                text_bugcrlevel = itemView.findViewById(R.id.text_bugcr_level);
                check_box = itemView.findViewById(R.id.check_box);
            }
        }
    }

    /**
     * Parses a search response and rebuilds the row lists. The selection is reset to empty on
     * every search, including the refresh after a status update. On a parse exception the list
     * is cleared, since bugcrResp may already be replaced, and the user is told.
     */
    private void Bugcr_responces(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Building a JSONObject first makes malformed text throw into the catch below before
            // Gson maps it onto BugcrResp.
            bugcrResp = new Gson().fromJson(jsonObject.toString(), BugcrResp.class);
            // The parsed rows are also kept in a static so the detail screen opened by a row click
            // can be given its index.
            AppConstant.bugcrResponces = bugcrResp.getResponces();
            bug_details = new ArrayList<>();
            checkbox_status = new ArrayList<>();
            selected_crid = new ArrayList<>();
            // One id and one unchecked flag per response row, in response order, keeping both
            // lists aligned with bugcrResp.
            for (int i = 0; i < bugcrResp.getResponces().size(); i++) {
                bug_details.add(bugcrResp.getResponces().get(i).getChangerequestid());
                checkbox_status.add(false);
            }
            // A detached fragment gets no UI update, and the progress bar stays visible.
            if (getLifecycleActivity() == null) {
                return;
            }
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setVisibility(View.GONE);
                    if (bug_details.size() > 0) {
                        // For user type "37" only the tested button shows, relabelled "Done"; it
                        // still sends "TestedFixed". Other types see both buttons.
                        if (new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("37")) {
                            btn_tested.setText("Done");
                            btn_reopen.setVisibility(View.GONE);
                            btn_tested.setVisibility(View.VISIBLE);
                        } else {
                            btn_tested.setVisibility(View.VISIBLE);
                            btn_reopen.setVisibility(View.VISIBLE);
                        }
                        // A new adapter per search, so rows from an earlier search are not reused.
                        bugcrAdapter = new BugcrAdapter(getLifecycleActivity(), bug_details);
                        recyclerView.setAdapter(bugcrAdapter);
                    } else {
                        clear_results();
                        // An empty response hides the buttons and shows a blocking message dialog.
                        AlertDialog("Bug/CR not avilable");
                    }
                }
            });
        } catch (Exception e) {
            clear_results();
            ConnectionDetector.failed(getLifecycleActivity(), pd);
        }
    }


    private void updateLabel_start() {
        try {
            text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
            from_date = sdf.format(myCalendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLabel_end() {
        try {
            text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
            todate = sdf.format(myCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A search is re-run on start only when the static flag equals "fragment"; the flag is
        // cleared after the request starts, so this happens once per setting.
        if (AppConstant.onclick_browser.equalsIgnoreCase("fragment")) {
            try {
                postrequest();
                AppConstant.onclick_browser = "";
            } catch (Exception e) {

            }
        }

    }

    /**
     * Shows a non-cancelable progress dialog. A background thread then raises status by 1 every
     * 200 ms, which takes about 20 s from 0 to 100 when nothing else sets it. onProgressUpdate
     * also writes status, and a real percentage at or above 100 ends the loop early. The UI
     * runnable resets status to 0 once it sees 100, and each dialog starts it from zero.
     */
    public void showDialog(Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the dismiss in onPostExecute closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.downloaddailog);
        progress_bar = dialog.findViewById(R.id.progress_horizontal);
        text_progress = dialog.findViewById(R.id.value123);
        dialog.show();

        //This makes the dialog take up the full width
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
                    // The runnable reads status when it runs, so it shows the latest value from
                    // either the loop or onProgressUpdate.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress_bar.setProgress(status);
                            text_progress.setText(String.valueOf(status));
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
     * Sends the joined ids with updatetype ("TestedFixed" or "Reopen"). The reply's "message" is
     * shown as a toast, and the search is then re-run so the rows and selection reflect the
     * server's new state. A reply without "message" is reported as a failure.
     */
    private void postrequest_UpdateCR() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String postUrl = AppConstant.BaseUrl + "UpdateStatustypeBUGCR";
        OkHttpClient client = new OkHttpClient();

        RequestBody postBodyImage = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("BugCRID", selected_bugcr)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("StatusUpdateType", updatetype)
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .build();
        Request request = new Request.Builder()
                .url(postUrl)
                .post(postBodyImage)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);

                try {
                    JSONObject jsonObject = new JSONObject(mMessage);
                    // getString throws when "message" is absent, sending control to the catch
                    // below.
                    String message = jsonObject.getString("message");
                    if (getLifecycleActivity() == null) {
                        return;
                    }
                    getLifecycleActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The toast shows the server's text before the repeat search hides the
                            // progress bar again.
                            pd.setVisibility(View.GONE);
                            Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_LONG).show();
                            try {
                                postrequest();
                            } catch (Exception e) {

                            }
                        }

                    });
                } catch (Exception e) {
                    ConnectionDetector.failed(getLifecycleActivity(), pd);
                }
            }
        });

    }

    /**
     * Shows a message in a dialog that cannot be dismissed by back or outside taps; only the Ok
     * button closes it.
     */
    public void AlertDialog(String data) {
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        dialogBuilder.setTitle("").setCancelable(false)
                .setMessage(data).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialogBuilder.setCancelable(true);
                    }
                }).show();
    }

    /**
     * Extracts a zip into MIS/Bug under the app's external files folder and records a folder in
     * AppConstant.imgpath for the image viewer. Entries whose path resolves outside that folder
     * are skipped. Returns false after any IOException, with files already written kept, and true
     * otherwise.
     */
    private boolean unpackZip(String path) {
        // The archive and each written file close when their blocks end, also on an error.
        try (InputStream is = new FileInputStream(path);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            String filename;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            // Extraction target; entries are resolved against this folder, so same-named files
            // from earlier downloads are overwritten.
            File baseDir = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/");

            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                System.out.println("data--zz--" + ze.getSize());
                // A null result means the entry name resolves outside baseDir, such as "../x.png",
                // and the entry is not written.
                File target = resolveInside(baseDir, filename);
                if (target == null) {
                    continue;
                }
                // Need to create directories if not exists, or
                // it will generate an Exception...
                if (ze.isDirectory()) {
                    // Only direct children of an existing folder are deleted; File.delete returns
                    // false for a non-empty subfolder, which is then left as it is.
                    if (target.isDirectory()) {

                        String[] children = target.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(target, children[i]).delete();
                        }

                    }
                    AppConstant.imgpath = target.getAbsolutePath();
                    target.mkdirs();
                    continue;
                }

                // A file whose folder had no directory entry of its own: the folder is created
                // here, and the image viewer shows it.
                if (target.getParentFile().mkdirs()) {
                    // mkdirs returns false when the folder already exists, so imgpath keeps its
                    // earlier value in that case.
                    AppConstant.imgpath = target.getParent();
                }
                try (FileOutputStream fout = new FileOutputStream(target)) {
                    // Copies the current entry in 1 KB chunks; read returns -1 at the end of the
                    // entry, not of the archive.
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
     * Returns the file for name under base, or null when its canonical path, with ".." and
     * symbolic links resolved, does not lie inside base. The added separator stops a sibling such
     * as "Bug2" from matching the "Bug" prefix; a name resolving to base itself, such as ".",
     * lacks that separator and is also rejected.
     */
    private File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            return null;
        }
        return target;
    }

    private void getPath(String path) {
        Log.d("Files", "Path: " + path);
        File f = new File(path);
        File file[] = f.listFiles();
        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            Log.d("Files", "FileName:" + file[i].getName());
        }
    }

    /**
     * Downloads the clicked row's file on a background thread into MIS/Bug/fileshow. onPreExecute
     * and onPostExecute run on the UI thread, one opening and one closing the progress dialog; the
     * result is the file name, or null after any exception.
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
                // The URL comes from filepath_ID, set by the row click just before execute.
                URL url = new URL(filepath_ID);

                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                File folder = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/");
                folder.mkdirs();
                File file = new File(folder, fileshow);

                // input stream to read file - with 8k buffer, and output stream to write file;
                // both close when the block ends
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {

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

                    // flushing output
                    output.flush();
                    // The name returned here reaches onPostExecute as file_url.
                    return fileshow;

                } catch (Exception e) {
                    System.out.println("Exception first=" + e);
                }

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
            }

            // Reached only after an exception, so onPostExecute reports the failure.
            return null;
        }

        /**
         * Runs on the UI thread and overwrites the simulated count, so the bar jumps to the real
         * percentage.
         */
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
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
            MaterialAlertDialogBuilder dialog1 = new MaterialAlertDialogBuilder(getLifecycleActivity())
                    .setTitle("File downloaded.")
                    .setMessage("Do you want to open the file " + fileshow.toUpperCase() + "?")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The extension is the text after the last dot, compared ignoring
                            // case: "report.ZIP" is unzipped, and a name with no dot is compared
                            // whole.
                            String[] separated = fileshow.split("\\.");
                            if (separated[separated.length - 1].equalsIgnoreCase("zip")) {
                                // The image viewer opens only when extraction finished without an
                                // IOException.
                                if (unpackZip(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/" + fileshow)) {
                                    startActivity(new Intent(getLifecycleActivity(), ImageviewActivity.class));
                                }
                            } else {
                                String pathname = getLifecycleActivity().getExternalFilesDir(null) + "/MIS/Bug/" + fileshow;
                                File file = new File(pathname);
                                try {
                                    // Exceptions from opening the file become a toast naming the
                                    // file.
                                    new OpenDownloadFile(getLifecycleActivity(), file);
                                } catch (Exception e) {
                                    System.out.println("data--" + e.toString());
                                    Toast.makeText(getLifecycleActivity(), "Unable to open " + fileshow, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling leaves the downloaded file in place.
                            System.out.println("data-ddd--");
                        }
                    });
            dialog1.show();

        }
    }

}
