package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.teltavan.Fragments.ViewCRFragment;
import com.teltavan.Helper.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void loginOpensTheModulesTheRightsAllow() {
        MainActivity main = login("ravi", "ravi123");
        assertEquals("Welcome Ravi Kumar", main.getTitle().toString());
        assertEquals("View Bug/CR\nSearch Bug/CR\nAssigned Report\n", text(list(main, R.id.list)));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        waitFor(() -> token.equals(server.users.get("ravi").token));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = typeLogin("ravi", "nope");
        waitFor(() -> "Invalid User Name/Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldSendsNothing() {
        typeLogin("ravi", "");
        assertEquals("Please enter user name and password.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void offlineLoginSendsNothing() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        typeLogin("ravi", "ravi123");
        assertEquals("Please make sure that you are connected to internet.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void accountOnAnotherDeviceSwitchesHere() {
        LoginActivity login = typeLogin("meena", "meena123");
        answer("in use on another device", DialogInterface.BUTTON_POSITIVE);
        MainActivity main = next(login, MainActivity.class);
        assertEquals("Welcome Meena Iyer", main.getTitle().toString());
    }

    @Test
    public void savedLoginLogsInByItself() {
        login("ravi", "ravi123");
        assertNotNull(next(launch(), MainActivity.class));
    }

    @Test
    public void tileOpensItsScreen() {
        MainActivity main = login("ravi", "ravi123");
        openModule(main, "View Bug/CR");
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(shown instanceof ViewCRFragment);
        assertEquals("View Bug/CR", main.getTitle().toString());
    }

    @Test
    public void logoutReturnsToTheLoginForm() {
        MainActivity main = login("ravi", "ravi123");
        shadowOf(main).clickMenuItem(0);
        LoginActivity login = next(main, LoginActivity.class);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(main.isFinishing());
        assertEquals("", new SharedPref(main).getUserPassword());
    }

    @Test
    public void missingStoredRightsShowNoModules() {
        new SharedPref(RuntimeEnvironment.getApplication()).setValueToApps("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, list(main, R.id.list).getAdapter().getItemCount());
    }
}
