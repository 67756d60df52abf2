/*
 * Shows the bugs or change requests assigned to the signed-in user, filtered by type, client, date
 * range and a status card, and lets the user mark ticked rows as tested or reopened. Each filter
 * control writes a field and calls postrequest, whose OkHttp response Bugcr_responces parses on
 * the UI thread into bugcrResp and three parallel lists that BugcrAdapter reads by row position.
 * Ticking rows fills selected_crid, and the Tested and Reopen buttons join those ids for
 * postrequest_UpdateCR, which reloads the list on success. A row's attachment is downloaded by
 * DownloadFileFromURL into the app's /MIS/Bug/ folder and then opened, with zip archives first
 * unpacked by unpackZip under a canonical path check.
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
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * The fields below are shared by the click listeners, the network callbacks and the adapter, so
 * whatever value one of them wrote last is what the next request sends and what the next bind
 * reads.
 */
public class AssignedreportFragment extends LifecycleFragment {


    View rootview;
    RecyclerView recyclerView;
    BugcrAdapter bugcrAdapter;
    BugcrResp bugcrResp;
    ProgressBar pd;

    AutoCompleteTextView spi_client;
    Calendar myCalendar;
    DatePickerDialog datePickerDialog;
    SimpleDateFormat sdf;
    /**
     * myFormat is the yyyy-MM-dd request format used for from_date and todate. filepath_ID and
     * fileshow hold the URL and saved file name of the attachment being downloaded; a row's
     * download tap sets them and DownloadFileFromURL reads them.
     */
    String myFormat, todate, from_date, client_id, filepath_ID, fileshow;
    ImageView img_startdate, img_enddate;
    TextView text_startdate, text_enddate;
    MaterialRadioButton rgb_cr, rgb_bug;
    /**
     * rgb_type is "B" for bugs or "C" for change requests and is sent as Type; it starts empty,
     * but onCreateView sets "B" before any request can be made.
     */
    String rgb_type = "", selecteddate;
    String current_date, myformate_dd;

    /**
     * selected_calender tells the shared date listener which label to change: 1 for start, 2 for
     * end, 0 before any picker has opened. status is the progress value shared by the download
     * dialog's timer thread and onProgressUpdate.
     */
    int selected_calender = 0, status = 0;
    SimpleDateFormat sdf_dd;

    MaterialCardView card_all, card_pending, card_inprocess, card_readyforqa, card_readyforuat, card_accepted,
            card_assigned;

    /**
     * status_str is sent as Status. The default "pending" matches the pending card that
     * onCreateView highlights, and the All card sets it empty.
     */
    String status_str = "pending";
    /**
     * A Handler made with no arguments binds to the looper of the thread that constructs the
     * fragment; the progress thread in showDialog posts its widget updates through it.
     */
    Handler handler = new Handler();
    ProgressBar progress_bar;
    /**
     * bug_details holds each row's change request id in response order, and checkbox_status holds
     * that row's tick state at the same index. selected_crid holds the ticked ids in the order
     * they were ticked. Each response replaces all three.
     */
    ArrayList<String> bug_details, selected_crid;
    ArrayList<Boolean> checkbox_status;

    Dialog dialog;
    TextView text_progress;

    /**
     * selected_bugcr is the comma-joined id list and updatetype the action, "TestedFixed" or
     * "Reopen", that postrequest_UpdateCR sends.
     */
    String statuscolor = "#FB0001", selected_bugcr, updatetype;

