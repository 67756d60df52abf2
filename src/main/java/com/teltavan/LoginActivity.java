/*
 * Signs a user in by posting the user ID, password and device ID to the server's AuthenticationNew
 * endpoint. On success it stores the returned profile in SharedPref and opens MainActivity.
 * Credentials come from the two fields, through the button or the keyboard Go action, or at
 * startup from saved values when a client ID is already stored, so a returning user is signed in
 * without typing. OkHttp runs the request off the UI thread, and its callback parses the JSON with
 * Gson. A status message inside the user block opens a Switch dialog, which resends the request
 * with UpdateDevice set to Yes.
 */
package com.teltavan;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.teltavan.Helper.AppConstant;
import com.teltavan.Helper.ConnectionDetector;
import com.teltavan.Helper.SharedPref;
import com.teltavan.Responce.LoginResp;
import com.teltavan.entities.LoginResponce;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText edit_userid, edit_pwd;
    /**
     * postRequest reads these fields, so they must be set before Login_auth is called.
     */
    private String userid = "", password = "";
    private static final int PERMISSION_READ_STATE = 1;
    private ProgressDialog progress;
    private final Random mRandom = new SecureRandom();
    /**
     * update_device is sent as UpdateDevice; it starts as "No" and becomes "Yes" only through the
     * Switch button in Alert_Dialog.
     */
    String android_id, update_device = "", dateString;
    SharedPref prefence;
    /**
     * Kept as fields rather than locals so the Runnable posted to the UI thread can read responce
     * after onResponse has assigned it.
     */
    LoginResp resp;
    LoginResponce responce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // Asks for all three permissions together if any one of them is missing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission();
        }
        edit_userid = (EditText) findViewById(R.id.edit_userid);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        prefence = new SharedPref(getApplicationContext());
        update_device = "No";
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edit_userid.getText().toString().trim().length() != 0 && edit_pwd.getText().toString().trim().length() != 0) {
                    // The check above uses trimmed lengths, but the saved and sent values are
                    // untrimmed, e.g. " bob " passes and is sent with its spaces.
                    new SharedPref(LoginActivity.this).setUserid_enter(edit_userid.getText().toString());
                    new SharedPref(LoginActivity.this).setUserPassword(edit_pwd.getText().toString());
                    userid = edit_userid.getText().toString();
                    password = edit_pwd.getText().toString();
                    Login_auth();
                } else {
                    Toast.makeText(LoginActivity.this, "Please enter user name and password.", Toast.LENGTH_LONG).show();

                }

            }
        });

        // for Below Editext function use on handle Inputmethod and on Button click at keyboard
        edit_pwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action starts a login, yet the method returns true for every action,
                // so each one is marked as handled.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (edit_userid.getText().toString().trim().length() != 0 && edit_pwd.getText().toString().trim().length() != 0) {
                        new SharedPref(LoginActivity.this).setUserid_enter(edit_userid.getText().toString());
                        new SharedPref(LoginActivity.this).setUserPassword(edit_pwd.getText().toString());
                        userid = edit_userid.getText().toString();
                        password = edit_pwd.getText().toString();
                        Login_auth();
                    } else {
                        Toast.makeText(LoginActivity.this, "Please enter user name and password.", Toast.LENGTH_LONG).show();
                    }

                }
                return true;
            }
        });
        // Must be read before the automatic login below, because postRequest sends it as DeviceId.
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A stored client ID means an earlier login succeeded, so the last saved user ID and
        // password are sent again.
        if (new SharedPref(getApplicationContext()).getClientId().length() > 0) {
            userid = prefence.getUserid_enter();
            password = prefence.getUserPassword();
            Login_auth();
        }
    }

    private void Login_auth() {
        String data[] = userid.split("@");
        System.out.println("data---" + data.length);
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is checked once here; when offline, only a toast is shown and no request is
        // made.
        if (cd.ISCONNECTED) {
            try {
                postRequest();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Please make sure that you are connected to internet.", Toast.LENGTH_LONG).show();
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, PERMISSION_READ_STATE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards the three reads below, since an interrupted request can deliver
        // an empty result array.
        if (requestCode == PERMISSION_READ_STATE && grantResults.length > 2) {
            // Denying any of the three reopens a non-cancelable dialog whose only button requests
            // them again, so it repeats until all are granted.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED || grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
                builder.setTitle("Permission Denied");
                builder.setMessage("Without this permission the app is unable to make call.Are you sure you want to deny this permission?");
                builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        requestPermission();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        }
    }

    /**
     * Shows the progress dialog, posts a multipart form of six fields, and returns at once; the
     * result arrives on OkHttp's background thread.
     */
    public void postRequest() throws IOException {
        showprogressbar(true);
        String get_url = AppConstant.BaseUrl + "AuthenticationNew";
        OkHttpClient client = new OkHttpClient();
        // Create body
        RequestBody formBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userid", userid)
                .addFormDataPart("pass", password)
                .addFormDataPart("DeviceId", android_id)
                .addFormDataPart("Technology", "android")
                .addFormDataPart("UpdateDevice", update_device)
                .addFormDataPart("Version", "")
                .build();
        //  Create Request to server
        Request request = new Request.Builder()
                .url(get_url)
                .post(formBody)
                .build();
        // Fetch the Response body
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showprogressbar(false);
                ConnectionDetector.failed(LoginActivity.this, null);
            }

            public void onResponse(Call call, Response response) throws IOException {
                showprogressbar(false);
                // The body can be read only once, so the raw text is kept for parsing and for
                // saving below.
                String responsebody = response.body().string();
                final Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(responsebody);
                    resp = gson.fromJson(json.toString(), LoginResp.class);
                    // If the status is null, calling equals throws, and the catch below reports
                    // the failure.
                    if (resp.getStatus().equals(true)) {
                        responce = resp.getUserresp();
                        // A null inner status means success; a non-null status is a message the
                        // user must answer before the login can go on.
                        if (responce.getStatus() == null) {
                            prefence.setClientId(responce.getClient_ID());
                            prefence.setUserid(responce.getUserID());
                            prefence.setMobileNo(responce.getNumber());
                            prefence.setUser_type(responce.getUser_type());
                            prefence.setName(responce.getName());
                            prefence.setSession(responce.getSession());
                            // The whole raw response is stored as well as the single fields above.
                            prefence.setValueToApps(responsebody);
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // Dialogs must be created on the UI thread, and this callback runs on
                            // a background thread.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Alert_Dialog(responce.getStatus());
                                }
                            });

                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(LoginActivity.this, "Invalid User Name/Password", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception e) {
                    System.out.println("data--33-" + e);
                    ConnectionDetector.failed(LoginActivity.this, null);
                }
            }
        });
    }

    /**
     * Each true call creates a new dialog and overwrites progress, and false dismisses only the
     * latest, so calls must pair and false needs an earlier true.
     */
    private void showprogressbar(Boolean show) {
        if (show) {
            progress = ProgressDialog.show(this, "", "PLEASE WAIT...", true);
        } else {
            progress.dismiss();
        }

    }


    /**
     * Switch sets update_device to "Yes" and resends the same credentials, and the flag stays
     * "Yes" for any later request from this activity; Cancel only closes the dialog.
     */
    public void Alert_Dialog(String msg) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Switch", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                        update_device = "Yes";
                        try {
                            postRequest();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.setCancelable(true);
            }
        }).show();
    }

    /**
     * Shows a titled message with only an Ok button and changes no state.
     */
    public void Alert_Dialog_New(String msg) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.RoundShapeThemeNew);
        builder.setTitle("Invalid User Id").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.setCancelable(true);
                    }
                }).show();

    }

    /**
     * Requests a SafetyNet attestation over a fresh nonce and, on success, stores the JWS result
     * in mResult; failures are only printed.
     */
    private void gettoken_data() {
        byte[] nonce = getRequestNonce("Safety Net Sample: " + System.currentTimeMillis());
        SafetyNetClient client = SafetyNet.getClient(this);

        System.out.println("data---vv-");
        // Registering the listeners with this activity ties them to its lifecycle, so they are
        // removed when the activity stops and run on the main thread.
        client.attest(nonce, "YOUR_API_KEY").addOnSuccessListener(this, new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
            @Override
            public void onSuccess(SafetyNetApi.AttestationResponse attestationResponse) {
                mResult = attestationResponse.getJwsResult();
                System.out.println("data--");
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                System.out.println("data-88-" + e.getMessage());

                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                } else {
                    System.out.println("data--" + e.getMessage());
                }
            }
        });
    }

    /**
     * The nonce is 24 random bytes followed by nonceData in the platform default charset; a
     * 10-character ASCII string gives 34 bytes. It returns null if writing fails.
     */
    private byte[] getRequestNonce(String nonceData) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];
        // SecureRandom fills the 24 bytes, so each nonce is different even when nonceData repeats.
        mRandom.nextBytes(nonce);
        try {
            bytes.write(nonce);
            bytes.write(nonceData.getBytes());
        } catch (Exception e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /**
     * Holds the last attestation result; only the success listener of gettoken_data writes it.
     */
    private String mResult;
}
