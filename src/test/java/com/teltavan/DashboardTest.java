package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavan.Fragments.DashboardviewcrActivity;
import com.teltavan.Helper.AppConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class DashboardTest extends AppTest {
    private static final int[][] CELLS = {
            {R.id.txt_total_cr, R.id.txt_total_rte}, {R.id.txt_wip_cr, R.id.txt_wip_rte},
            {R.id.txt_pend_cr, R.id.txt_pend_rte}, {R.id.txt_assign_cr, R.id.txt_assign_rte},
            {R.id.txt_inpro_cr, R.id.txt_inpro_rte}, {R.id.txt_qa_cr, R.id.txt_qa_rte},
            {R.id.txt_uat_cr, R.id.txt_uat_rte}, {R.id.txt_fix_cr, R.id.txt_fix_rte},
            {R.id.txt_delayed_cr, R.id.txt_delayed_rte}, {R.id.txt_imidiate_cr, R.id.txt_imidiate_rte}};

    private MainActivity dashboard() {
        return dashboard("asha", "asha123");
    }

    private MainActivity dashboard(String user, String password) {
        MainActivity main = open(user, password, "Dashboard");
        waitFor(() -> cell(main, R.id.txt_total_cr).length() > 0);
        return main;
    }

    private static String cell(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The CR and bug counts, status by status, as "cr/bug" pairs. */
    private static String counts(MainActivity main) {
        StringBuilder out = new StringBuilder();
        for (int[] pair : CELLS) {
            out.append(cell(main, pair[0])).append('/').append(cell(main, pair[1])).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void opensOnTheLastThreeMonthsOfEveryClient() {
        MainActivity main = dashboard();
        assertEquals("Select School", ((AutoCompleteTextView) main.findViewById(R.id.spi_client)).getText().toString());
        // total, WIP, pending, assigned, in process, QA, UAT, accepted, delayed, immediate
        assertEquals("3/4 2/2 1/1 0/1 0/1 1/0 1/0 0/1 1/1 1/1", counts(main));
        Spanned note = (Spanned) ((TextView) main.findViewById(R.id.text_note)).getText();
        StyleSpan bold = note.getSpans(0, note.length(), StyleSpan.class)[0];
        assertEquals(6, note.getSpanEnd(bold));
    }

    @Test
    public void userType44OpensOnItsFirstClient() {
        MainActivity main = dashboard("kiran", "kiran123");
        assertEquals("Hill Top School", ((AutoCompleteTextView) main.findViewById(R.id.spi_client)).getText().toString());
        assertEquals("1/1 0/1 1/0 0/0 0/1 0/0 0/0 0/0 0/0 1/0", counts(main));
    }

    @Test
    public void pickingAClientOrARangeRefetches() {
        MainActivity main = dashboard();
        pick(main.findViewById(R.id.spi_client), "Hill Top School");
        waitFor(() -> counts(main).startsWith("1/1 "), () -> counts(main));
        assertEquals("1/1 0/1 1/0 0/0 0/1 0/0 0/0 0/0 0/0 1/0", counts(main));

        pickDate(main.findViewById(R.id.img_stratdate), LocalDate.now().minusDays(6));
        main.findViewById(R.id.btn_get).performClick();
        waitFor(() -> counts(main).startsWith("1/0 "), () -> counts(main));
    }

    @Test
    public void aFailedRefetchSaysSo() {
        MainActivity main = dashboard();
        server.stop();
        pick(main.findViewById(R.id.spi_client), "Hill Top School");
        failedAndDone(main);
    }

    @Test
    public void aListReplyWithoutRecordsSaysSo() {
        MainActivity main = dashboard();
        AppConstant.BaseUrl = server.baseUrl() + "old/";
        main.findViewById(R.id.txt_pend_rte).performClick();
        DashboardviewcrActivity list = next(main, DashboardviewcrActivity.class);
        waitFor(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(list(list, R.id.recycler_list).getAdapter());
    }

    @Test
    public void endBeforeStartSendsNothing() {
        MainActivity main = dashboard();
        int calls = server.calls.size();
        pickDate(main.findViewById(R.id.img_stratdate), LocalDate.now().plusDays(1));
        main.findViewById(R.id.btn_get).performClick();
        assertEquals("End Date should be greater than Start Date.", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
    }

    /** Taps a count and lists what it opens, one record id a line. */
    private String listed(MainActivity main, int cell) {
        main.findViewById(cell).performClick();
        DashboardviewcrActivity list = next(main, DashboardviewcrActivity.class);
        RecyclerView rows = list(list, R.id.recycler_list);
        waitFor(() -> rows.getAdapter() != null);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            ids.append(((TextView) row.findViewById(R.id.text_bugcr_level)).getText())
                    .append(((TextView) row.findViewById(R.id.text_crid)).getText()).append('\n');
        }
        return ids.toString();
    }

    @Test
    public void aCountListsExactlyItsRecords() {
        MainActivity main = dashboard();
        assertEquals("Bug Id: 1002\nBug Id: 1003\n", listed(main, R.id.txt_wip_rte));
        assertEquals("CR Id: 1005\nCR Id: 1007\n", listed(main, R.id.txt_wip_cr));
        assertEquals("Bug Id: 1001\n", listed(main, R.id.txt_pend_rte));
    }

    @Test
    public void aZeroOpensNothing() {
        MainActivity main = dashboard();
        main.findViewById(R.id.txt_assign_cr).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aListedRowOpensItsDetail() {
        MainActivity main = dashboard();
        main.findViewById(R.id.txt_pend_rte).performClick();
        DashboardviewcrActivity list = next(main, DashboardviewcrActivity.class);
        waitFor(() -> list(list, R.id.recycler_list).getAdapter() != null);
        row(list(list, R.id.recycler_list), 0).findViewById(R.id.cardview).performClick();
        BugcrdescriptionActivity detail = next(list, BugcrdescriptionActivity.class);
        assertEquals("Bug Id: 1001", ((TextView) detail.findViewById(R.id.text_id)).getText().toString());
        assertEquals("Detail Bug Report", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Bug Type: Runtime Error", ((TextView) detail.findViewById(R.id.text_type_ofchange)).getText().toString());
        detail.findViewById(R.id.btn_remarks).performClick();
        RemarksActivity remarks = next(detail, RemarksActivity.class);
        RecyclerView rows = list(remarks, R.id.remarks_recycler);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals("Remark (Bug Id-1001)", remarks.getSupportActionBar().getTitle().toString());
    }
}
