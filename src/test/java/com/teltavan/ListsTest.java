package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

public class ListsTest extends AppTest {

    /** The listed rows as "id status" lines, once the list holds this many rows. */
    static String rows(MainActivity main, int count) {
        RecyclerView list = list(main, R.id.recycler_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            View row = row(list, i);
            out.append(((TextView) row.findViewById(R.id.text_crid)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_status)).getText()).append('\n');
        }
        return out.toString();
    }

    /** Opens Search Bug/CR and searches this id, which lists one row. */
    static MainActivity search(String id) {
        MainActivity main = open("asha", "asha123", "Search Bug/CR");
        ((TextView) main.findViewById(R.id.edit_search)).setText(id);
        main.findViewById(R.id.btn_search).performClick();
        rows(main, 1);
        return main;
    }

    static void tick(MainActivity main, int position) {
        row(list(main, R.id.recycler_list), position).findViewById(R.id.check_box).performClick();
    }

    @Test
    public void viewListsByTypeClientRangeAndStatus() {
        MainActivity main = open("asha", "asha123", "View Bug/CR");
        assertEquals("1001 pending\n", rows(main, 1));
        main.findViewById(R.id.card_all).performClick();
        assertEquals(Color.parseColor("#AAB6F8"), ((MaterialCardView) main.findViewById(R.id.card_all)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.WHITE, ((MaterialCardView) main.findViewById(R.id.card_pending)).getCardBackgroundColor().getDefaultColor());
        assertEquals("1001 pending\n1002 Assigned\n1003 inprocess\n1004 Accepted&Fixed\n", rows(main, 4));
        main.findViewById(R.id.rgb_cr).performClick();
        assertEquals("1005 ReadyForQA\n1006 pending\n1007 ReadyForUAT\n", rows(main, 3));
        pick(main.findViewById(R.id.spi_client), "Hill Top School");
        assertEquals("1006 pending\n", rows(main, 1));
    }

    @Test
    public void emptyOrBackwardSelectionsSaySo() {
        MainActivity main = open("asha", "asha123", "View Bug/CR");
        main.findViewById(R.id.rgb_cr).performClick();
        waitFor(() -> rows(main, 1).equals("1006 pending\n"));
        main.findViewById(R.id.card_process).performClick();
        dialog("No CR available.");
        assertEquals(View.GONE, main.findViewById(R.id.btn_tested).getVisibility());
        pickDate(main.findViewById(R.id.img_stratdate), LocalDate.now().plusDays(1));
        main.findViewById(R.id.btn_get).performClick();
        assertEquals("End Date should be greater than Start Date.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickedRowsAreTestedOrReopened() {
        MainActivity main = open("asha", "asha123", "View Bug/CR");
        main.findViewById(R.id.card_all).performClick();
        rows(main, 4);
        assertFalse(main.findViewById(R.id.btn_tested).isEnabled());
        tick(main, 1);
        tick(main, 2);
        assertTrue(main.findViewById(R.id.btn_tested).isEnabled());
        main.findViewById(R.id.btn_tested).performClick();
        waitFor(() -> rows(main, 4).equals("1001 pending\n1002 Accepted&Fixed\n1003 Accepted&Fixed\n1004 Accepted&Fixed\n"));
        assertTrue(server.calls.contains("UpdateStatustypeBUGCR"));
        tick(main, 3);
        main.findViewById(R.id.btn_reopen).performClick();
        waitFor(() -> rows(main, 4).equals("1001 pending\n1002 Accepted&Fixed\n1003 Accepted&Fixed\n1004 pending\n"));
    }

    @Test
    public void userType37GetsDoneAndNoStatusCards() {
        MainActivity main = next(switchedLogin(), MainActivity.class);
        waitFor(() -> list(main, R.id.list).getChildCount() > 0);
        openModule(main, "View Bug/CR");
        dialog("No bug available.");
        main.findViewById(R.id.rgb_cr).performClick();
        assertEquals("1006 pending\n", rows(main, 1));
        assertEquals(View.GONE, main.findViewById(R.id.scroll_view).getVisibility());
        assertEquals("Done", ((TextView) main.findViewById(R.id.btn_tested)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.btn_reopen).getVisibility());
    }

    private LoginActivity switchedLogin() {
        LoginActivity login = typeLogin("meena", "meena123");
        answer("in use on another device", DialogInterface.BUTTON_POSITIVE);
        return login;
    }

    @Test
    public void searchFindsTheIdAndUpdatesIt() {
        MainActivity main = open("asha", "asha123", "Search Bug/CR");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("Please enter Bug/CR Id.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("GetBugCrDetailNew"));

        ((TextView) main.findViewById(R.id.edit_search)).setText("1002");
        main.findViewById(R.id.btn_search).performClick();
        assertEquals("1002 Assigned\n", rows(main, 1));
        tick(main, 0);
        main.findViewById(R.id.btn_tested).performClick();
        waitFor(() -> rows(main, 1).equals("1002 Accepted&Fixed\n"));
    }

    @Test
    public void searchResultsGoWhenTheTypeChanges() {
        MainActivity main = search("1002");
        tick(main, 0);
        main.findViewById(R.id.rgb_cr).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.btn_tested).getVisibility());
        assertNull(list(main, R.id.recycler_list).getAdapter());
    }

    @Test
    public void aFailedStatusUpdateSaysSo() {
        MainActivity main = search("1002");
        tick(main, 0);
        server.stop();
        main.findViewById(R.id.btn_tested).performClick();
        failedAndDone(main);
        assertEquals("Assigned", server.record("B", "1002").status);
    }

    @Test
    public void assignedReportListsTheUsersOwnRecords() {
        MainActivity main = open("ravi", "ravi123", "Assigned Report");
        assertEquals("View Assigned Report", main.getTitle().toString());
        assertEquals("1001 pending\n", rows(main, 1));
        assertEquals(View.GONE, main.findViewById(R.id.scroll_view).getVisibility());
        assertEquals("Done", ((TextView) main.findViewById(R.id.btn_tested)).getText().toString());
        tick(main, 0);
        main.findViewById(R.id.btn_tested).performClick();
        dialog("No bug available.");
        assertEquals("Accepted&Fixed", server.record("B", "1001").status);
    }
}
