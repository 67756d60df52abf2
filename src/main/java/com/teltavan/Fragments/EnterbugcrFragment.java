/*
 * Shows a form for filing either a bug or a change request against a client module, then sends it
 * to a web service and offers a document upload. Dropdown data loads as a chain of asynchronous
 * calls: the client list from preferences starts the module request, whose response starts the
 * type-of-change request, whose response starts the priority request. Each step fills a dropdown
 * and preselects an entry. The fields rgb_type, client_id, clienttype_id, module_name and bug_crid
 * are shared between the click handlers, the request builders and the response handlers. After a
 * successful insert, choosing to upload opens a browser page and sets a shared flag; onStart sees
 * that flag when the user returns, asks the service whether the file arrived, reports the result
 * and pops this screen off the back stack.
 */
package com.teltavan.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.SharedPref;
import com.teltavan.MainActivity;
import com.teltavan.R;
import com.teltavan.Responce.BugcrResp;
import com.teltavan.Responce.TypeofchangeResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every network call uses OkHttp's enqueue, so callbacks arrive on a background thread and UI work
 * is posted through runOnUiThread.
 */
public class EnterbugcrFragment extends LifecycleFragment {

    /**
     * Dropdowns built on AutoCompleteTextView; their text is sent as the selected value on submit.
     */
    AutoCompleteTextView spi_client, spi_modulename, spi_bugtype,spi_changetype,spi_priority;

    /**
     * The two radio buttons switch rgb_type and which inputs are visible.
     */
    MaterialRadioButton rgb_cr,rgb_bug;
    TextInputEditText edit_bugtype,edit_pagepath,edit_bugdesc,edit_remarks;
    /**
     * Layout wrappers, used to toggle the visibility and hint of the fields they contain.
     */
    TextInputLayout text_bugtype,text_changetype,text_bugtypespi,text_description;

