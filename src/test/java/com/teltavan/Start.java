package com.teltavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start here: the server stand-in, then the app launched as from the launcher and, given
 * -Dstart.user and -Dstart.password, logged in. Prints where the app ends up.
 */
public class Start extends AppTest {
    @Test
    public void start() {
        System.out.println("App server stand-in: " + server.baseUrl());
        String user = System.getProperty("start.user", "");
        LoginActivity login = user.isEmpty() ? launch() : typeLogin(user, System.getProperty("start.password", ""));
        Activity shown = login;
        try {
            MainActivity main = next(login, MainActivity.class);
            shown = main;
            waitFor(() -> list(main, R.id.list).getChildCount() > 0);
        } catch (AssertionError stayed) {
            // the login form stays; a toast or a dialog says why
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + shown.getClass().getSimpleName() + ": " + shown.getTitle());
        System.out.print(text(shown.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.print("== dialog:\n" + text(dialog.getWindow().getDecorView()));
        }
        System.out.println("== latest toast: " + ShadowToast.getTextOfLatestToast());
    }
}
