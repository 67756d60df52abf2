/*
 * Shows a dashboard of request counts for one client over a date range, which defaults to the
 * three months up to today. On view creation the client dropdown is filled from a stored string,
 * and the first request is posted right away. Picking a client, or pressing the get button after a
 * date check, posts ClientId, FromDate and ToDate again as a multipart form. Each returned value
 * holds two counts separated by a dollar sign, and these fill paired underlined cells; tapping a
 * nonzero cell opens a detail screen. The fields client_id, from_date and todate carry the current
 * query into both the request and the detail screen, while myCalendar and selected_calender are
 * shared by the two date pickers and their one listener.
 */
package com.teltavan.Fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.SharedPref;
import com.teltavan.MainActivity;
import com.teltavan.R;
import com.teltavan.Responce.DashboardResp;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DashboardFragment extends LifecycleFragment {

    /**
     * Inflated layout; table_bind looks up all count cells and the note view in it on every
     * response.
     */
    private View rootview;
    TextView text_startdate,text_enddate;
    ImageView img_startdate,img_enddate;

    DatePickerDialog datePickerDialog;
    int currentyear = 1985;


    /**
     * Shared by both pickers and the listener: each icon click replaces it with a fresh instance,
     * onDateSet writes the picked day into it, and updateLabel_start or updateLabel_end then reads
     * it back.
     */
    Calendar myCalendar;
    /**
     * sdf gives the yyyy-MM-dd form used in requests and extras, and sdf_dd gives the dd-MM-yyyy
     * form shown on the labels. DateCampare parses the labels back with the dd-MM-yyyy pattern, so
     * the labels must keep that format.
     */
    SimpleDateFormat sdf,sdf_dd;
    String selecteddate,myFormat,myformate_dd,current_date;
    /**
     * Query dates in yyyy-MM-dd form, sent as FromDate and ToDate and passed on to the detail
     * screen.
     */
    String from_date, todate;
    /**
     * 1 means the start picker is open and 2 means the end picker is open; it is set before the
     * dialog shows so the shared listener knows which label to update.
     */
    int selected_calender = 0;
    AutoCompleteTextView spi_clientname;
    /**
     * Id sent as ClientId; it is set from client_id_list at the same index as the dropdown entry.
     */
    String client_id;
    ProgressBar pd;
    String[] stop_names;
    ArrayAdapter<String> adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_dashboard, container, false);

        // The progress bar lives in the activity's toolbar, not in this fragment's layout. It
        // stays visible until table_bind hides it or ConnectionDetector.failed receives it.
        pd =  getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
        pd.setVisibility(View.VISIBLE);
        ((MainActivity) getLifecycleActivity()).setTitle("Dashboard");

        img_startdate = (ImageView)rootview.findViewById(R.id.img_stratdate);
        img_enddate = (ImageView)rootview.findViewById(R.id.img_enddate);
        text_startdate = (TextView)rootview.findViewById(R.id.StartDate);
        text_enddate = (TextView)rootview.findViewById(R.id.EndDate);

        spi_clientname = (AutoCompleteTextView)rootview.findViewById(R.id.spi_client);

        myFormat = "yyyy-MM-dd";
        sdf = new SimpleDateFormat(myFormat, Locale.US);

        myformate_dd = "dd-MM-yyyy";
        sdf_dd = new SimpleDateFormat(myformate_dd, Locale.US);

        myCalendar = Calendar.getInstance();
        // End defaults to today, so it must be formatted before the calendar is moved back below.
        text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
        todate = sdf.format(myCalendar.getTime());

        // Moves the same calendar back three months for the start date; if the target month is
        // shorter, Calendar clamps the day to that month's last day, e.g. the 31st becomes the
        // 30th.
        myCalendar.add(Calendar.MONTH, -3);
        text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
        from_date = sdf.format(myCalendar.getTime());




                // One listener serves both dialogs. The month from DatePicker is zero-based like
                // Calendar.MONTH, so it is stored unchanged.
                DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // With selected_calender at 0, the date is stored in myCalendar but no label
                // changes.
                if(selected_calender == 1){
                    updateLabel_start();
                }else if(selected_calender == 2){
                    updateLabel_end();
                }
            }
        };

        img_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selected_calender = 2;
                // Fresh calendar so the end picker opens on today; the max date below blocks
                // picking a future end date.
                myCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                // Not cancelable, so back or an outside touch does not close it; the dialog's own
                // buttons still do.
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });

        img_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_calender = 1;

                myCalendar = Calendar.getInstance();
                // Start picker opens three months back and has no max date, so a start after the
                // end can be picked; the get button's check catches this.
                myCalendar.add(Calendar.MONTH, -3);
                datePickerDialog = new DatePickerDialog(getLifecycleActivity(), dateListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.setCancelable(false);
                datePickerDialog.show();
            }
        });

        MaterialButton btn_get = rootview.findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector connectionDetector = new ConnectionDetector(getLifecycleActivity());
                if(connectionDetector.ISCONNECTED){
                    try {
                        // DateCampare returns end minus start in days, so a range of the same day
                        // (0) is accepted and only a start after the end is refused. If parsing
                        // fails it also returns 0, and the request is sent.
                        if(DateCampare() >= 0){
                            postrequest();
                        }else{
                            Toast.makeText(getLifecycleActivity(),"End Date should be greater than Start Date.",Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getLifecycleActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
                }
            }
        });


        // Bind_ClientName also posts the first request, so counts load without pressing the
        // button.
        Bind_ClientName();



        return rootview;
    }



    /**
     * Fills the dropdown and the parallel id list, selects entry 0, and posts a request for it;
     * the two lists must stay index-aligned with adapter positions.
     */
    private void Bind_ClientName() {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<String> client_id_list = new ArrayList<>();
        SharedPref sharedPref = new SharedPref(getLifecycleActivity());
        // stored as "id1,id2,...||name1,name2,..."
        String[] only_client_id = sharedPref.getClientId().split(Pattern.quote("||"));
        // Index 1 holds names and index 0 holds ids, so the stored value must contain "||" or this
        // throws. The loop below indexes names by the id count, so there must be at least as many
        // names as ids. Example: "7,9||A,B" gives ids [7,9] and names [A,B].
        String[] client_names = only_client_id[1].split(",");
        String[] client_ids = only_client_id[0].split(",");

        // For any user type other than "44", a placeholder with an empty id is added first. In
        // that case the initial request carries an empty ClientId; for type 44 the first real
        // client is selected.
        if(!new SharedPref(getLifecycleActivity()).getUser_type().equalsIgnoreCase("44")) {
            client_id_list.add("");
            nameList.add("Select School");
        }
        for (int i = 0; i < client_ids.length; i++) {
            System.out.println("data--cc--"+client_names[i]);
            client_id_list.add(client_ids[i]);
            nameList.add(client_names[i]);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, nameList);
        spi_clientname.setAdapter(adapter);
        // Passing false keeps setText from filtering the dropdown to the chosen name.
        spi_clientname.setText(adapter.getItem(0), false);
        client_id = client_id_list.get(0);
        spi_clientname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps into client_id_list because both lists were filled in the same
                // order.
                client_id = client_id_list.get(i);

                ConnectionDetector connectionDetector = new ConnectionDetector(getLifecycleActivity());
                // Offline here does nothing and shows no toast, unlike the initial load below.
                if (connectionDetector.ISCONNECTED) {
                    try {
                        postrequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        ConnectionDetector connectionDetector = new ConnectionDetector(getLifecycleActivity());
        if (connectionDetector.ISCONNECTED) {
            try {
                postrequest();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getLifecycleActivity(),"Please make sure that you are connected to internet.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the toolbar progress bar, posts the current query asynchronously, and lets the
     * callbacks hide the bar or report failure. The OkHttp callbacks run off the main thread, so
     * view work is moved to the UI thread.
     */
    private void postrequest()throws IOException {
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl+"TeltaVanDashboardDetail";
        OkHttpClient client = new OkHttpClient();

        MultipartBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ClientId", client_id)
                .addFormDataPart("FromDate", from_date)
                .addFormDataPart("ToDate", todate)
                .build();

        System.out.println("data--" + from_date+" "+todate);
        final Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure goes to ConnectionDetector.failed, with the progress bar passed
                // in.
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully on the OkHttp thread before the activity check, so it is
                // consumed even if the fragment has detached.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);

                // With no activity left, the response is dropped and no view is touched.
                if (getLifecycleActivity() == null)
                    return;
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        table_bind(mMessage);

                    }
                });

            }
        });

    }

    /**
     * Hides the progress bar, then fills the cells from the first response element. Invalid JSON
     * reaches the outer catch and ConnectionDetector.failed. A missing field or a value without a
     * dollar sign stops at the inner catch, so cells already set keep their new text. Click
     * listeners are attached either way, and each response replaces the previous ones.
     */
    private void table_bind(String dashboard_data) {
        pd.setVisibility(View.GONE);


        TextView txt_total_cr = (TextView) rootview.findViewById(R.id.txt_total_cr);
        TextView txt_total_rte = (TextView) rootview.findViewById(R.id.txt_total_rte);
        TextView txt_wip_cr = (TextView) rootview.findViewById(R.id.txt_wip_cr);
        TextView txt_wip_rte = (TextView) rootview.findViewById(R.id.txt_wip_rte);
        TextView txt_pend_cr = (TextView) rootview.findViewById(R.id.txt_pend_cr);
        TextView txt_pend_rte = (TextView) rootview.findViewById(R.id.txt_pend_rte);
        TextView txt_assign_cr = (TextView) rootview.findViewById(R.id.txt_assign_cr);
        TextView txt_assign_rte = (TextView) rootview.findViewById(R.id.txt_assign_rte);
        TextView txt_inpro_cr = (TextView) rootview.findViewById(R.id.txt_inpro_cr);
        TextView txt_inpro_rte = (TextView) rootview.findViewById(R.id.txt_inpro_rte);
        TextView txt_qa_cr = (TextView) rootview.findViewById(R.id.txt_qa_cr);
        TextView txt_qa_rte = (TextView) rootview.findViewById(R.id.txt_qa_rte);
        TextView txt_uat_cr = (TextView) rootview.findViewById(R.id.txt_uat_cr);
        TextView txt_uat_rte = (TextView) rootview.findViewById(R.id.txt_uat_rte);
        TextView txt_fix_cr = (TextView) rootview.findViewById(R.id.txt_fix_cr);
        TextView txt_fix_rte = (TextView) rootview.findViewById(R.id.txt_fix_rte);
        TextView txt_delayed_rte = (TextView) rootview.findViewById(R.id.txt_delayed_rte);
        TextView txt_imidiate_rte = (TextView) rootview.findViewById(R.id.txt_imidiate_rte);
        TextView txt_delayed_cr = (TextView) rootview.findViewById(R.id.txt_delayed_cr);
        TextView txt_imidiate_cr = (TextView) rootview.findViewById(R.id.txt_imidiate_cr);
        TextView text_note = (TextView) rootview.findViewById(R.id.text_note);

        try{
            Gson gson = new Gson();
            JSONObject resp_jobject = new JSONObject(dashboard_data);
            // The text is parsed as a JSONObject first, so malformed JSON fails there; Gson then
            // maps the re-serialized string into DashboardResp.
            DashboardResp resp = gson.fromJson(resp_jobject.toString(), DashboardResp.class);
            try {
                // Only element 0 is used; an empty list leaves every cell as it was.
                if(resp.getResponces().size()> 0){

                    // each value is "<cr count>$<rte count>"
                    System.out.println("data--"+resp.getResponces().get(0).getTotalRequest().split("\\$")[0]);
                    // The dollar sign is escaped because split takes a regex, where a bare $ is an
                    // end anchor. Example: "12$5" gives 12 for the cr cell and 5 for the rte cell.
                    // A value without $ throws at index 1, and the rest are skipped.
                    txt_total_cr.setText(setcontent(resp.getResponces().get(0).getTotalRequest().split("\\$")[0]));
                    txt_total_rte.setText(setcontent(resp.getResponces().get(0).getTotalRequest().split("\\$")[1]));
                    txt_wip_cr.setText(setcontent(resp.getResponces().get(0).getWIP().split("\\$")[0]));
                    txt_wip_rte.setText(setcontent(resp.getResponces().get(0).getWIP().split("\\$")[1]));
                    txt_pend_cr.setText(setcontent(resp.getResponces().get(0).getPending().split("\\$")[0]));
                    txt_pend_rte.setText(setcontent(resp.getResponces().get(0).getPending().split("\\$")[1]));
                    txt_assign_cr.setText(setcontent(resp.getResponces().get(0).getAssigned().split("\\$")[0]));
                    txt_assign_rte.setText(setcontent(resp.getResponces().get(0).getAssigned().split("\\$")[1]));
                    txt_inpro_cr.setText(setcontent(resp.getResponces().get(0).getInProcess().split("\\$")[0]));
                    txt_inpro_rte.setText(setcontent(resp.getResponces().get(0).getInProcess().split("\\$")[1]));
                    txt_qa_cr.setText(setcontent(resp.getResponces().get(0).getReadyForQA().split("\\$")[0]));
                    txt_qa_rte.setText(setcontent(resp.getResponces().get(0).getReadyForQA().split("\\$")[1]));
                    txt_uat_cr.setText(setcontent(resp.getResponces().get(0).getReadyForUAT().split("\\$")[0]));
                    txt_uat_rte.setText(setcontent(resp.getResponces().get(0).getReadyForUAT().split("\\$")[1]));
                    // The Accepted value fills the fix cells.
                    txt_fix_cr.setText(setcontent(resp.getResponces().get(0).getAccepted().split("\\$")[0]));
                    txt_fix_rte.setText(setcontent(resp.getResponces().get(0).getAccepted().split("\\$")[1]));

                    txt_delayed_cr.setText(setcontent(resp.getResponces().get(0).getDelayed().split("\\$")[0]));
                    txt_delayed_rte.setText(setcontent(resp.getResponces().get(0).getDelayed().split("\\$")[1]));
                    txt_imidiate_cr.setText(setcontent(resp.getResponces().get(0).getImmediateAction().split("\\$")[0]));
                    txt_imidiate_rte.setText(setcontent(resp.getResponces().get(0).getImmediateAction().split("\\$")[1]));

                    // The note's first six characters are made bold. A note shorter than six
                    // characters makes setSpan throw, and text_note keeps its old text.
                    SpannableString string = new SpannableString(resp.getResponces().get(0).getNote());
                    StyleSpan bss = new StyleSpan(Typeface.BOLD);
                    try {
                        string.setSpan(bss, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        text_note.setText(string);
                    } catch (Exception e) {


                    }


                }
            } catch (Exception ex) {

            }
        } catch (Exception ex) {
            ConnectionDetector.failed(getLifecycleActivity(), null);
        }

        // Each listener compares the shown text with "0", so only nonzero cells open details. The
        // cr column sends type "C" and the rte column sends "B".
        txt_total_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("data-pp-");
                if(!txt_total_cr.getText().toString().equalsIgnoreCase("0")){
                    // Totals send an empty status, while the other rows send their row's status
                    // string.
                    Call_Fragment("C","");
                }
            }
        });

        txt_total_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_total_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "");
                }
            }
        });

        txt_wip_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_wip_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "WIP");
                }
            }
        });
        txt_wip_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_wip_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "WIP");
                }
            }
        });
        txt_pend_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!txt_pend_cr.getText().toString().equalsIgnoreCase("0")) {

                    Call_Fragment("C", "pending");
                }

            }
        });
        txt_pend_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_pend_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "pending");
                }
            }
        });
        txt_assign_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_assign_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "assigned");
                }
            }
        });
        txt_assign_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_assign_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "assigned");
                }
            }
        });
        txt_inpro_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_inpro_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "inprocess");
                }
            }
        });


        txt_inpro_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_inpro_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "inprocess");
                }
            }
        });


        txt_qa_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_qa_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "ReadyForQA");
                }
            }
        });


        txt_qa_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_qa_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "ReadyForQA");
                }
            }
        });

        txt_uat_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_uat_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "ReadyForUAT");
                }
            }
        });


        txt_uat_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_uat_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "ReadyForUAT");
                }
            }
        });
        txt_fix_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_fix_cr.getText().toString().equalsIgnoreCase("0")) {
                    // Fix cells send the status "Accepted&Fixed" as written.
                    Call_Fragment("C", "Accepted&Fixed");
                }
            }
        });


        txt_fix_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_fix_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "Accepted&Fixed");
                }
            }
        });


        txt_delayed_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_delayed_cr.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("C", "Delayed");
                }
            }
        });


        txt_delayed_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_delayed_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "Delayed");
                }
            }
        });
        txt_imidiate_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_imidiate_cr.getText().toString().equalsIgnoreCase("0")) {
                    // This status contains a space and is sent exactly as written.
                    Call_Fragment("C", "Immediate Action");
                }
            }
        });


        txt_imidiate_rte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!txt_imidiate_rte.getText().toString().equalsIgnoreCase("0")) {
                    Call_Fragment("B", "Immediate Action");
                }
            }
        });
    }

    /**
     * Underlines the whole count when it is nonzero, marking the cell as tappable. "0" gets a
     * zero-length span and so shows no underline. A null count throws, which table_bind's inner
     * catch absorbs.
     */
    private SpannableString setcontent(String txt_count){

        SpannableString content = null;
        if(txt_count.equalsIgnoreCase("0")) {
            content = new SpannableString(txt_count);

            content.setSpan(new UnderlineSpan(), 0, 0, 0);

        }else{
            content = new SpannableString(txt_count);
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        }
        return content;
    }
    /**
     * Despite its name this starts an activity, not a fragment. The extras read the fields at
     * click time, so they reflect the latest dropdown and date choices, which may differ from the
     * query behind the counts if the dates changed after the last fetch.
     */
    private void Call_Fragment(String type, String status) {
        Intent i = new Intent(getLifecycleActivity(), DashboardviewcrActivity.class);
        i.putExtra("Type",type);
        i.putExtra("Clientid",client_id);
        i.putExtra("FromDate", from_date);
        i.putExtra("ToDate", todate);
        i.putExtra("Status", status);
        startActivity(i);
    }


    /**
     * It must run after onDateSet has stored the picked day in myCalendar, and it updates the
     * label and from_date together so they stay in step.
     */
    private void updateLabel_start() {
        try {
            text_startdate.setText(sdf_dd.format(myCalendar.getTime()));
            from_date = sdf.format(myCalendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the start version, but for the end label and todate.
     */
    private void updateLabel_end() {
        try {
            text_enddate.setText(sdf_dd.format(myCalendar.getTime()));
            todate = sdf.format(myCalendar.getTime());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Parses both labels as dd-MM-yyyy, reformats them to ISO strings for LocalDate, and returns
     * the day count from start to end. Example: a start five days before the end returns 5, and
     * reversed it returns -5. Any parse error is printed, and the method returns 0.
     */
    private long DateCampare() throws ParseException {

        long daysDiff = 0;
        try {
            // These local formatters use the default locale, unlike the Locale.US fields that
            // wrote the labels.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            String dateInString = text_startdate.getText().toString();
            Date date = sdf.parse(dateInString);
            dateInString = text_enddate.getText().toString();
            Date date1 = sdf.parse(dateInString);
            String strDate = sdf1.format(date);
            String strDate1 = sdf1.format(date1);

            LocalDate ld = LocalDate.parse(strDate);
            LocalDate ld1 = LocalDate.parse(strDate1);
            daysDiff = ChronoUnit.DAYS.between(ld, ld1);
        }catch (Exception ex){
            System.out.println("data--"+ex.toString());
        }
        return daysDiff;
    }
}
