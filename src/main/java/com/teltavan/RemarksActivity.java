/*
 * Shows and posts remarks for one bug or change request. onCreate reads the client and request ids
 * from the launching Intent, derives a one-letter type from AppConstant.rgb_selection and, if
 * connected, fetches the remark list. Sending posts the typed text as a multipart form; whatever
 * the server answers, the box is cleared and the whole list is fetched again rather than appended
 * locally. Both requests run on OkHttp's threads and return to the UI thread through
 * runOnUiThread. The parsed RemarksResp stays in a field that the adapter reads by position, next
 * to a list of author names built from it.
 */
package com.teltavan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.SharedPref;
import com.teltavan.Responce.RemarksResp;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RemarksActivity extends AppCompatActivity {

    TextInputEditText edit_remarks;
    ImageView img_send;
    String clientid,requestid,selectiontype;

    RecyclerView recyclerView;
    /**
     * Replaced on every successful parse. The adapter reads posted dates and remark text from here
     * by row position, so it must match remark_details in size and order.
     */
    RemarksResp remarksResp;

    /**
     * Holds only the author of each remark. It is rebuilt from scratch on each parse, never added
     * to.
     */
    ArrayList<String> remark_details;
    RemarksAdapter remarksAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        img_send= (ImageView) findViewById(R.id.img_send);
        edit_remarks= (TextInputEditText) findViewById(R.id.edit_remarks);

        recyclerView= (RecyclerView) findViewById(R.id.remarks_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        Intent intent=getIntent();
         clientid=intent.getStringExtra("client_id");
         requestid=intent.getStringExtra("requestid");

        getSupportActionBar().setTitle("Remark ("+ AppConstant.rgb_selection+" Id-"+requestid+")");

        // Any selection other than "Bug" (case ignored) counts as a change request. The same
        // letter goes out as Type when posting and as BUGCRType when fetching, so both calls name
        // the same kind of record.
        if(AppConstant.rgb_selection.equalsIgnoreCase("Bug"))
        {
            selectiontype="B";
        }  else {
            selectiontype="C";
        }


        // One detector instance serves the initial fetch below and every later click of the send
        // icon.
        ConnectionDetector cd=new ConnectionDetector(getApplicationContext());


        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked before trimming. "ab" is ignored with no message, but "  a"
                // passes and is sent as "a".
                if(edit_remarks.getText().toString().length()>2) {
                    // Exceptions from building or queuing the request are swallowed, so a failed
                    // send shows nothing here.
                    if (cd.ISCONNECTED) {
                        try {
                            postrequest_send();
                        } catch (Exception e) {
                        }

                    } else {
                        Toast.makeText(RemarksActivity.this, "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();


                    }
                }
            }
        });

        // Initial load. Without a connection the list stays empty until a later successful send
        // triggers a reload.
        if (cd.ISCONNECTED) {
            try {
                postrequest_getRemarks();
            } catch (Exception e) {
            }

        } else {
            Toast.makeText(this, "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();


        }

    }

    private void postrequest_send() throws IOException {

        String url = AppConstant.BaseUrl + "InsertRemark";
        OkHttpClient client = new OkHttpClient();

        // The remark text is trimmed and RemarksBy is the user id stored in SharedPref. Ids come
        // straight from the Intent extras.
        final RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Clientid", clientid)
                .addFormDataPart("ChangeRequestID", requestid)
                .addFormDataPart("Remarks", edit_remarks.getText().toString().trim())
                .addFormDataPart("RemarksBy", new SharedPref(getApplicationContext()).getUserid())
                .addFormDataPart("Type",selectiontype)
                .build();
        System.out.println("data-- "+clientid+" "+requestid+" "+new SharedPref(getApplicationContext()).getUserid());

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .build();

        // enqueue returns at once. Both callbacks run on an OkHttp background thread, not the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(RemarksActivity.this, null);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, so it is kept in a local before switching
                // threads.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);

                // Views may only be touched on the UI thread. Clearing the box and starting the
                // reload happen there, after any response, including an HTTP error status.
                RemarksActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try
                        {
                            edit_remarks.setText("");
                            postrequest_getRemarks();
                        }catch (Exception e){}
                    }
                });
            }
        });
    }

    /**
     * Fetches every remark for requestid and the current type. The result replaces the displayed
     * list through Remark_Responce.
     */
    private void postrequest_getRemarks() throws IOException {

        String url = AppConstant.BaseUrl + "GetRemarksBugCR";
        OkHttpClient client = new OkHttpClient();

        final RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("BugCRID", requestid)
                .addFormDataPart("BUGCRType",selectiontype)
                .build();
        System.out.println("data--" + requestid+" "+selectiontype);

        Request request = new Request.Builder()
                .url(url) // The URL to send the data to
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(RemarksActivity.this, null);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {


                final String mMessage = response.body().string();

                System.out.println("data--" + mMessage);

                // Parsing and adapter changes are deferred to the UI thread because
                // Remark_Responce touches the RecyclerView and shows toasts.
                RemarksActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Remark_Responce(mMessage);
                    }
                });

            }
        });
    }

    /**
     * Turns the server text into the list. It parses it first as a JSONObject, then maps the same
     * text with Gson onto RemarksResp.
     */
    private void Remark_Responce(String remark_responce) {
        JSONObject root;
        try
        {
            root=new JSONObject(remark_responce);
            // Input that is not a JSON object throws at the line above; the list keeps what it
            // showed before and the user is told.
            remarksResp=new Gson().fromJson(root.toString(),RemarksResp.class);
             remark_details=new ArrayList<>();
            // Only the author of each entry is copied. Dates and remark text stay in remarksResp,
            // indexed the same way.
            for (int i=0;i<remarksResp.getResponces().size();i++)
            {
                remark_details.add(remarksResp.getResponces().get(i).getRemarksBy());
            }
            // An empty response clears the list by detaching the adapter, instead of leaving older
            // rows on screen.
            if(remark_details.size()>0)
            {
                // A new adapter is built for every load, so no change notifications are needed.
                remarksAdapter=new RemarksAdapter(getApplicationContext(),remark_details);
                recyclerView.setAdapter(remarksAdapter);
                
            }else {
                Toast.makeText(this, "Remarks not avilable", Toast.LENGTH_LONG).show();
                recyclerView.setAdapter(null);
            }


        }catch (Exception e)
        {
            // Also reached when Gson fails or getResponces() yields null, because the resulting
            // exception lands here.
            ConnectionDetector.failed(this, null);
        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like the back button, and returning true marks it as
        // handled.
        onBackPressed();
        return true;
    }


    /**
     * Binds each row from two sources: the name list passed in and the activity's remarksResp
     * field at the same position.
     */
    private class RemarksAdapter extends RecyclerView.Adapter<RemarksAdapter.myViewAdapter> {
        Context context;
        ArrayList<String> mData;
        public RemarksAdapter(Context applicationContext, ArrayList<String> details) {
            this.context=applicationContext;
            this.mData=details;

        }

        @Override
        public RemarksAdapter.myViewAdapter onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the context given to the constructor, which the activity passes as the
            // application context.
            LayoutInflater mInflater = LayoutInflater.from(context);
            View view = mInflater.inflate(R.layout.list_remarks, parent, false);
            RemarksAdapter.myViewAdapter viewAdapter = new RemarksAdapter.myViewAdapter(view);

            return viewAdapter;
        }

        @Override
        public void onBindViewHolder(RemarksAdapter.myViewAdapter holder, int position) {

            holder.text_remarksby.setText("Remark By: "+mData.get(position));
            // This works only because remarksResp and mData were filled in the same loop. Row 2
            // reads entry 2 of both.
            holder.text_poastedon.setText("Posted on: "+remarksResp.getResponces().get(position).getPostedOn());

            Spannable word = new SpannableString("Remark: "+remarksResp.getResponces().get(position).getRemarks());

            // Characters 0 to 7, end excluded, cover "Remark:". The colon turns red but the space
            // and the remark text keep the default colour.
            word.setSpan(new ForegroundColorSpan(Color.RED), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.text_remarks.setText(word);




        }

        @Override
        public int getItemCount() {
            // The row count comes from the name list. The lookups into remarksResp assume it is at
            // least this long.
            return mData.size();
        }

        private class myViewAdapter extends RecyclerView.ViewHolder {
            TextView text_remarksby,text_poastedon,text_remarks;
            MaterialCardView cardView;
            public myViewAdapter(View itemView) {
                super(itemView);

                text_remarksby= (TextView) itemView.findViewById(R.id.text_remarksby);
                text_poastedon= (TextView) itemView.findViewById(R.id.text_postedon);
                text_remarks= (TextView) itemView.findViewById(R.id.text_remarks);




            }
        }
    }
}