    MaterialButton btn_tested, btn_reopen;
    HorizontalScrollView scroll_view;
    /**
     * alertmessage is shown when a response has no rows; the two type radio buttons switch it
     * between the bug and the CR wording.
     */
    String alertmessage = "";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_viewcr, container, false);

        // A stored notification message longer than four characters opens the description screen
        // at once, on top of this fragment, while the rest of this setup still runs.
        if (AppConstant.notification_message.length() > 4) {
            Intent intent = new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class);
            startActivity(intent);
        }
        // The progress bar belongs to the activity's toolbar, not to this layout. It stays visible
        // until a response or a failure hides it.
        pd = (ProgressBar) getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
        pd.setVisibility(View.VISIBLE);

        ((MainActivity) getLifecycleActivity()).setTitle("View Assigned Report");
        recyclerView = (RecyclerView) rootview.findViewById(R.id.recycler_list);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getLifecycleActivity());
        recyclerView.setLayoutManager(lm);

        img_startdate = (ImageView) rootview.findViewById(R.id.img_stratdate);
        img_enddate = (ImageView) rootview.findViewById(R.id.img_enddate);
        text_startdate = (TextView) rootview.findViewById(R.id.StartDate);
        text_enddate = (TextView) rootview.findViewById(R.id.EndDate);
        spi_client = (AutoCompleteTextView) rootview.findViewById(R.id.spi_client);
        rgb_cr = (MaterialRadioButton) rootview.findViewById(R.id.rgb_cr);
        rgb_bug = (MaterialRadioButton) rootview.findViewById(R.id.rgb_bug);

        card_all = (MaterialCardView) rootview.findViewById(R.id.card_all);
        card_pending = (MaterialCardView) rootview.findViewById(R.id.card_pending);
        card_inprocess = (MaterialCardView) rootview.findViewById(R.id.card_process);
        card_readyforqa = (MaterialCardView) rootview.findViewById(R.id.card_readyforqa);
        card_readyforuat = (MaterialCardView) rootview.findViewById(R.id.card_readyforuat);
        card_accepted = (MaterialCardView) rootview.findViewById(R.id.card_accepted);
        card_assigned = (MaterialCardView) rootview.findViewById(R.id.card_assigned);
        // The assigned status card is shown only for change requests, so it starts hidden while
        // Bug is the default type; the CR radio button shows it again.
        card_assigned.setVisibility(View.GONE);

        scroll_view = (HorizontalScrollView) rootview.findViewById(R.id.scroll_view);

        btn_tested = (MaterialButton) rootview.findViewById(R.id.btn_tested);

        btn_reopen = (MaterialButton) rootview.findViewById(R.id.btn_reopen);
        // Both action buttons stay hidden until a response has rows, and stay disabled until a row
        // is ticked.
        btn_reopen.setVisibility(View.GONE);

        btn_tested.setVisibility(View.GONE);

        String data = new SharedPref(getLifecycleActivity()).getUser_type();
        System.out.println("data--" + data);

        // For user type "8" the status cards are hidden, so status_str stays at its default, the
        // tested button reads "Done" and there is no reopen button. Bugcr_responces applies the
        // same rule each time it shows rows.
        if (new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("8")) {
            scroll_view.setVisibility(View.GONE);
            btn_tested.setText("Done");
            btn_reopen.setVisibility(View.GONE);

        }

        // Bug is the default type. These values must be in place before Bind_ClientName sends the
        // first request at the end of this method.
        alertmessage = "No bug available.";
        rgb_bug.setChecked(true);
        rgb_type = "B";
        AppConstant.rgb_selection = "Bug";
        // Switching type keeps the current client, dates and status and reloads. With no
        // connection nothing is sent and no message is shown.
        rgb_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The CR type shows the assigned card and uses the CR wording for an empty result, then
        // reloads with the other filters unchanged.
        rgb_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertmessage = "No CR available.";
                rgb_type = "C";
                AppConstant.rgb_selection = "CR";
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

        // Fills both date labels and both request dates before any picker or request can read
        // them.
        Calender_data();

        // One listener serves both pickers. It writes the picked day into myCalendar and lets
        // selected_calender choose which label and request date change. A new range takes effect
        // only when Get is pressed or another control reloads.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // myCalendar here is the calendar that the last picker click created, so the
                // picked day replaces that calendar's year, month and day.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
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
            public void onClick(View v) {
                selected_calender = 2;
                // A fresh calendar opens the end picker on today, whatever the label shows. The
                // maximum date of now keeps any future day from being picked.
                myCalendar = Calendar.getInstance();

                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // The picker closes only through its buttons; Cancel does not call onDateSet, so
                // the labels keep their values.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });


        // The start picker opens three months before today, not on the day shown in the start
        // label, and is also capped at now.
        img_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_calender = 1;
                myCalendar = Calendar.getInstance();
                myCalendar.add(Calendar.MONTH, -3);

                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), date,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.setCancelable(false);

                datePickerDialog.show();
            }
        });

        MaterialButton btn_get = (MaterialButton) rootview.findViewById(R.id.btn_get);
        // Get checks the range first. DateCampare returns the days from start to end, so equal
        // dates give 0 and load, while an end before the start gives a negative count and a
        // message instead.
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                    try {
                        long counnt = DateCampare();
                        if (counnt >= 0) {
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

        btn_tested.setEnabled(false);
        btn_reopen.setEnabled(false);

        // Builds selected_bugcr by joining the ticked ids in tick order, so ticking "12" and then
        // "15" gives "12,15", and clears their tick states. The buttons are enabled only from a
        // row checkbox, which can run only after a response has built selected_crid.
        btn_tested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_bugcr = "";
                updatetype = "TestedFixed";
                for (int i = 0; i < selected_crid.size(); i++) {
                    // indexOf finds the first row with that id, so when two rows share an id only
                    // the first one's state is cleared here. The response that follows the update
                    // rebuilds every tick state anyway.
                    checkbox_status.set(bug_details.indexOf(selected_crid.get(i)), false);
                    if (selected_bugcr.length() == 0) {
                        selected_bugcr = selected_crid.get(i);
                    } else {
                        selected_bugcr = selected_bugcr + "," + selected_crid.get(i);
                    }
                }
                try {
                    // An exception while building or queueing the request is dropped here without
                    // any message to the user.
                    postrequest_UpdateCR();
                } catch (Exception e) {
                }
            }
        });

        // Joins the ticked ids in the same way as the tested button, but sends Reopen as the
        // action.
        btn_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_bugcr = "";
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
        // Pending is highlighted to match the default status_str; Onclick_card moves the highlight
        // on later taps.
        card_pending.setCardBackgroundColor(Color.parseColor("#FABED2"));
        // Bind_ClientName sets client_id and sends the first request, so it must come after the
        // type, dates and status above are set.
        Bind_ClientName();

        return rootview;
    }


    /**
     * Resets the range to the last three months. The end label and todate take today, then the
     * same calendar moves back three months for the start. Labels use dd-MM-yyyy, which
     * DateCampare parses, while requests use yyyy-MM-dd. Locale.US keeps the digits in ASCII
     * whatever the device locale is.
     */
    private void Calender_data() {
        myFormat = "yyyy-MM-dd";
        sdf = new SimpleDateFormat(myFormat, Locale.US);

        myformate_dd = "dd-MM-yyyy";
        sdf_dd = new SimpleDateFormat(myformate_dd, Locale.US);

        myCalendar = Calendar.getInstance();
        text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
        todate = sdf.format(myCalendar.getTime());

        // Calendar.add clamps the day when the earlier month is shorter: from the 31st, landing in
        // a 30-day month gives its 30th.
        myCalendar.add(Calendar.MONTH, -3);
        text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
        from_date = sdf.format(myCalendar.getTime());
    }

    /**
     * Every status card follows one pattern: set statuscolor and the status_str sent to the
     * server, give itself its highlight colour and every other card white, then reload through
     * call_apionclikcard. A new card has to be whitened in every other listener too.
     */
    private void Onclick_card() {
        card_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statuscolor = "#24369E";
                // An empty Status asks the server for every status.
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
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
            public void onClick(View v) {
                statuscolor = "#0000FF";
                // These status strings must match the server's spelling, including the ampersand;
                // the adapter compares row statuses with the same strings, ignoring case.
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
            public void onClick(View v) {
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
     * A reload replaces every tick state, so the buttons are disabled first. Unlike the radio
     * buttons, a missing connection shows a message here.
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
     * Builds the client dropdown from one stored string of the form ids||names, where each side is
     * comma-separated and matched by position: "3,7||A,B" gives ids 3 and 7 named A and B. The
     * string must contain "||" and at least as many names as ids, or an array index exception is
     * thrown.
     */
    private void Bind_ClientName() {
        ArrayList<String> clientname = new ArrayList<>();
        final ArrayList<String> client_id_list = new ArrayList<>();
        String clientids[] = new SharedPref(getLifecycleActivity()).getClientId().split(Pattern.quote("||"));

        String client_names[] = clientids[1].split(",");
        String client_ids[] = clientids[0].split(",");

        // Every user type except "44" gets a leading "Select School" entry with an empty id, so
        // its first request sends an empty client_id. Type "44" starts on its first real client.
        if (!new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("44")) {
            client_id_list.add("");
            clientname.add("Select School");
        }

        for (int i = 0; i < client_ids.length; i++) {
            client_id_list.add(client_ids[i]);
            clientname.add(client_names[i]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                R.layout.spinner_list_item, clientname);

        spi_client.setAdapter(adapter);
        // Passing false keeps the AutoCompleteTextView from filtering its list on this text set by
        // code.
        spi_client.setText(adapter.getItem(0), false);
        client_id = client_id_list.get(0);

        // Picking a client also resets the date range to the last three months and disables the
        // buttons before reloading.
        spi_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        // This is the screen's first load.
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
     * Loads the list for the current type, client, date range and status. Dates go in yyyy-MM-dd
     * form, and an empty Status means all statuses. A failed call hides the toolbar progress bar
     * and tells the user; the list stays as it was.
     */
    private void postrequest() throws IOException {

        // Every field goes as a text form part. client_id is empty for "Select School" and Status
        // is empty for All. UserType and UserId are read from SharedPref on each call.
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "GetPendinBugCRAssigned";
        OkHttpClient client = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("client_id", client_id)
                .addFormDataPart("FromDate", from_date)
                .addFormDataPart("ToDate", todate)
                .addFormDataPart("Status", status_str)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid());

        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        String data = from_date + " " + todate + " " + client_id;
        System.out.println("data--" + data);
        // enqueue runs the call on OkHttp's own thread, and both callbacks run there too, so any
        // UI work has to be posted to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                // A detached fragment has no activity, so the response is dropped instead of
                // shown.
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
     * Parses the response and rebuilds three lists. bug_details and checkbox_status run parallel
     * to the response by position, and selected_crid starts empty, so no row is ticked. On an
     * exception the list is cleared, since bugcrResp may already be replaced, and the user is told.
     */
    private void Bugcr_responces(String mMessage) {
        try {
            // Building a JSONObject first checks that the text is a JSON object, so any other body
            // throws into the catch before Gson maps it onto BugcrResp.
            JSONObject jsonObject = new JSONObject(mMessage);
            bugcrResp = new Gson().fromJson(jsonObject.toString(), BugcrResp.class);
            // The shared AppConstant copy of the rows is updated only while the notification
            // message is shorter than four characters.
            if (AppConstant.notification_message.length() < 4) {
                AppConstant.bugcrResponces = bugcrResp.getResponces();
            }

            bug_details = new ArrayList<>();
            checkbox_status = new ArrayList<>();
            selected_crid = new ArrayList<>();
            btn_tested.setEnabled(false);
            btn_reopen.setEnabled(false);
            // Each row adds its change request id and an unticked state, so three rows give three
            // ids and three false values at matching positions.
            for (int i = 0; i < bugcrResp.getResponces().size(); i++) {
                bug_details.add(bugcrResp.getResponces().get(i).getChangerequestid());
                checkbox_status.add(false);
            }

            // This method already runs on the UI thread, since postrequest posts it there, so
            // runOnUiThread runs this block straight away.
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setVisibility(View.GONE);
                    if (bug_details.size() > 0) {

                        if (new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("8")) {
                            btn_tested.setText("Done");
                            btn_reopen.setVisibility(View.GONE);
                            btn_tested.setVisibility(View.VISIBLE);
                        } else {
                            btn_tested.setVisibility(View.VISIBLE);
                            btn_reopen.setVisibility(View.VISIBLE);
                        }

                        // The adapter gets bug_details for the ids and the item count, but reads
                        // every other row field from bugcrResp at the same position.
                        bugcrAdapter = new BugcrAdapter(getLifecycleActivity(), bug_details);
                        recyclerView.setAdapter(bugcrAdapter);

                    } else {
                        btn_tested.setVisibility(View.GONE);
                        btn_reopen.setVisibility(View.GONE);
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
     * Shows one card per row. mData supplies the id and the count, bugcrResp supplies the other
     * fields by position and checkbox_status supplies the tick state, so all three must come from
     * the same response.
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

        @Override
        public void onBindViewHolder(@NonNull myViewAdapter holder, final int position) {

            // rgb_type is read at bind time, so the label follows the type currently selected.
            if (rgb_type.equalsIgnoreCase("B")) {
                holder.text_bugcrlevel.setText("Bug Id: ");
            } else {
                holder.text_bugcrlevel.setText("CR Id: ");
            }

            // The status colours match those the status cards write to statuscolor. A status not
            // listed here gets the navy used by the All card.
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


            holder.text_crid.setText((mData.get(position)));
            holder.text_status.setText(bugcrResp.getResponces().get(position).getStatus());
            holder.text_date.setText(bugcrResp.getResponces().get(position).getSubmittedby() +
                    " | " + bugcrResp.getResponces().get(position).getSubmitDate());

            holder.text_discription.setText(bugcrResp.getResponces().get(position).getChangeDescription());
            holder.text_priority.setText(bugcrResp.getResponces().get(position).getPriority());


            // Each span colours only the label with its colon: "School:" is seven characters, so 0
            // to 7 leaves the space and the name in the default colour. The end offsets here and
            // below must change with their labels.
            Spannable spannable = new SpannableString("School: " +
                    bugcrResp.getResponces().get(position).getClientName());
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_school.setText(spannable);


            Spannable spannable1 = new SpannableString("Module: " +
                    bugcrResp.getResponces().get(position).getModuleName());
            spannable1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_module.setText(spannable1);


            Spannable spannable2 = new SpannableString("Description: " +
                    bugcrResp.getResponces().get(position).getChangeDescription());
            spannable2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This replaces the plain description set above with the labelled one.
            holder.text_discription.setText(spannable2);

            Spannable spannable3 = new SpannableString("Priority: " +
                    bugcrResp.getResponces().get(position).getPriority());
            spannable3.setSpan(new ForegroundColorSpan(Color.RED), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text_priority.setText(spannable3);


            // The download icon appears only when SRSFilePathStatus is "Yes", ignoring case.
            if (bugcrResp.getResponces().get(position).getSRSFilePathStatus().equalsIgnoreCase("Yes")) {
                holder.img_download.setVisibility(View.VISIBLE);
            } else {
                holder.img_download.setVisibility(View.GONE);
            }

            holder.img_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Spaces become %20 so the URL can be opened, and the saved name is the last
                    // path segment, so "a/b/my doc.pdf" is saved as "my%20doc.pdf". doInBackground
                    // reads the filepath_ID field, not its argument, so a second tap before the
                    // first download ends replaces both values.
                    filepath_ID = bugcrResp.getResponces().get(position).getSRSFilePath().replaceAll(" ", "%20");
                    String filenames[] = filepath_ID.split("/");
                    fileshow = filenames[filenames.length - 1];
                    new DownloadFileFromURL().execute(filepath_ID);
                }
            });

            // A ColourCode of "Red" gives the card a pink fill and a red border; any other value
            // gives white with a grey border.
            if (bugcrResp.getResponces().get(position).getColourCode().equalsIgnoreCase("Red")) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#F3CEF5"));
                holder.cardView.setStrokeColor(Color.parseColor("#FF0000"));
            } else {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                holder.cardView.setStrokeColor(Color.parseColor("#C8C5C5"));
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped position goes into AppConstant.onclickbugcr, and the row's client
                    // id with the current type and dates go into the intent.
                    AppConstant.onclickbugcr = position;
                    Intent intent = new Intent(getLifecycleActivity(), BugcrdescriptionActivity.class);
                    intent.putExtra("client_id", bugcrResp.getResponces().get(position).getClientId());
                    intent.putExtra("Type", rgb_type);
                    intent.putExtra("FromDate", from_date);
                    intent.putExtra("ToDate", todate);
                    startActivity(intent);
                }
            });

            // Setting the state from checkbox_status on every bind keeps a recycled view from
            // showing another row's tick.
            holder.check_box.setChecked(checkbox_status.get(position));

            holder.check_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ticking appends the id to selected_crid, and unticking removes its first
                    // occurrence. The buttons follow whether any row is ticked, so unticking the
                    // last one disables them again.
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
         * Holds one card's views, which are looked up once when the view is created.
         */
        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_bugcrlevel, text_status, text_crid, text_date, text_school, text_module, text_statushead,
                    text_discription, text_priority;
            MaterialCardView cardView;
            ImageView img_download;
            CheckBox check_box;

            public myViewAdapter(@NonNull View itemView) {
                super(itemView);
                text_status = (TextView) itemView.findViewById(R.id.text_status);
                text_date = (TextView) itemView.findViewById(R.id.text_date);
                text_school = (TextView) itemView.findViewById(R.id.text_school);
                text_module = (TextView) itemView.findViewById(R.id.text_module);
                text_statushead = (TextView) itemView.findViewById(R.id.text_statushead);
                text_discription = (TextView) itemView.findViewById(R.id.text_discrip);
                text_crid = (TextView) itemView.findViewById(R.id.text_crid);
                text_priority = (TextView) itemView.findViewById(R.id.text_prioroty);
                cardView = (MaterialCardView) itemView.findViewById(R.id.cardview);
                img_download = (ImageView) itemView.findViewById(R.id.img_download);
                text_bugcrlevel = (TextView) itemView.findViewById(R.id.text_bugcr_level);
                check_box = (CheckBox) itemView.findViewById(R.id.check_box);
            }
        }
    }

    /**
     * Called from the date listener after myCalendar holds the picked day; it writes the label in
     * dd-MM-yyyy and from_date in yyyy-MM-dd.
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
     * Same as updateLabel_start, for the end label and todate.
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
     * Returns the whole days from the start label to the end label: a start ten days before the
     * end gives 10, the same day 0 and the reverse -10. It reads the dd-MM-yyyy labels, not
     * from_date and todate, and formats them into ISO text for LocalDate. If parsing fails, the
     * exception is printed and 0 is returned, which Get accepts.
     */
    private long DateCampare() throws ParseException {
        long count = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

            Date fromDate = sdf.parse(text_startdate.getText().toString());
            Date toDate = sdf.parse(text_enddate.getText().toString());

            String frm_date = sdf1.format(fromDate);
            String to_date = sdf1.format(toDate);

            final LocalDate currentDate = LocalDate.parse(frm_date);
            final LocalDate endDate = LocalDate.parse(to_date);

            final long daysBetween = ChronoUnit.DAYS.between(currentDate, endDate);
            count = daysBetween;
        } catch (Exception e) {
            String data = e.toString();
            System.out.println("data--" + data);
        }
        return count;

    }

    @Override
    public void onStart() {
        super.onStart();
        // When AppConstant.onclick_browser equals "fragment", coming back to this fragment reloads
        // the list and clears the flag. If postrequest throws first, the flag stays set for the
        // next start.
        if (AppConstant.onclick_browser.equalsIgnoreCase("fragment")) {
            try {
                postrequest();
                AppConstant.onclick_browser = "";
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, keeping its bar and text view in fields, then starts
     * a thread that adds 1 to status every 200 ms and posts each value to those widgets through
     * handler. onProgressUpdate writes real percentages into the same status field, and
     * onPostExecute dismisses the dialog.
     */
    public void showDialog(Activity activity, String msg) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.downloaddailog);
        progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_horizontal);
        text_progress = (TextView) dialog.findViewById(R.id.value123);
        dialog.show();

        // Widens the dialog to the full screen width once it is showing.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        status = 0;

        new Thread(new Runnable() {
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
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The task downloads filepath_ID into /MIS/Bug/ under the name fileshow and returns that name,
     * or null on failure.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(getLifecycleActivity(), "");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(filepath_ID);
                URLConnection urlConnection = url.openConnection();

                urlConnection.connect();
                // getContentLength returns -1 when the server sends no length, and that turns off
                // progress publishing below.
                int lenghtOfFile = urlConnection.getContentLength();

                // getExternalFilesDir(null) is the app's own external folder. A file already saved
                // under the same name is overwritten by the FileOutputStream.
                File folder = new File(getLifecycleActivity().getExternalFilesDir(null) +
                        "/MIS/Bug/");

                // mkdirs returns false when the folder already exists, so its result is not
                // checked.
                folder.mkdirs();
                File file = new File(folder, fileshow);
                // Both streams close when the block ends.
                try (InputStream input = new BufferedInputStream(url
                            .openStream(), 8192);
                     FileOutputStream output = new FileOutputStream(file)) {
                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;

                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // Progress is computed in long arithmetic so total * 100 cannot overflow
                        // for large files: 512 of 2048 bytes gives 25. It is published only when
                        // the server reported a positive content length.
                        if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    // Flushes the written bytes before the name is returned; the streams are
                    // closed as the block exits.
                    output.flush();
                    return fileshow;

                } catch (Exception e) {
                    // A failed download returns null, which onPostExecute reports.
                    System.out.println("Exception first=" + e);

                }
            } catch (Exception e) {
                // A failure while opening the connection or building the folder ends up here, and
                // null is returned below.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // The published percentage string is parsed into status, the same field the dialog's
            // thread increments.
            status = Integer.parseInt(progress[0]);
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first, whether or not the download succeeded.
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
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The extension is the text after the last dot, so "report.final.zip"
                            // gives "zip". A name without a dot gives the whole name, which then
                            // goes to OpenDownloadFile.
                            String filenames[] = fileshow.split("\\.");
                            String extension = filenames[filenames.length - 1];
                            if (extension.equalsIgnoreCase("zip")) {
                                // The zip's path is rebuilt from the same folder and name the
                                // download used.
                                String fileNameString = getLifecycleActivity().getExternalFilesDir(null) +
                                        "/MIS/Bug/" + fileshow;
                                // The image viewer opens only when unpackZip returns true; a
                                // failed or refused archive opens nothing and shows no message.
                                if (unpackZip(fileNameString)) {
                                    startActivity(new Intent(getLifecycleActivity(),
                                            ImageviewActivity.class));
                                }
                            } else {
                                // Any other file is handed to OpenDownloadFile by its saved path;
                                // an exception from it shows an "Unable to open" message.
                                String path = getLifecycleActivity().getExternalFilesDir(null) +
                                        "/MIS/Bug/" + fileshow;
                                File f = new File(path);
                                try {
                                    new OpenDownloadFile(getLifecycleActivity(), f);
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
                                    System.out.println("data-ddd--");
                                }
                            }
                    ).show();

        }
    }

    /**
     * Sends the ticked ids with the chosen action, TestedFixed or Reopen. On success the list
     * reloads with the same filters. The response must be JSON containing "message", or getString
     * throws, the list is not reloaded and the user is told.
     */
    private void postrequest_UpdateCR() throws IOException {

        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "UpdateStatustypeBUGCR";
        OkHttpClient client = new OkHttpClient();
        // BugCRID carries the comma-joined ids from selected_bugcr, and Type the current rgb_type.
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("BugCRID", selected_bugcr)
                .addFormDataPart("Type", rgb_type)
                .addFormDataPart("StatusUpdateType", updatetype)
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid());

        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                try {
                    JSONObject jsonObject = new JSONObject(mMessage);
                    // getString throws when "message" is missing, which sends control to the
                    // catch; the value itself is not used.
                    jsonObject.getString("message");
                    // postrequest touches views, so the reload is posted to the UI thread; it
                    // reuses the current type, client, dates and status.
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
     * Shows a non-cancelable message with an empty title and an Ok button, which closes it.
     */
    public void AlertDialog(String message) {
        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        dialogBuilder.setTitle("")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogBuilder.setCancelable(true);
                    }
                })
                .show();
    }

    /**
     * Extracts a zip into /MIS/Bug/, treating entry names as paths relative to that folder. Every
     * entry is checked by ensureInsideBugFolder before anything is written, so one escaping entry
     * throws and the method returns false. A file entry whose folder had no directory entry gets
     * that folder created.
     */
    private boolean unpackZip(String path) {
        // The archive and each written file close when their blocks end, also on an error.
        try (InputStream is = new FileInputStream(path);
             ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is))) {
            String filename;
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;

            // getNextEntry returns null after the last entry, which ends the loop.
            while ((ze = zis.getNextEntry()) != null) {
                filename = ze.getName();

                System.out.println("data--zz--" + ze.getSize());

                // Directory entries: clear existing files, then create the directory
                if (ze.isDirectory()) {
                    // Entry names are appended to the folder path as given, so "imgs/" becomes
                    // /MIS/Bug/imgs/. ensureInsideBugFolder runs before any file is deleted or
                    // created.
                    File fmd = new File(getLifecycleActivity().getExternalFilesDir(null) +
                            "/MIS/Bug/" + filename);
                    ensureInsideBugFolder(fmd);
                    // When the folder already exists, the files directly inside it are deleted
                    // before this archive fills it.
                    if (fmd.isDirectory()) {
                        String[] children = fmd.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(fmd, children[i]).delete();
                        }
                    }

                    // Holds the last directory entry seen. A zip with several folders leaves the
                    // path of the final one here; in a zip with none, a folder created below, if any,
                    // else the earlier value.
                    AppConstant.imgpath = fmd.getAbsolutePath();
                    fmd.mkdirs();

                    continue;
                }

                File outFile = new File(getLifecycleActivity().getExternalFilesDir(null) +
                        "/MIS/Bug/" + filename);
                ensureInsideBugFolder(outFile);
                // A file whose folder had no directory entry of its own: the folder is created
                // here, and the image viewer shows it.
                if (outFile.getParentFile().mkdirs()) {
                    AppConstant.imgpath = outFile.getParent();
                }
                // Each file entry is copied in 1024-byte chunks until the zip stream reports the
                // end of that entry.
                try (FileOutputStream fout = new FileOutputStream(outFile)) {
                    while ((count = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                }
                // closeEntry ends the current entry, so the next getNextEntry starts on the
                // following one.
                zis.closeEntry();
            }

            return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws unless target resolves inside /MIS/Bug/. getCanonicalPath removes "." and ".." parts
     * and resolves links, so "../x.txt" becomes .../MIS/x.txt and fails. The separator appended to
     * base keeps a sibling such as .../MIS/Bugs from passing the prefix test. A name that resolves
     * to the Bug folder itself also fails, since its canonical path has no trailing separator.
     */
    private void ensureInsideBugFolder(File target) throws IOException {
        String base = new File(getLifecycleActivity().getExternalFilesDir(null) +
                "/MIS/Bug/").getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(base)) {
            throw new IOException("Zip entry is outside the target folder: " + target.getPath());
        }
    }

    private void getPath(String path) {

        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        Log.d("Files", "Size: " + files.length);
        for (int i = 0; i < files.length; i++) {
            Log.d("Files", "FileName:" + files[i].getName());
        }


    }
}
