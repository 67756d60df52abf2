package com.teltavan.Helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

public class ConnectionDetector {
    public boolean ISCONNECTED;

    public ConnectionDetector(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        ISCONNECTED = info != null && info.isConnected();
    }

    /**
     * Tells the user, on the UI thread, that a request failed or its answer could not be read,
     * and hides its progress bar (if any). Does nothing once the screen is gone.
     */
    public static void failed(final Activity activity, final View progress) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null) progress.setVisibility(View.GONE);
                Toast.makeText(activity, "Unable to get a reply from the server. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
