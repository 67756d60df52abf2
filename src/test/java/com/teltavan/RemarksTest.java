package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RemarksTest extends AppTest {

    private static RemarksActivity remarks(String type, int position) {
        BugcrdescriptionActivity detail = DetailTest.detail(type, position);
        detail.findViewById(R.id.btn_remarks).performClick();
        return next(detail, RemarksActivity.class);
    }

    private static String remark(RecyclerView list, int position) {
        return AppTest.text(row(list, position));
    }

    private static void send(RemarksActivity remarks, String text) {
        ((TextView) remarks.findViewById(R.id.edit_remarks)).setText(text);
        remarks.findViewById(R.id.img_send).performClick();
    }

    @Test
    public void listsTheRecordsRemarksAndAddsOne() {
        RemarksActivity remarks = remarks("CR", 0);
        assertEquals("Remark (CR Id-1005)", remarks.getSupportActionBar().getTitle().toString());
        RecyclerView list = list(remarks, R.id.remarks_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Remark By: Asha Rao", remark(list, 0).split("\n")[0]);
        assertEquals("Remark: Form ready on the QA server", remark(list, 1).split("\n")[2]);

        send(remarks, "Photo field added");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Remark: Photo field added", remark(list, 0).split("\n")[2]);
        assertEquals("", ((TextView) remarks.findViewById(R.id.edit_remarks)).getText().toString());
        assertEquals("101", server.record("C", "1005").remarks.get(2).by);
    }

    @Test
    public void noRemarksSaysSoAndAShortOneIsNotSent() {
        RemarksActivity remarks = remarks("CR", 1);
        waitFor(() -> "Remarks not avilable".equals(ShadowToast.getTextOfLatestToast()));
        send(remarks, "ok");
        assertFalse(server.calls.contains("InsertRemark"));
    }
}