    /**
     * pd is the activity's toolbar progress bar, shared by every request: each request shows it
     * and its response handler hides it.
     */
    View rootview;
    ProgressBar pd;
    /**
     * Holds "BUG" or "CR"; it picks the insert endpoint, the type list requested and the upload
     * mode.
     */
    String rgb_type="";
    /**
     * client_id and clienttype_id change together whenever a client is chosen; module_name follows
     * the module selection; bug_crid keeps the id returned by the latest insert for the upload
     * check in onStart.
     */
    String client_id,clienttype_id,module_name,bug_crid="",todate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_enterbugcr, container, false);
        // Looked up on the activity rather than in rootview, because the bar belongs to the
        // toolbar.
        pd = getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);

        ((MainActivity)getLifecycleActivity()).setTitle("Enter Bug/CR");

        spi_client = (AutoCompleteTextView) rootview.findViewById(R.id.spi_client);
        spi_modulename = (AutoCompleteTextView) rootview.findViewById(R.id.spi_module);
        spi_bugtype = (AutoCompleteTextView) rootview.findViewById(R.id.spi_bugtype);
        spi_changetype =(AutoCompleteTextView)rootview.findViewById(R.id.spi_typeofchange) ;
        spi_priority =(AutoCompleteTextView)rootview.findViewById(R.id.spi_priority) ;

        rgb_cr =(MaterialRadioButton) rootview.findViewById(R.id.rgb_cr) ;
        rgb_bug =(MaterialRadioButton) rootview.findViewById(R.id.rgb_bug) ;

        edit_bugtype=(TextInputEditText)rootview.findViewById(R.id.edit_bugtype);
        edit_pagepath=(TextInputEditText)rootview.findViewById(R.id.edit_pagepath);
        edit_bugdesc=(TextInputEditText)rootview.findViewById(R.id.edit_description);
        edit_remarks=(TextInputEditText)rootview.findViewById(R.id.edit_comment);

        text_bugtype=(TextInputLayout)rootview.findViewById(R.id.text_bugtype);
        text_changetype=(TextInputLayout)rootview.findViewById(R.id.type_ofchange);
        text_bugtypespi=(TextInputLayout)rootview.findViewById(R.id.bug_type);
        text_description=(TextInputLayout)rootview.findViewById(R.id.text_description);

        // BUG mode is set before the load chain starts, because the type-of-change request and its
        // handler read rgb_type.
        rgb_bug.setChecked(true);
        rgb_type="BUG";
        rgb_bug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Switching mode shows the bug-source field and bug-type dropdown and hides the
               // change-type dropdown; the type list is then fetched again for the new mode, and
               // that response also reloads priorities.
               rgb_type="BUG";
               text_changetype.setVisibility(View.GONE);
               text_bugtype.setVisibility(View.VISIBLE);
               text_bugtypespi.setVisibility(View.VISIBLE);
               text_description.setHint("Bug Description");
                // Text typed for the other mode is discarded so it cannot be submitted under the
                // wrong type.
                ClearInput();
                try {
                    postrequest_typeofchange();
                } catch (Exception e) {
                }
            }
        });
        rgb_cr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CR mode hides both bug inputs and shows the change-type dropdown, then refetches
                // the type list with BugType set to "CR".
                rgb_type="CR";
                text_changetype.setVisibility(View.VISIBLE);
                text_bugtype.setVisibility(View.GONE);
                text_bugtypespi.setVisibility(View.GONE);
                text_description.setHint("Change Description");
                ClearInput();
                try {
                    postrequest_typeofchange();
                } catch (Exception e) {
                }
            }
        });

        ImageView btn_upload = (ImageView) rootview.findViewById(R.id.btn_upload);

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        MaterialButton btn_submit = (MaterialButton) rootview.findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed length must exceed 1, so "a" or " a " is rejected and "ab" passes; the
                // description is checked before the comment.
                if (edit_bugdesc.getText().toString().trim().length()>1){
                    if (edit_remarks.getText().toString().trim().length()>1){
                        try {
                            // Only an exact case-insensitive "CR" goes to the CR endpoint; any
                            // other value submits a bug.
                            if (rgb_type.equalsIgnoreCase("CR")) {
                                postrequest_InsertCR();
                            } else {
                                postrequest_InsertBUG();
                            }
                        } catch (Exception e) {
                            // no module name: the module list did not load
                            pd.setVisibility(View.GONE);
                            Toast.makeText(getLifecycleActivity(), "Please select module name.", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(getLifecycleActivity(), "Please enter comment.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getLifecycleActivity(), "Please enter description.", Toast.LENGTH_LONG).show();
                }
            }

        });


        // Starts the whole load chain: clients, then modules, types and priorities.
        Bind_ClientName();

        return rootview;
    }

    //=============Bind_ClientName==================
    private void Bind_ClientName() {
        // Two parallel lists, so a dropdown position maps to the client id at the same index.
        ArrayList<String> list = new ArrayList<String>();
        ArrayList<String> client_id_list = new ArrayList<String>();

        // stored as "id1,id2,...||name1,name2,..."
        String client= new SharedPref(getLifecycleActivity()).getClientId();
        // Pattern.quote makes "||" split literally instead of as an empty regex alternation. The
        // stored string must contain the separator, or client_array[1] throws.
        String[]client_array= client.split(Pattern.quote("||"));
        String[] client_names = client_array[1].split(",");
        String[] client_ids = client_array[0].split(",");

        // Loops over the ids, so there must be at least as many names as ids. For
        // "5,70||Alpha,Beta", position 0 is Alpha with id 5 and position 1 is Beta with id 70.
        for (int i = 0; i < client_ids.length; i++) {
            client_id_list.add(client_ids[i]);
            list.add(client_names[i]);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, list);
        spi_client.setAdapter(adapter);
        // The first client is preselected without filtering (false), and its id seeds client_id so
        // the first module request has a value.
        spi_client.setText(adapter.getItem(0),false);
        client_id=client_id_list.get(0);
        // Client id "70" maps to client type "9"; every other id maps to "2". The same rule is
        // repeated in the item listener below.
        if (client_id.equalsIgnoreCase("70")){
            clienttype_id="9";
        }else {
            clienttype_id="2";
        }

        spi_client.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a client reloads modules, which in turn reloads types and priorities
                // for the new client type.
                client_id=client_id_list.get(position);
                if (client_id.equalsIgnoreCase("70")){
                    clienttype_id="9";
                }else {
                    clienttype_id="2";
                }
                ConnectionDetector isnet = new ConnectionDetector(getLifecycleActivity());
                if (isnet.ISCONNECTED) {
                    try {
                        postrequest_modulename();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // The initial fetch is skipped when offline; a toast is shown and all the dependent
        // dropdowns stay empty.
        ConnectionDetector isnet = new ConnectionDetector(getLifecycleActivity());
        if (isnet.ISCONNECTED) {
            try {
                postrequest_modulename();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Posts the user type, the client type and the client id, so clienttype_id and client_id must
     * be set before the call.
     */
    private void postrequest_modulename() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "GetModuleDetail";
        OkHttpClient client = new OkHttpClient();

        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("User_type", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("ClientType_Id", clienttype_id)
                .addFormDataPart("clientid", client_id)
                .build();
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
        // onFailure hands the activity and the progress bar to ConnectionDetector.failed.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on the background thread; OkHttp lets it be read only once, so
                // the string is kept and passed on.
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                // If the fragment is no longer attached, the response is dropped rather than
                // posted to a missing activity.
                if (getLifecycleActivity() == null) return;
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setVisibility(View.GONE);
                        responce_modulename(mMessage);
                    }
                });
            }
        });
    }

    /**
     * Expects a JSON object whose "Response" array holds objects with a "ModuleName" string.
     */
    private void responce_modulename(String data) {
        final ArrayList<String> module_namelist = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("Response");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.getJSONObject(i);
                module_namelist.add(jsonObject1.getString("ModuleName"));

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, module_namelist);
            spi_modulename.setAdapter(adapter);
            // With an empty array, getItem(0) throws, the silent catch ends the method,
            // module_name keeps its old value and the type and priority requests are never made.
            spi_modulename.setText(adapter.getItem(0),false);
                module_name=module_namelist.get(0);

            spi_modulename.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // module_name is looked up by the clicked position in the list captured when
                    // this listener was created.
                    module_name=module_namelist.get(position);

                }
            });


            // The next link in the chain runs only after modules have loaded, so requests never
            // overlap at startup.
            ConnectionDetector isnet = new ConnectionDetector(getLifecycleActivity());
            if (isnet.ISCONNECTED) {
                try {
                    postrequest_typeofchange();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {

        }
    }
    //=========get type of change============
    private void postrequest_typeofchange() throws IOException {
        // Sends only the current mode, so the service returns bug types for "BUG" and change types
        // for "CR".
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "GetTypeOfChange";

        OkHttpClient client = new OkHttpClient();

        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("BugType", rgb_type)
                .build();
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                if (getLifecycleActivity() == null) return;
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setVisibility(View.GONE);
                        Responce_bygtype(mMessage);
                    }
                });
            }
        });
    }


    /**
     * Gson maps the response into TypeofchangeResp; each entry's type string becomes a dropdown
     * item.
     */
    private void Responce_bygtype(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            TypeofchangeResp resp = new Gson().fromJson(jsonObject.toString(), TypeofchangeResp.class);

            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i<resp.getResponces().size();i++){
                list.add(resp.getResponces().get(i).getType());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, list);
            // "Bug" matches the stored "BUG" because the comparison ignores case; otherwise the
            // list fills the change-type dropdown.
            if (rgb_type.equalsIgnoreCase("Bug")) {
                spi_bugtype.setAdapter(adapter);
                spi_bugtype.setText(adapter.getItem(0),false);

                // The bug-source field is shown only while the chosen bug type is "Runtime Error",
                // checked once for the preselected first entry and again on each selection. This
                // can hide the field that the radio handler has just made visible.
                if (spi_bugtype.getText().toString().equalsIgnoreCase("Runtime Error")) {
                    text_bugtype.setVisibility(View.VISIBLE);
                } else {
                    text_bugtype.setVisibility(View.GONE);
                }

                spi_bugtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (spi_bugtype.getText().toString().equalsIgnoreCase("Runtime Error")) {
                            text_bugtype.setVisibility(View.VISIBLE);
                        } else {
                            text_bugtype.setVisibility(View.GONE);
                        }
                    }
                });


            }else {
                spi_changetype.setAdapter(adapter);
                spi_changetype.setText(adapter.getItem(0),false);
            }
            // Priorities load after types, whether the types came from startup or from a mode
            // switch.
            ConnectionDetector isnet = new ConnectionDetector(getLifecycleActivity());
            if (isnet.ISCONNECTED) {
                try {
                    postrequest_priority();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getLifecycleActivity(), "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {

        }

    }

    //=============Bind_priority==================
    private void postrequest_priority() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "GetPriority";

        OkHttpClient client = new OkHttpClient();

        // The priority endpoint takes no inputs; the single empty part is there because
        // MultipartBody.Builder.build() throws when no part has been added.
        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("", "")
                .build();
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                if (getLifecycleActivity() == null) return;
                getLifecycleActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.setVisibility(View.GONE);
                        responce_priority(mMessage);
                    }
                });
            }
        });
    }
    /**
     * Reads "name" from each entry of the "Response" array.
     */
    private void responce_priority(String data) {
        final ArrayList<String> list = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray array = jsonObject.getJSONArray("Response");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject1 = array.getJSONObject(i);
                list.add(jsonObject1.getString("name"));
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, list);
            spi_priority.setAdapter(adapter);
            // Preselects the third priority. With fewer than three entries getItem(2) throws, the
            // catch swallows it, the list stays attached and no priority text is filled in.
            spi_priority.setText(adapter.getItem(2),false);

        } catch (Exception e) {
        }
    }

    /**
     * Sends the selected client, module, change type, priority and the typed texts; module_name
     * must be non-null here, which the submit handler's catch relies on.
     */
    private void postrequest_InsertCR() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "InsertCR";

        OkHttpClient client = new OkHttpClient();

        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Clientid", client_id)
                .addFormDataPart("UserType", new SharedPref(getLifecycleActivity()).getUser_type())
                .addFormDataPart("ModuleName", module_name)
                .addFormDataPart("TypeOFChange", spi_changetype.getText().toString())
                .addFormDataPart("ChangeDescription", edit_bugdesc.getText().toString())
                .addFormDataPart("ClientName",spi_client.getText().toString())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .addFormDataPart("FilePath", "jhgj jg")
                .addFormDataPart("Remarks",edit_remarks.getText().toString())
                .addFormDataPart("Priority", spi_priority.getText().toString())
                .addFormDataPart("LinkPath", edit_pagepath.getText().toString())
                .build();
        System.out.println("data----"+client_id+" "+new SharedPref(getLifecycleActivity()).getUser_type()+" "+module_name);
        System.out.println("data---"+spi_changetype.getText().toString()+" "+edit_bugdesc.getText().toString()+" "+spi_client.getText().toString());
        System.out.println("data---"+new SharedPref(getLifecycleActivity()).getUserid()+" "+edit_remarks.getText().toString());
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);
                // A successful response is a JSON object whose "Response" string is the new CR id.
                // Any parse error is routed to ConnectionDetector.failed instead.
                try {
                    JSONObject jsonObject= new JSONObject(mMessage);
                    final String id=jsonObject.getString("Response");
                    // Stored before the attachment check, so the id survives even if the
                    // confirmation dialog is never shown; the detail query in onStart reads it.
                    bug_crid=id;

                    if (getLifecycleActivity() == null) return;
                    getLifecycleActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.setVisibility(View.GONE);
                            AlertDialog("CR id "+id+" created successfully. Use this CR id for further communication.Do you want to upload the document?",id);
                        }
                    });

                }catch (Exception e){
                    ConnectionDetector.failed(getLifecycleActivity(), pd);
                }
            }
        });
    }



    /**
     * Unlike the CR request, the bug request has no user type or client name. BugSource carries
     * the bug-source field, which is empty unless text was typed while it was shown.
     */
    private void postrequest_InsertBUG() throws IOException {
        pd.setVisibility(View.VISIBLE);
        String url = AppConstant.BaseUrl + "InsertBUG";

        OkHttpClient client = new OkHttpClient();

        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Clientid", client_id)
                .addFormDataPart("BugSource", edit_bugtype.getText().toString())
                .addFormDataPart("ModuleName", module_name)
                .addFormDataPart("BugType", spi_bugtype.getText().toString())
                .addFormDataPart("BugDesc", edit_bugdesc.getText().toString())
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid())
                .addFormDataPart("SRSPath", "")
                .addFormDataPart("BugRemarks", edit_remarks.getText().toString())
                .addFormDataPart("Priority", spi_priority.getText().toString())
                .addFormDataPart("LinkPath",edit_pagepath.getText().toString())
                .build();
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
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
                    JSONObject jsonObject= new JSONObject(mMessage);
                    final String id=jsonObject.getString("Response");
                    // Same handling as for CRs: the returned "Response" string becomes bug_crid
                    // and is shown in the dialog.
                    bug_crid=id;

                    if (getLifecycleActivity() == null) return;
                    getLifecycleActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.setVisibility(View.GONE);
                            AlertDialog("Bug id "+id+" created successfully. Use this bug id for further communication. Do you want to upload the document?",id);
                        }
                    });

                }catch (Exception e){
                    ConnectionDetector.failed(getLifecycleActivity(), pd);
                }
            }
        });
    }


    /**
     * Non-cancelable dialog after an insert. Both buttons clear the text inputs, and only "Yes"
     * starts the upload flow.
     */
    public void AlertDialog(String msg,String id) {

        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        dialogBuilder.setTitle("").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogBuilder.setCancelable(true);
                        // The flag is set before the browser opens, so that this fragment's
                        // onStart, which runs on return, sees it and checks the upload.
                        AppConstant.onclick_upload="click";
                        // The query carries the mode, the saved session, the client id, the
                        // URL-encoded client name and the new id. Only the client name is encoded.
                        String url="https://portal.example/UserForm/Pages/FileUpload.aspx?RequestType="+rgb_type+"&Session="+new SharedPref(getLifecycleActivity()).getSession()+"&ClientId="+client_id+"&ClientName="+Uri.encode(spi_client.getText().toString())+"&BugCrId="+id;
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                        ClearInput();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogBuilder.setCancelable(true);
                        ClearInput();

                    }
                })
                .show();

    }

    /**
     * Single-button dialog whose OK pops the back stack immediately, which leaves this screen
     * after the upload check.
     */
    public void AlertDialog_back(String msg) {

        final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity());
        dialogBuilder.setTitle("").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogBuilder.setCancelable(true);
                        getLifecycleActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                })
                .show();

    }

    /**
     * Clears only the four free-text inputs; the dropdown selections, the radio mode, client_id
     * and module_name are kept.
     */
    private void ClearInput() {
        edit_bugtype.setText("");
        edit_pagepath.setText("");
        edit_bugdesc.setText("");
        edit_remarks.setText("");

    }

    /**
     * Maps rgb_type to "B" for bug and "C" otherwise, and sends it with bug_crid. Both come from
     * the current fields, so they describe the latest insert only if the mode has not been
     * switched since.
     */
    private void postrequest_notificationDetails() throws IOException {
        String type;
        if (rgb_type.equalsIgnoreCase("Bug")){
            type="B";
        }else {
            type="C";
        }

        String url = AppConstant.BaseUrl + "GetBugCrDetail";
        OkHttpClient client = new OkHttpClient();
        RequestBody formbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("Type", type)
                .addFormDataPart("BugCRID", bug_crid)
                .build();
        System.out.println("data--111--"+type+" "+bug_crid);
        Request request = new Request.Builder()
                .url(url).post(formbody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ConnectionDetector.failed(getLifecycleActivity(), pd);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String mMessage = response.body().string();
                System.out.println("data--" + mMessage);

                // No progress bar is touched here, and the result goes straight to Bugcr_responces
                // on the UI thread.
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
     * Parses the detail response into BugcrResp and looks only at the first entry.
     */
    private void Bugcr_responces(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            BugcrResp bugcrResp = new Gson().fromJson(jsonObject.toString(), BugcrResp.class);

            if (getLifecycleActivity() == null) return;
            getLifecycleActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a status of "No", ignoring case, counts as not uploaded; any other
                    // value reports success. An empty list throws, the catch swallows it and no
                    // dialog appears.
                    if(bugcrResp.getResponces().get(0).getSRSFilePathStatus().equalsIgnoreCase("No")){
                        AlertDialog_back("File not uploaded.");
                    }else {
                        AlertDialog_back("File uploaded successfully");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // returning from the upload page: report whether the file arrived
        if (AppConstant.onclick_upload.equalsIgnoreCase("click")){
            // The flag is cleared only if the request was queued without throwing, so a failure
            // here leaves it set and the check runs again on the next onStart.
            try {
                postrequest_notificationDetails();
                AppConstant.onclick_upload="";
            }catch (Exception e){

            }
        }
    }
}
