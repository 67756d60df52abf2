/*
 * Shows the signed-in user a three-column grid of module buttons, one per module their stored
 * permissions allow, and opens the matching screen when a button is tapped. onCreateView builds
 * the title list through Module_Array and hands it to the inner adapter, whose card clicks reach
 * Call_Fragment after a connectivity check. Call_Fragment replaces the container R.id.frame and
 * pushes onto the back stack. The same first-time setup fetches the Firebase messaging token,
 * posts it with stored user details to the server, and acts on any pending notification text left
 * in AppConstant. The title text is the only key shared by the permission order, icons, colours
 * and fragment choice, so a renamed title must change in all four places.
 */
package com.teltavan.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.SharedPref;
import com.teltavan.MainActivity;
import com.teltavan.R;
import com.teltavan.RemarksActivity;
import com.teltavan.Responce.IndexResp;
import com.teltavan.entities.IndexResponce;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class IndexFragment extends LifecycleFragment {
    /**
     * Kept across view recreation: when the fragment returns from the back stack, the same view is
     * returned and the list setup, token upload and notification handling are not repeated.
     */
    private View rootview;
    private RecyclerView list;
    /**
     * Permission record parsed from stored JSON; stays null if nothing is stored or parsing fails.
     */
    IndexResponce res;
    private int Totalchild;
    ArrayList<String> nav_item;
    private adapter recyclerAdapter;
    ProgressBar pd;

    IndexResp resp;
    String project_type, SchId;
    /**
     * The heavy setup runs only while rootview is still null; the title and progress bar are
     * updated on every call.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_index, container, false);
            pd = getLifecycleActivity().findViewById(R.id.toolbar_progress_bar);
            list = (RecyclerView) rootview.findViewById(R.id.list);
            nav_item = new ArrayList<>();
                Module_Array();
            GridLayoutManager gl = new GridLayoutManager(getLifecycleActivity(), 3, GridLayoutManager.VERTICAL, false);
            list.setLayoutManager(gl);

            recyclerAdapter = new adapter(getLifecycleActivity(), nav_item);
            list.setAdapter(recyclerAdapter);

            // Token retrieval is asynchronous; a failed task sends nothing, and any exception
            // thrown while building the request is swallowed so it cannot escape the callback.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult();
                    System.out.println("data---" + token);
                    try {
                        FCMRequest(token);
                    } catch (Exception e) {
                    }
                }
            });
            // Called on first creation only, so a pending notification message is acted on when
            // this screen is first built.
            notification_controler();
        }
        ((MainActivity) getLifecycleActivity()).setTitle("Welcome " + new SharedPref(getLifecycleActivity()).getName());
        // Hidden on every return to this screen, not only on first creation.
        pd.setVisibility(View.GONE);
        return rootview;
    }

    /**
     * Reads the text kept under the SharedPref key module, maps it to IndexResp and takes its
     * inner IndexResponce; any parse error is ignored and leaves res as it was. Permission_array
     * must keep the same order as module_array because the two are matched by index: values 1, 0,
     * 2, 0, 1 give Dashboard, View Bug/CR and Assigned Report.
     */
    private void Module_Array() {
        String[] module_array = {"Dashboard", "Enter Bug/CR", "View Bug/CR",
                "Search Bug/CR", "Assigned Report"};
        try {
            resp = new Gson().fromJson(new JSONObject(new SharedPref(getLifecycleActivity()).getValueToApps()).toString(), IndexResp.class);
            res = resp.getIndexresp();
        } catch (Exception e) {
        }
        if (res == null) {
            // no stored rights: no module is shown
            return;
        }
        String[] Permission_array = {res.getDashboard(), res.getEnterBUGCR(),
                res.getViewBUGCR(), res.getSearchBUGCR(),res.getTLAssignedReport()};

        // A module is shown when its permission value is "1" or "2"
        for (int i = 0; i < module_array.length; i++) {
            if (Permission_array[i].equalsIgnoreCase("1") || Permission_array[i].equalsIgnoreCase("2")) {
                nav_item.add(module_array[i]);
            }
        }
    }

    /**
     * Binds each title to a card; it holds the same list object as nav_item, which Module_Array
     * fills before the adapter is built.
     */
    private class adapter extends RecyclerView.Adapter<adapter.myViewHolder> {
        Context context;
        List<String> mData;

        public adapter(Context context, List<String> mData) {
            this.context = context;
            this.mData = mData;
        }

        @NonNull
        @Override
        public myViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            View v = layoutInflater.inflate(R.layout.index_adapter, parent, false);
            myViewHolder holder = new myViewHolder(v);
            return holder;
        }

        @SuppressLint({"ClickableViewAccessibility", "UseCompatLoadingForColorStateLists"})
        @Override
        public void onBindViewHolder(@NonNull myViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.title.setText(mData.get(position));
            // Tapping a card opens the module only when ConnectionDetector reports a connection;
            // otherwise a blocking dialog explains why.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(new ConnectionDetector(getLifecycleActivity()).ISCONNECTED) {
                        Call_Fragment(mData.get(position));
                    }else{
                        AlertDialog("Please make sure that you are connected to internet.");
                    }
                }
            });
            // The inner layout forwards its taps to the card, so both areas run the same click
            // handler.
            holder.lay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.card.performClick();
                }
            });
            // Icon and colour are looked up from the title text, matched case-insensitively.
            holder.index_icon.setImageResource(setbuttonicon(mData.get(position)));
            holder.card.setCardBackgroundColor(Color.parseColor(getbuttonbkcolor(mData.get(position))));

        }


        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class myViewHolder extends RecyclerView.ViewHolder {

            TextView title;CardView card;LinearLayout lay_btn;
            ImageView index_icon;

            public myViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.text_title);
                card = itemView.findViewById(R.id.card_btn);
                lay_btn = itemView.findViewById(R.id.lay_btn);
                index_icon = itemView.findViewById(R.id.index_icon);
            }

        }
    }
    /**
     * Records the chosen title in AppConstant.OnclickModule before choosing a fragment, so it is
     * set even when the title matches none of the five and no transaction happens. Adding to the
     * back stack lets the back button return to this grid.
     */
    public  void Call_Fragment(String module){
        Fragment fragment = null;
        AppConstant.OnclickModule = module;
        if(module.equalsIgnoreCase("Dashboard")) {
            fragment = new DashboardFragment();
        }
        else if(module.equalsIgnoreCase("View Bug/CR")) {
            fragment = new ViewCRFragment();
        }
        else if(module.equalsIgnoreCase("Enter Bug/CR")) {
            fragment = new EnterbugcrFragment();
        }
        else if(module.equalsIgnoreCase("Search Bug/CR")) {
            fragment = new SearchviewbugcrFragment();
        }
        else if(module.equalsIgnoreCase("Assigned Report")) {
            fragment = new AssignedreportFragment();
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getLifecycleActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.frame, fragment);
            ft.addToBackStack(null);
            ft.commit();
        }
    }
    /**
     * Any title other than the first four, such as Assigned Report, falls through to #554E91.
     */
    public String getbuttonbkcolor(String modBytitle) {
        String bkcolor = "";
            if(modBytitle.equalsIgnoreCase("Dashboard")){
                bkcolor = "#0a8ea0";
            }else if (modBytitle.equalsIgnoreCase("Enter Bug/CR")){
                bkcolor = "#76aa39";
            } else if(modBytitle.equalsIgnoreCase("View Bug/CR")){
                bkcolor = "#e90085";
            }else if (modBytitle.equalsIgnoreCase("Search Bug/CR")){
                bkcolor = "#03A9F4";
            }else{
                bkcolor = "#554E91";
            }
        return bkcolor;
    }
    /**
     * Assigned Report and any unmatched title get sms_icon.
     */
    public int setbuttonicon(String modtitle) {
        int icon;
            if(modtitle.equalsIgnoreCase("Dashboard")){
                icon = R.drawable.dashboard;
            }else if (modtitle.equalsIgnoreCase("Enter Bug/CR")){
                icon = R.drawable.enterbugcr;
            } else if(modtitle.equalsIgnoreCase("View Bug/CR")){
                icon = R.drawable.viewbugcr;
            }else if (modtitle.equalsIgnoreCase("Search Bug/CR")){
                icon = R.drawable.ic_search;
            }else {
                icon = R.drawable.sms_icon;
            }
        return icon;
    }

    /**
     * Not cancelable, so only the Ok button, which closes the dialog, dismisses it.
     */
    public void AlertDialog(String message) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(getLifecycleActivity(), R.style.RoundShapeThemeNew);
        dialogBuilder.setTitle("").setCancelable(false).setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialogBuilder.setCancelable(true);
            }
        }).show();
    }
    // Notification message fields are separated by "||": type, request id, bug/CR kind, ..., client id
    public void notification_controler(){
        String Notification_Message= AppConstant.notification_message;
        // An empty message means no notification is pending.
        if(Notification_Message.length()>0){
            // Pattern.quote is needed because a bare pipe is regex alternation; with it,
            // NewRemarks||42||B||x||7 splits into five fields. At least three fields are required,
            // since indexes 1 and 2 are read unconditionally.
            String[] split = Notification_Message.split(Pattern.quote("||"));
            AppConstant.bugcrid=split[1];AppConstant.type=split[2];
            // Only the NewRemarks branch below clears notification_message.
            if (split[0].equalsIgnoreCase("BUGCR")) {
                Call_Fragment("View Bug/CR");
            } else if (split[0].equalsIgnoreCase("NewRemarks")) {
                AppConstant.notification_message ="";
                // Kind B selects Bug and any other value selects CR; in the example above
                // RemarksActivity receives client_id 7 from the last field and requestid 42.
                if(split[2].equalsIgnoreCase("B")){
                    AppConstant.rgb_selection = "Bug";
                }else{
                    AppConstant.rgb_selection = "CR";
                }
                Intent intent = new Intent(getLifecycleActivity(), RemarksActivity.class);
                intent.putExtra("client_id",split[split.length-1]);
                intent.putExtra("requestid",split[1]);
                startActivity(intent);
            }
        }
    }
    /**
     * Posts a multipart form with the entered user id, mobile number, token and stored user id.
     * The call is enqueued, so it does not block the caller, and both callbacks run on an OkHttp
     * worker thread and only print the outcome. UserId keeps the text before the first @, so
     * u1@host becomes u1, and a value without @ is sent whole.
     */
    public void FCMRequest(String token) throws IOException {
        String url = AppConstant.BaseUrl + "AndroidUserdetails_FCM";
        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("UserId", new SharedPref(getLifecycleActivity()).getUserid_enter().split("@")[0])
                .addFormDataPart("MobileNo", new SharedPref(getLifecycleActivity()).getMobileNo())
                .addFormDataPart("DeviceToken", token)
                .addFormDataPart("Commmem_id", new SharedPref(getLifecycleActivity()).getUserid())
                .addFormDataPart("Appname", "Teltavan")
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
           @Override
           public void onFailure(Call call, IOException e) {
               String data = String.valueOf(e.getMessage());
               System.out.println("data--ff--"+data);
           }

           @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as plain text whatever the status code; nothing is parsed from
                // it.
                String data = response.body().string();
                System.out.println("data---5588-"+data);
           }
        });
    }
}
