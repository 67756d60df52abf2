package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    /** A logged-in user gets this push message and taps its notification. */
    private static MainActivity tapPush(String message) {
        login("asha", "asha123");
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message).putExtra("body", "An update");
        Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        LoginActivity app = Robolectric.buildActivity(LoginActivity.class, tapped).setup().get();
        return next(app, MainActivity.class);
    }

    @Test
    public void aBugcrMessageEndsOnThatRecord() {
        MainActivity main = tapPush("BUGCR||1002||B||Status changed||70");
        BugcrdescriptionActivity detail = next(main, BugcrdescriptionActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.text_id)).getText().toString().equals("Bug Id: 1002"));
        assertEquals("Attendance grid overlaps on small screens", ((TextView) detail.findViewById(R.id.text_description)).getText().toString());
    }

    @Test
    public void aBugcrMessageForACrEndsOnItsDetail() {
        MainActivity main = tapPush("BUGCR||1005||C||Status changed||70");
        BugcrdescriptionActivity detail = next(main, BugcrdescriptionActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.text_id)).getText().toString().equals("CR Id: 1005"));
        assertEquals("Detail CR Report", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Type of change: New Feature", ((TextView) detail.findViewById(R.id.text_type_ofchange)).getText().toString());
    }

    @Test
    public void aNewRemarksMessageEndsOnItsRemarks() {
        MainActivity main = tapPush("NewRemarks||1005||C||New remark||70");
        RemarksActivity remarks = next(main, RemarksActivity.class);
        RecyclerView list = list(remarks, R.id.remarks_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Remark (CR Id-1005)", remarks.getSupportActionBar().getTitle().toString());
    }
}
