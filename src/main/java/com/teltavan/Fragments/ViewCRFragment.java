/*
 * Shows a list of bug or change-request entries fetched from a server, filtered by type, client,
 * date range and status card, and lets the user mark ticked rows as tested or reopened. Every
 * filter change writes its own field and calls postrequest, which posts all filters and passes the
 * JSON to Bugcr_responces; that method rebuilds the index-aligned row lists and installs a new
 * BugcrAdapter. Ticks in the adapter collect ids in selected_crid, and the Tested and Reopen
 * buttons join them and send them through postrequest_UpdateCR, which reloads the list on success.
 * The attachment icon starts DownloadFileFromURL while showDialog's progress dialog reads the
 * shared status field. Zip attachments are extracted by unpackZip, which checks each path with
 * entryFile, and are then shown in the image viewer.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.DatePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fields below carry the filter state between handlers. postrequest reads rgb_type, client_id,
 * from_date, todate and status_str on every reload, so each handler updates only its own field
 * before reloading. The network callbacks and the adapter reach the views and row lists through
 * these fields, so they see whatever the most recent reload stored.
 */
public class ViewCRFragment extends LifecycleFragment {
    View rootview;
    ProgressBar pd;
    RecyclerView recyclerView;
    MaterialRadioButton rgb_cr, rgb_bug;
    MaterialCardView card_all, card_pending, card_inprocess, card_readyforqa, card_readyforuat, card_accepted, card_assigned;
    MaterialButton btn_tested, btn_reopen;
    /**
     * rgb_type is "B" for bugs or "C" for change requests. It is sent as the request Type and also
     * chooses the row label in the adapter.
     */
    String rgb_type = "", client_id;
    Calendar myCalendar;
    DatePickerDialog datePickerDialog;
    ImageView img_startdate, img_enddate;
    /**
     * Tells the shared date listener which label to update: 1 for the start date and 2 for the end
     * date. It stays 0 until a picker has been opened.
     */
    int selected_calender = 0;
    TextView text_startdate, text_enddate;
    AutoCompleteTextView spi_client;
    /**
     * from_date and todate hold the range as yyyy-MM-dd for the request, while the two labels show
     * the same days as dd-MM-yyyy.
     */
    String myFormat, current_date, myformate_dd, todate, from_date, selecteddate;
    SimpleDateFormat sdf, sdf_dd;
    /**
     * status_str starts as "pending", the same card that onCreateView highlights, so the first
     * load matches the highlighted card.
     */
    String status_str = "pending", selected_bugcr, updatetype, filepath_ID, fileshow;
    /**
     * bug_details holds the row ids in response order, and checkbox_status holds one tick flag per
     * row at the same index. selected_crid holds the ticked ids in the order they were ticked.
     */
    ArrayList<String> bug_details, selected_crid;
    ArrayList<Boolean> checkbox_status;
    BugcrResp bugcrResp;
    BugcrAdapter bugcrAdapter;
    HorizontalScrollView scroll_view;
    ProgressBar progress_bar;
    TextView text_progress;
    Dialog dialog;
    /**
     * Progress value from 0 to 100. Both the dialog's ticker thread and the download task's
     * progress updates write it, and the posts to handler display it.
     */
    int status = 0;
    Handler handler = new Handler();
    String statuscolor = "#FB0001", alertmessage = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_viewcr, container, false);
        // When a pending notification message is longer than four characters, the detail activity
        // opens at once, on top of this list, which still loads underneath.
        if (AppConstant.notification_message.length() > 4) {
            startActivity(new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class));
        }
        // The progress bar belongs to the host activity's toolbar. Each request shows it, and the
        // response path or the failure path hides it.
        pd = getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
        pd.setVisibility(View.VISIBLE);
        ((MainActivity) getLifecycleActivity()).setTitle("View Bug/CR");
        recyclerView = rootview.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getLifecycleActivity()));

        img_startdate = rootview.findViewById(R.id.img_stratdate);
        img_enddate = rootview.findViewById(R.id.img_enddate);
        text_startdate = rootview.findViewById(R.id.StartDate);
        text_enddate = rootview.findViewById(R.id.EndDate);
        spi_client = rootview.findViewById(R.id.spi_client);
        rgb_cr = rootview.findViewById(R.id.rgb_cr);
        rgb_bug = rootview.findViewById(R.id.rgb_bug);
        card_all = rootview.findViewById(R.id.card_all);
        card_pending = rootview.findViewById(R.id.card_pending);
        card_inprocess = rootview.findViewById(R.id.card_process);
        card_readyforqa = rootview.findViewById(R.id.card_readyforqa);
        card_readyforuat = rootview.findViewById(R.id.card_readyforuat);
        card_accepted = rootview.findViewById(R.id.card_accepted);
        card_assigned = rootview.findViewById(R.id.card_assigned);
        // The assigned card only applies to change requests. It starts hidden because bugs are
        // selected by default, and the two radio buttons toggle it.
        card_assigned.setVisibility(View.GONE);

        scroll_view = rootview.findViewById(R.id.scroll_view);
        btn_tested = rootview.findViewById(R.id.btn_tested);
        btn_reopen = rootview.findViewById(R.id.btn_reopen);
        btn_reopen.setVisibility(View.GONE);
        btn_tested.setVisibility(View.GONE);
        // For user type 37 the status cards are hidden and the tested button is relabelled. Each
        // load that returns rows applies the same relabelling again.
        if (new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("37")) {
            scroll_view.setVisibility(View.GONE);
            btn_tested.setText("Done");
            btn_reopen.setVisibility(View.GONE);
        }

        // Bugs are the default type. The bug radio handler sets the same three values when it is
        // tapped.
        alertmessage = "No bug available.";
        rgb_bug.setChecked(true);
        rgb_type = "B";
        AppConstant.rgb_selection = "Bug";
        // Switching type keeps the client, date range and status card, so only the Type field of
        // the next request changes. When offline, nothing reloads and no message appears.
        rgb_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertmessage = "No bug available.";
                rgb_type = "B";
                AppConstant.rgb_selection = "Bug";
                card_assigned.setVisibility(View.GONE);
                if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                    try {
                        postrequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        rgb_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertmessage = "No CR available.";
                rgb_type = "C";
                AppConstant.rgb_selection = "CR";
                // The assigned status exists only for change requests, so its card appears here
                // and is hidden again by the bug handler.
                card_assigned.setVisibility(View.VISIBLE);
                if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                    try {
                        postrequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Calender_data must run before the first request, which is sent at the end of
        // Bind_ClientName, because postrequest sends from_date and todate.
        Calender_data();
        // One listener serves both pickers. Each picker click replaces myCalendar before the
        // dialog opens, so the chosen day is written into that fresh calendar and then copied to
        // the label chosen by selected_calender.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (selected_calender == 1) {
                    updateLabel_start();
                } else if (selected_calender == 2) {
                    updateLabel_end();
                }

            }
        };
        img_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_calender = 2;
                // The end picker opens on today and cannot go past it.
                myCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });
        img_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_calender = 1;
                myCalendar = Calendar.getInstance();
                // The start picker opens three months back, the same default as Calender_data, and
                // is also capped at today. The order of the two dates is only checked when Get is
                // tapped.
                myCalendar.add(Calendar.MONTH, -03);
                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });
        MaterialButton btn_get = rootview.findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                    try {
                        // A negative difference means the end is before the start, and the request
                        // is skipped. The same day gives 0 and is accepted. For example, a start
                        // two days after the end gives -2, so only the toast appears.
                        long diffInDays = DateCampare();
                        if (diffInDays >= 0) {
                            postrequest();
                        } else {
                            Toast.makeText(getLifecycleActivity(), "End Date should be greater than Start Date.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Both action buttons stay disabled until at least one row is ticked. The checkbox handler
        // in the adapter enables them.
        btn_tested.setEnabled(false);
        btn_reopen.setEnabled(false);

        btn_tested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins the ticked ids with commas, so ticked ids 12 and 15 give "12,15". It also
                // clears each one's tick flag by finding its row in bug_details. With duplicate
                // ids, indexOf clears only the first matching row. The reload that follows a
                // successful update rebuilds selected_crid as an empty list.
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
                    // Exceptions thrown while building the request are ignored here. The request's
                    // own callbacks report network and parse errors.
                    postrequest_UpdateCR();
                } catch (Exception e) {
                }
            }
        });
        btn_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_bugcr = "";
                // Same as the tested handler, but with Reopen as the update type, so the same
                // comma-joined ids receive a different status change.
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
        Onclick_card();
        // Highlights the pending card to match the default status_str, before any card has been
        // tapped.
        card_pending.setCardBackgroundColor(Color.parseColor("#FABED2"));
        // Bind_ClientName also sends the first request, so the list loads once the client dropdown
        // has its default entry.
        Bind_ClientName();
        return rootview;
    }

    /**
     * Resets the range to the last three months. The end label and todate get today, then the same
     * calendar moves back three months for the start. Picking a client calls this again, so every
     * new client starts from the default range.
     */
    private void Calender_data() {
        myFormat = "yyyy-MM-dd";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        myformate_dd = "dd-MM-yyyy";
        sdf_dd = new SimpleDateFormat(myformate_dd, Locale.US);
        myCalendar = Calendar.getInstance();

        text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
        todate = sdf.format(myCalendar.getTime());
        myCalendar.add(Calendar.MONTH, -03);
        text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
        from_date = sdf.format(myCalendar.getTime());
    }

    /**
     * Each card handler sets the status filter and statuscolor, highlights its own card and turns
     * the other six white, then reloads through call_apionclikcard. The all card sends an empty
     * status.
     */
    private void Onclick_card() {
        card_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#24369E";
                status_str = "";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#AAB6F8"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#FB0001";
                status_str = "pending";
                card_pending.setCardBackgroundColor(Color.parseColor("#FABED2"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_inprocess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#FFA500";
                status_str = "inprocess";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#FAE4A4"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_readyforqa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#008004";
                status_str = "ReadyForQA";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#CCEDA5"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_readyforuat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#A42A2B";
                status_str = "ReadyForUAT";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#FABED2"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#0000FF";
                status_str = "Accepted&Fixed";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#AAB6F8"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#ffffff"));
                call_apionclikcard();
            }
        });
        card_assigned.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statuscolor = "#FF27FF";
                status_str = "assigned";
                card_pending.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_all.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_inprocess.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforqa.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_readyforuat.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_accepted.setCardBackgroundColor(Color.parseColor("#ffffff"));
                card_assigned.setCardBackgroundColor(Color.parseColor("#FA97B9"));
                call_apionclikcard();
            }
        });
    }

    /**
     * Disables the action buttons before reloading, because the reload replaces the rows and their
     * tick flags. Unlike the radio handlers, this path shows a toast when offline.
     */
    private void call_apionclikcard() {
        btn_tested.setEnabled(false);
        btn_reopen.setEnabled(false);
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

    /**
     * Builds the client dropdown from the stored string. For example, "5,9||A,B" gives ids 5 and 9
     * with names A and B. Unless the user type is 44, a "Select School" entry with an empty id
     * goes first, so the first load sends an empty client_id. The string must contain "||" so the
     * split yields two parts. Names are read by the id index, so the names part needs at least as
     * many entries as the ids part.
     */
    private void Bind_ClientName() {
        List<String> client_name_list = new ArrayList<>();
        List<String> client_id_list = new ArrayList<>();
        // Stored as "id1,id2,...||name1,name2,..."
        String clients = new SharedPref(getLifecycleActivity()).getClientId();
        String client_name_one = clients.split(Pattern.quote("||"))[1];
        String client_id_one = clients.split(Pattern.quote("||"))[0];
        if (!(new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("44"))) {
            client_name_list.add("Select School");
            client_id_list.add("");
        }

        String[] client_names = client_name_one.split(",");
        String[] client_ids = client_id_one.split(",");
        for (int i = 0; i < client_ids.length; i++) {
            client_id_list.add(client_ids[i]);
            client_name_list.add(client_names[i]);
        }

        ArrayAdapter<String> adapter_sch =
                new ArrayAdapter<String>(getContext(), R.layout.spinner_list_item, client_name_list);
        spi_client.setAdapter(adapter_sch);
        spi_client.setText(adapter_sch.getItem(0), false);

        // The dropdown shows entry 0, so client_id starts from the matching entry of the id list.
        client_id = client_id_list.get(0);
        spi_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a client resets the dates to the default range before reloading. The
                // status card and the type stay as they were.
                client_id = client_id_list.get(position);
                btn_tested.setEnabled(false);
                btn_reopen.setEnabled(false);
                Calender_data();
                if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                    try {
                        postrequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // This is the first load of the screen, after the dates and client_id have been set.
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

    /**
     * Posts the current filters: type, client, range, status card and user. The response arrives
     * on an OkHttp thread and is handed to the UI thread only while the fragment is still
     * attached, because getLifecycleActivity returns null after detach. A failed call hides the
     * progress bar and tells the user.
     */
    private void postrequest() throws IOException {
        pd.setVisibility(View.VISIBLE);
        // Each call builds a new OkHttpClient and sends all seven filters as a multipart form.
        // client_id is empty while "Select School" is chosen.
        String URL = AppConstant.BaseUrl + "GetPendinBugCRNew";
        OkHttpClient client = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("client_id", client_id)
                .addFormDataPart("FromDate", from_date)
                .addFormDataPart("ToDate", todate)
                .addFormDataPart("Status", status_str)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .build();
        System.out.println("data--" + from_date + " " + todate + " " + client_id);
        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            String mMessage;

            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body on the OkHttp thread, before anything touches the
                // views.
                mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                if (getLifecycleActivity() != null) {
                    getLifecycleActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bugcr_responces(mMessage);
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds bug_details, checkbox_status and selected_crid from a fresh response. The first two
     * stay index-aligned with bugcrResp.getResponces(), and the adapter reads both by the same
     * position. On a parse error the list is cleared, since bugcrResp may already be replaced,
     * and the user is told.
     */
    private void Bugcr_responces(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            bugcrResp = new Gson().fromJson(jsonObject.toString(), BugcrResp.class);
            // The shared AppConstant.bugcrResponces is replaced only when no notification message
            // of four or more characters is pending.
            if (AppConstant.notification_message.length() < 4) {
                AppConstant.bugcrResponces = bugcrResp.getResponces();
            }
            bug_details = new ArrayList<>();
            checkbox_status = new ArrayList<>();
            selected_crid = new ArrayList<>();
            // no row is ticked after a reload
            btn_tested.setEnabled(false);
            btn_reopen.setEnabled(false);
            // Three responses, for example, give three ids in bug_details and three false flags in
            // checkbox_status.
            for (int i = 0; i < bugcrResp.getResponces().size(); i++) {
                bug_details.add(bugcrResp.getResponces().get(i).getChangerequestid());
                checkbox_status.add(false);
            }
            // All view updates below run on the UI thread: the progress bar, the button states and
            // the adapter swap.
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setVisibility(View.GONE);
                    if (bug_details.size() > 0) {
                        if (new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("37")) {
                            btn_tested.setText("Done");
                            btn_reopen.setVisibility(View.GONE);
                            btn_tested.setVisibility(View.VISIBLE);
                        } else {
                            btn_tested.setVisibility(View.VISIBLE);
                            btn_reopen.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on each reload, so the positions it binds match
                        // the lists built just above.
                        bugcrAdapter = new BugcrAdapter(getLifecycleActivity(), bug_details);
                        recyclerView.setAdapter(bugcrAdapter);
                    } else {
                        btn_tested.setVisibility(View.GONE);
                        btn_reopen.setVisibility(View.GONE);
                        // alertmessage was set by the last type choice, so the dialog says whether
                        // no bugs or no CRs were found.
                        AlertDialog(alertmessage);
                        recyclerView.setAdapter(null);
                    }
                }
            });
        } catch (Exception e) {
            recyclerView.setAdapter(null);
            ConnectionDetector.failed(getLifecycleActivity(), pd);
        }
    }

    /**
     * Writes the picked date to the start label and to from_date. No request is sent until Get or
     * another filter triggers one.
     */
    private void updateLabel_start() {
        try {
            text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
            from_date = sdf.format(myCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the picked date to the end label and to todate. As with the start date, the list only
     * reloads on a later request.
     */
    private void updateLabel_end() {
        try {
            text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
            todate = sdf.format(myCalendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the two labels rather than the fields, parsing dd-MM-yyyy and reformatting to ISO
     * so LocalDate can read them. If parsing throws, the error is printed and 0 is returned, and
     * the Get handler treats 0 as a valid range.
     */
    private long DateCampare() throws ParseException {
        long diffInDays = 0;
        try {
            SimpleDateFormat sdf_inp = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date_1 = sdf_inp.parse(text_startdate.getText().toString());
            Date date_2 = sdf_inp.parse(text_enddate.getText().toString());
            String start = sdf.format(date_1);
            String end = sdf.format(date_2);
            LocalDate startdate = LocalDate.parse(start);
            LocalDate enddate = LocalDate.parse(end);
            diffInDays = ChronoUnit.DAYS.between(startdate, enddate);
        } catch (Exception e) {
            System.out.println("data--" + e.toString());
        }
        return diffInDays;
    }

    /**
     * Reloads once when another screen has set onclick_browser to "fragment", then clears the flag
     * so later starts do not reload. If postrequest throws, the flag stays set.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (AppConstant.onclick_browser.equalsIgnoreCase("fragment")) {
            try {
                postrequest();
                AppConstant.onclick_browser = "";
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a non-cancelable dialog with a horizontal bar and a number, then starts a thread that
     * adds one to status every 200 ms and posts each value to the UI through handler. Without
     * download updates, reaching 100 takes about 20 seconds (100 steps of 200 ms). Because the
     * download task also writes status, the thread stops as soon as either source reaches 100.
     */
    public void showDialog(Activity activity, String msg){
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.downloaddailog);
        progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal);
        text_progress = dialog.findViewById(R.id.value123);
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        status = 0;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (status < 100) {
                    status++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The posted runnable reads status when it runs, not when it was posted, so
                    // the bar shows the latest value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {   //you can update the UI here
                            progress_bar.setProgress(status);
                            text_progress.setText(String.valueOf(status));
                            if (status == 100) {
                                status=0;
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Posts the comma-joined ids in selected_bugcr with updatetype. The Tested or Reopen handler
     * must set both fields before this call. The current rgb_type tells the server whether the ids
     * are bugs or CRs.
     */
    private void postrequest_UpdateCR() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String URL = AppConstant.BaseUrl + "UpdateStatustypeBUGCR";
        OkHttpClient client = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("BugCRID", selected_bugcr)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("StatusUpdateType", updatetype)
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .build();
        Request request = new Request.Builder()
                .url(URL)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            // The body must be JSON with a "message" key. getString throws otherwise, the list is
            // then not reloaded and the user is told. On success, the list is fetched again with the current
            // filters.
            public void onResponse(Call call, Response response) throws IOException {
                String meset = response.body().string();
                System.out.println("data--" + meset);
                try {
                    JSONObject jsonObject = new JSONObject(meset);
                    jsonObject.getString("message");
                    // postrequest shows the toolbar progress bar, so the reload is started from
                    // the UI thread.
                    getLifecycleActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.setVisibility(View.GONE);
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
     * Binds one card per id in mData. All other row data is read from bugcrResp at the same
     * position, so mData must be the bug_details list built from that same response.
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
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.list_bugcrdetails, parent, false);
            return new myViewAdapter(view);
        }

        @Override
        public void onBindViewHolder(@NonNull myViewAdapter holder, int position) {
            if (rgb_type.equalsIgnoreCase("B")){
                holder.text_bugcrlevel.setText("Bug Id: ");
            }else {
                holder.text_bugcrlevel.setText("CR Id: ");
            }

            // The status text chooses the header colour, case-insensitively. Any status not
            // listed, including an empty one, gets the last colour.
            if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("pending")) {
                holder.text_statushead.setTextColor(Color.parseColor("#FB0001"));
            } else if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("inprocess")) {
                holder.text_statushead.setTextColor(Color.parseColor("#FFA500"));
            } else if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("ReadyForQA")) {
                holder.text_statushead.setTextColor(Color.parseColor("#008004"));
            } else if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("ReadyForUAT")) {
                holder.text_statushead.setTextColor(Color.parseColor("#A42A2B"));
            } else if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("Accepted&Fixed")) {
                holder.text_statushead.setTextColor(Color.parseColor("#0000FF"));
            } else if (bugcrResp.getResponces().get(position).getStatus().equalsIgnoreCase("Assigned")) {
                holder.text_statushead.setTextColor(Color.parseColor("#FF27FF"));
            } else {
                holder.text_statushead.setTextColor(Color.parseColor("#24369E"));
            }
            // The description and priority set here as plain text are replaced below by spanned
            // versions with coloured labels.
            holder.text_crid.setText(mData.get(position));
            holder.text_status.setText(bugcrResp.getResponces().get(position).getStatus());
            holder.text_date.setText(bugcrResp.getResponces().get(position).getSubmittedby() + " | " + bugcrResp.getResponces().get(position).getSubmitDate());
            holder.text_discription.setText(bugcrResp.getResponces().get(position).getChangeDescription());
            holder.text_priority.setText(bugcrResp.getResponces().get(position).getPriority());

            // The span end indexes match the label lengths. "School:" is 7 characters, so 0 to 7
            // colours the label and leaves the space and the name plain. "Module:" is also 7,
            // "Description:" is 12 and "Priority:" is 9.
            String text = "School: " + bugcrResp.getResponces().get(position).getClientName();
            Spannable first = new SpannableString(text);
            int startIndex = 0;
            int endIndex = 7;
            first.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_school.setText(first);

            String module = "Module: " + bugcrResp.getResponces().get(position).getModuleName();
            Spannable modulespan = new SpannableString(module);
            modulespan.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_module.setText(modulespan);

            String description = "Description: " + bugcrResp.getResponces().get(position).getChangeDescription();
            Spannable descripspan = new SpannableString(description);
            descripspan.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, 12,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_discription.setText(descripspan);


            String priority = "Priority: " + bugcrResp.getResponces().get(position).getPriority();
            Spannable prioritySpan = new SpannableString(priority);
            prioritySpan.setSpan(new ForegroundColorSpan(Color.RED), startIndex, 9,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_priority.setText(prioritySpan);

            // The download icon appears only when the file-path status is "Yes", compared
            // case-insensitively.
            if (bugcrResp.getResponces().get(position).getSRSFilePathStatus().equalsIgnoreCase("Yes")) {
                holder.img_download.setVisibility(View.VISIBLE);
            } else {
                holder.img_download.setVisibility(View.GONE);
            }
            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Spaces become %20 so the string can be used as a URL, and the last path
                    // segment becomes the saved file name. For example, a path ending in "my
                    // file.zip" gives fileshow "my%20file.zip". The download task reads both
                    // fields.
                    filepath_ID = bugcrResp.getResponces().get(position).getSRSFilePath().replaceAll(" ", "%20");
                    String[] one = filepath_ID.split("/");
                    fileshow = one[one.length - 1];
                    new DownloadFileFromURL().execute(filepath_ID);
                }
            });
            // A colour code of "Red" gets the highlighted background and stroke. Any other value
            // gets the plain card style.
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
                    // The tapped position is stored in AppConstant.onclickbugcr, and the client,
                    // type and range are passed as extras, so the detail screen can locate the
                    // same row.
                    AppConstant.onclickbugcr = position;
                    Intent intent = new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class);
                    intent.putExtra("client_id", bugcrResp.getResponces().get(position).getClientId());
                    intent.putExtra("Type", rgb_type);
                    intent.putExtra("FromDate", from_date);
                    intent.putExtra("ToDate", todate);
                    startActivity(intent);
                }
            });

            // Views are recycled, so each bind restores the tick from checkbox_status instead of
            // keeping the previous row's state.
            holder.check_box.setChecked(checkbox_status.get(position));
            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ticking appends the id, and unticking removes it by value; the id is present
                    // because it was added when the row was ticked. The buttons stay enabled while
                    // any flag is true. For example, ticking two rows and then unticking one
                    // leaves them enabled.
                    if (holder.check_box.isChecked()) {
                        selected_crid.add(mData.get(position));
                        checkbox_status.set(position, true);
                    } else {
                        selected_crid.remove(selected_crid.indexOf(mData.get(position)));
                        checkbox_status.set(position, false);
                    }
                    if (checkbox_status.contains(true)) {
                        btn_tested.setEnabled(true);
                        btn_reopen.setEnabled(true);
                    } else {
                        btn_tested.setEnabled(false);
                        btn_reopen.setEnabled(false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Holds the views of one row layout, looked up once per created view so each bind only
         * sets values.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_status, text_date, text_school, text_module, text_statushead, text_discription, text_crid, text_priority, text_bugcrlevel;
            MaterialCardView cardView;
            ImageView img_download;
            CheckBox check_box;

            public myViewAdapter(@NonNull View itemView) {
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
     * Shows the message in a dialog that back presses and outside taps cannot close. Tapping Ok
     * closes it.
     */
    public void AlertDialog( String message) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        // set message of alert dialog
        dialogBuilder.setTitle("").setCancelable(false).setMessage(message)
                // positive button text and action
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialogBuilder.setCancelable(true);
                    }
                })
                .show();

    }

    /**
     * Extracts each entry into MIS/Bug under the app's external files folder. Returns true when
     * the whole archive has been read. Any IOException, including an entry rejected by entryFile,
     * stops extraction and returns false, and files already written remain.
     */
    private boolean unpackZip(String path)    {
        // The archive and each written file close when their blocks end, also on an error.
        try (InputStream is = new FileInputStream(path);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            String filename;
            ZipEntry ze;
            // Copies in 1024-byte chunks. read returns -1 at the end of the current entry, not of
            // the whole archive.
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();
                System.out.println("data--zz--" + ze.getSize());
                File baseDir = new File(getLifecycleActivity().getExternalFilesDir(null) + "/MIS/" + "Bug");
                // For a directory entry, the direct children of an existing folder are deleted
                // first, so files from an earlier extraction of the same archive do not show up
                // with the new ones. AppConstant.imgpath keeps the path of the last directory
                // entry seen, or of a folder created for a file below.
                if (ze.isDirectory()) {
                    File fmd = entryFile(baseDir, filename);
                    if (fmd.isDirectory()) {
                        // clear previously extracted files
                        String[] children = fmd.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(fmd, children[i]).delete();
                        }
                    }
                    AppConstant.imgpath = fmd.getAbsolutePath();
                    fmd.mkdirs();
                    continue;
                }

                // A file whose folder had no directory entry of its own: the folder is created
                // here, and the image viewer shows it.
                File target = entryFile(baseDir, filename);
                if (target.getParentFile().mkdirs()) {
                    AppConstant.imgpath = target.getParent();
                }
                try (FileOutputStream fout = new FileOutputStream(target)) {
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
     * Resolves an entry name under baseDir and throws unless its canonical path is baseDir itself
     * or lies inside it. For example, "../x.png" resolves into the parent folder and throws, while
     * "a/b.png" passes. Adding the separator to the prefix stops a sibling folder such as "Bug2"
     * from matching "Bug".
     */
    private File entryFile(File baseDir, String name) throws IOException {
        File target = new File(baseDir, name);
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target folder: " + name);
        }
        return target;
    }

    /**
     * Logs the folder path, the number of entries and each entry's name under the "Files" tag.
     */
    private void getPath(String pathA) {
        File f = new File(pathA);
        Log.d("Files", "Path: " + pathA);
        File file[] = f.listFiles();
        Log.d("Files", "Size: " + file.length);
        for (int i = 0; i < file.length; i++) {
            Log.d("Files", "FileName:" + file[i].getName());
        }
    }

    /**
     * Downloads the attachment into MIS/Bug under the app's external files folder while
     * showDialog's dialog stays open. The result is fileshow on success and null on any failure.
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
                // Reads the URL from filepath_ID, the same string the click handler passed to
                // execute. This first connection only supplies the content length; the bytes come
                // from the separate stream that url.openStream opens below.
                URL url = new URL(filepath_ID);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                final File folder = new File(getLifecycleActivity().getExternalFilesDir(null) + "/" + "MIS" + "/" + "Bug" + "/");
                // mkdirs creates the folder on the first download. An existing file with the same
                // name is overwritten by the FileOutputStream.
                folder.mkdirs();
                File file = new File(folder, fileshow);
                // Both streams close when the block ends.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percentage is computed on long before the cast, so large files do
                        // not overflow. For example, 4096 of 16384 bytes gives 4096 * 100 / 16384
                        // = 25. It is published only when the length is known.
                        if (lengthOfFile > 0) publishProgress("" + (int) ((total * 100) / lengthOfFile));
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
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // The percentage goes into the shared status field rather than straight to the bar, so
            // the dialog's ticker thread and its posts display it.
            status = Integer.parseInt(progress[0]);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first, so it closes after both failed and successful
            // downloads.
            dialog.dismiss();
            // null: the download failed
            if (file_url == null) {
                Toast.makeText(getLifecycleActivity(), "Unable to download " + fileshow, Toast.LENGTH_LONG).show();
                return;
            }
            new MaterialAlertDialogBuilder(getLifecycleActivity())
                    .setTitle("File downloaded.")
                    .setMessage("Do you want to open the file " + fileshow.toUpperCase() + "?")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The extension is the text after the last dot, so "report.v2.zip"
                            // gives "zip". Zip files are unpacked and opened in the image viewer
                            // only when unpackZip returns true. Other files open through
                            // OpenDownloadFile, and a toast appears if that throws.
                            String[] one = fileshow.split("\\.");
                            if (one[one.length - 1].equalsIgnoreCase("zip")) {
                                boolean b = unpackZip(getLifecycleActivity().getExternalFilesDir(null) + "/" + "MIS" + "/" + "Bug" + "/" + fileshow);
                                if (b) {
                                    startActivity(new Intent(getLifecycleActivity(), ImageviewActivity.class));
                                }
                            } else {
                                String filepathone = getLifecycleActivity().getExternalFilesDir(null) + "/" + "MIS" + "/" + "Bug" + "/" + fileshow;
                                File file = new File(filepathone);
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
                        public void onClick(DialogInterface dialog, int whichButton) {
                            System.out.println("data-ddd--");
                        }
                    })
                    .show();


        }
    }

}
