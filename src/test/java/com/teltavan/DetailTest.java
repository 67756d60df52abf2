package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import appserver.AppServer;

public class DetailTest extends AppTest {

    /** Opens View Bug/CR, lists all of one type and taps the row at this position. */
    static BugcrdescriptionActivity detail(String type, int position) {
        MainActivity main = open("asha", "asha123", "View Bug/CR");
        ListsTest.rows(main, 1);
        main.findViewById(R.id.card_all).performClick();
        ListsTest.rows(main, 4);
        if (type.equals("CR")) {
            main.findViewById(R.id.rgb_cr).performClick();
            ListsTest.rows(main, 3);
        }
        row(list(main, R.id.recycler_list), position).findViewById(R.id.cardview).performClick();
        return next(main, BugcrdescriptionActivity.class);
    }

    static String shown(BugcrdescriptionActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static int dot(BugcrdescriptionActivity detail) {
        return ((GradientDrawable) detail.findViewById(R.id.lay_status).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void aRowShowsItsRecord() {
        BugcrdescriptionActivity detail = detail("CR", 0);
        LocalDate today = LocalDate.now();
        assertEquals("Detail CR Report", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Asha Rao", shown(detail, R.id.text_heading));
        assertEquals("CR Id: 1005", shown(detail, R.id.text_id));
        assertEquals("Module Name: Admissions", shown(detail, R.id.text_mname));
        assertEquals("ReadyForQA", shown(detail, R.id.text_status));
        assertEquals(Color.parseColor("#008004"), dot(detail));
        assertEquals("Priority: High", shown(detail, R.id.text_priority));
        assertEquals("Submitted By: Asha Rao | " + today.minusDays(15), shown(detail, R.id.text_submitedby));
        assertEquals("Type of change: New Feature", shown(detail, R.id.text_type_ofchange));
        assertEquals("Completion Date: " + today.plusDays(3), shown(detail, R.id.text_completion));
        assertEquals(today.minusDays(14).toString(), shown(detail, R.id.text_date));
        assertEquals("Online admission form", shown(detail, R.id.text_description));
        assertEquals("Remark By: Asha Rao", shown(detail, R.id.text_remarkby));
        assertEquals("Remark: Please add a photo field", shown(detail, R.id.text_remarktext));
        assertEquals(View.GONE, detail.findViewById(R.id.text_noremark).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_downloadhelp).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_downloadtestcase).getVisibility());
    }

    @Test
    public void aRemarkKeepsItsOwnCommas() {
        BugcrdescriptionActivity detail = detail("Bug", 0);
        assertEquals("Remark By: Ravi Kumar", shown(detail, R.id.text_remarkby));
        assertEquals("Posted on: " + LocalDate.now().minusDays(9).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + " 10:00",
                shown(detail, R.id.text_postedon));
        assertEquals("Remark: Seen the crash, checking the printer code", shown(detail, R.id.text_remarktext));
    }

    @Test
    public void aRemarkWithoutItsAuthorIsNotShown() {
        AppServer.Remark remark = new AppServer.Remark();
        remark.text = "Checked";
        remark.by = "999";
        remark.postedOn = "01-12-2026 10:00";
        server.record("B", "1002").remarks.add(remark);
        BugcrdescriptionActivity detail = detail("Bug", 1);
        assertEquals("Bug Id: 1002", shown(detail, R.id.text_id));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_noremark).getVisibility());
    }

    @Test
    public void anAcceptedRecordHasABlueDot() {
        BugcrdescriptionActivity detail = detail("Bug", 3);
        assertEquals("Accepted&Fixed", shown(detail, R.id.text_status));
        assertEquals(Color.BLUE, dot(detail));
    }

    @Test
    public void aRecordWithoutRemarksOrFilesSaysSo() {
        BugcrdescriptionActivity detail = detail("Bug", 1);
        assertEquals("Bug Id: 1002", shown(detail, R.id.text_id));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_noremark).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.text_remarktext).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_downloadhelp).getVisibility());
    }

    @Test
    public void anUploadShowsOnReturn() throws Exception {
        BugcrdescriptionActivity detail = detail("CR", 1);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_downloadhelp).getVisibility());
        detail.findViewById(R.id.btn_uploadsrs).performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://portal.example/UserForm/Pages/UploadSRSNew.aspx?Type=CR&CRID=1006&ClientID=71", browser.getDataString());
        AppServer.upload(browser.getDataString().replace("https://portal.example/", server.root()), "srs.txt",
                "Fees by UPI".getBytes(StandardCharsets.UTF_8));
        comeBack(detail);
        waitFor(() -> detail.findViewById(R.id.btn_downloadhelp).getVisibility() == View.VISIBLE);
    }
}
