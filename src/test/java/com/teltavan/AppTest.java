package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.teltavan.Helper.AppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import appserver.AppServer;

/** Runs the app against a fresh server stand-in, as a user would: launch, type, tap, wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** What the app says when a request fails or its answer can't be read. */
    static final String FAILED = "Unable to get a reply from the server. Please try again.";
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer();
        AppConstant.BaseUrl = server.baseUrl();
        controllers.clear();
        AppConstant.notification_message = "";
        AppConstant.bugcrid = "";
        AppConstant.type = "";
        AppConstant.rgb_selection = "";
        AppConstant.onclick_browser = "";
        AppConstant.onclick_upload = "";
        AppConstant.imgpath = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "test-phone");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, null);
    }

    public static void waitFor(BooleanSupplier condition, Supplier<String> message) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // a frame's time passes too, so that views lay out again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out" + (message == null ? "" : ": " + message.get()));
    }

    /** Waits for this toast, then checks that the toolbar's progress bar is hidden. */
    public static void failedAndDone(Activity activity) {
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()), ShadowToast::getTextOfLatestToast);
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_progress_bar).getVisibility());
    }

    /** Starts the activity that `from` starts next, which must be of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            fail("started " + started[0]);
        }
        return start(Robolectric.buildActivity(type, started[0]));
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    private static <T extends Activity> T start(ActivityController<T> controller) {
        T activity = controller.setup().get();
        controllers.put(activity, controller);
        return activity;
    }

    /** The user comes back to this activity from another app, such as the browser. */
    public static void comeBack(Activity activity) {
        controllers.get(activity).pause().stop().restart().start().resume();
    }

    /** Picks an entry of a dropdown as a tap in its list does. */
    public static void pick(AutoCompleteTextView dropdown, String entry) {
        ListView list = new ListView(dropdown.getContext());
        list.setAdapter(dropdown.getAdapter());
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i))) {
                dropdown.setText(entry, false);
                dropdown.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        fail("no entry " + entry);
    }

    /** Taps a date icon and sets its picker to this date. */
    public static void pickDate(View icon, LocalDate date) {
        icon.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static LoginActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.teltavan");
        return start(Robolectric.buildActivity(LoginActivity.class, launch));
    }

    public static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = launch();
        ((TextView) login.findViewById(R.id.edit_userid)).setText(user);
        ((TextView) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    public static MainActivity login(String user, String password) {
        MainActivity main = next(typeLogin(user, password), MainActivity.class);
        waitFor(() -> list(main, R.id.list) != null && list(main, R.id.list).getChildCount() > 0);
        return main;
    }

    public static MainActivity open(String user, String password, String module) {
        MainActivity main = login(user, password);
        openModule(main, module);
        return main;
    }

    public static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row the list shows at this position, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Taps the module menu's tile with this title. */
    public static void openModule(MainActivity main, String title) {
        RecyclerView tiles = list(main, R.id.list);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (text(tiles.getChildAt(i)).contains(title)) {
                tiles.getChildAt(i).findViewById(R.id.card_btn).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no tile " + title);
    }

    /** The visible texts below a view, one a line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Waits for a dialog showing this text, and returns it. */
    public static AlertDialog dialog(String containing) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(containing));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog showing this text and taps one of its buttons. */
    public static void answer(String containing, int button) {
        dialog(containing).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
