package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.teltavan.Helper.AppConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import appserver.AppServer;

public class EnterbugcrTest extends AppTest {

    private MainActivity enter() {
        MainActivity main = open("asha", "asha123", "Enter Bug/CR");
        waitFor(() -> shown(main, R.id.spi_priority).length() > 0);
        return main;
    }

    private static String shown(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Switches the form to CR and waits until its lists are in. */
    private static void toCr(MainActivity main) {
        main.findViewById(R.id.rgb_cr).performClick();
        waitFor(() -> shown(main, R.id.spi_typeofchange).equals("New Feature")
                && visibility(main, R.id.toolbar_progress_bar) == View.GONE);
    }

    private static void fill(MainActivity main, String description, String comment) {
        ((TextView) main.findViewById(R.id.edit_description)).setText(description);
        ((TextView) main.findViewById(R.id.edit_comment)).setText(comment);
        main.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void dropdownsFillInTurnAndSwapWithTheType() {
        MainActivity main = enter();
        assertEquals("Green Valley School", shown(main, R.id.spi_client));
        assertEquals("Admissions", shown(main, R.id.spi_module));
        assertEquals("Runtime Error", shown(main, R.id.spi_bugtype));
        assertEquals(View.VISIBLE, visibility(main, R.id.text_bugtype));
        assertEquals("Medium", shown(main, R.id.spi_priority));

        pick(main.findViewById(R.id.spi_bugtype), "UI Issue");
        assertEquals(View.GONE, visibility(main, R.id.text_bugtype));

        toCr(main);
        assertEquals(View.VISIBLE, visibility(main, R.id.type_ofchange));
        assertEquals(View.GONE, visibility(main, R.id.bug_type));
        assertEquals("Change Description", ((TextInputLayout) main.findViewById(R.id.text_description)).getHint().toString());
    }

    @Test
    public void submitCreatesTheBugOrCr() {
        MainActivity main = enter();
        fill(main, "Receipt number repeats", "Seen twice today");
        answer("Bug id 1009 created successfully", DialogInterface.BUTTON_NEGATIVE);
        AppServer.Record bug = server.record("B", "1009");
        assertEquals("Receipt number repeats", bug.description);
        assertEquals("Runtime Error", bug.kind);
        assertEquals("Seen twice today", bug.remarks.get(0).text);
        assertEquals("", shown(main, R.id.edit_description));

        toCr(main);
        fill(main, "Export fees to a sheet", "For the accounts team");
        dialog("CR id 1010 created successfully");
        AppServer.Record cr = server.record("C", "1010");
        assertEquals("Export fees to a sheet", cr.description);
        assertEquals("New Feature", cr.kind);
        assertEquals("Medium", cr.priority);
    }

    @Test
    public void aModuleListThatFailsSaysSoAndSubmitAsksForAModule() {
        MainActivity main = login("asha", "asha123");
        server.stop();
        openModule(main, "Enter Bug/CR");
        failedAndDone(main);
        fill(main, "Receipt number repeats", "Seen twice today");
        assertEquals("Please select module name.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, visibility(main, R.id.toolbar_progress_bar));
    }

    @Test
    public void aSubmitThatCannotReachTheServerSaysSo() {
        MainActivity main = enter();
        toCr(main);
        server.stop();
        fill(main, "Export fees to a sheet", "For the accounts team");
        failedAndDone(main);
        ShadowToast.reset();
        main.findViewById(R.id.rgb_bug).performClick();
        failedAndDone(main);
        ShadowToast.reset();
        fill(main, "Receipt number repeats", "Seen twice today");
        failedAndDone(main);
    }

    @Test
    public void anUnreadableAnswerToASubmitSaysSo() {
        MainActivity main = enter();
        toCr(main);
        AppConstant.BaseUrl = server.baseUrl() + "old/";
        fill(main, "Export fees to a sheet", "For the accounts team");
        failedAndDone(main);
    }

    @Test
    public void emptyDescriptionOrCommentSendsNothing() {
        MainActivity main = enter();
        fill(main, "", "A comment");
        assertEquals("Please enter description.", ShadowToast.getTextOfLatestToast());
        fill(main, "A description", " ");
        assertEquals("Please enter comment.", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("InsertBUG"));
    }

    /** Submits a bug and answers Yes; returns the upload page's address the app opened. */
    private String submitAndOpenUpload(MainActivity main) {
        fill(main, "Receipt number repeats", "Seen twice today");
        answer("Bug id 1009", DialogInterface.BUTTON_POSITIVE);
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        return browser.getDataString();
    }

    @Test
    public void comingBackWithoutAFileSaysSo() {
        MainActivity main = enter();
        assertEquals("https://portal.example/UserForm/Pages/FileUpload.aspx?RequestType=BUG&Session=2026-27"
                + "&ClientId=70&ClientName=Green%20Valley%20School&BugCrId=1009", submitAndOpenUpload(main));
        comeBack(main);
        dialog("File not uploaded.");
    }

    @Test
    public void comingBackAfterAnUploadSaysItArrived() throws Exception {
        MainActivity main = enter();
        String page = submitAndOpenUpload(main).replace("https://portal.example/", server.root());
        assertTrue(AppServer.upload(page, "receipt.png", "not really a png".getBytes(StandardCharsets.UTF_8)).contains("uploaded"));
        comeBack(main);
        dialog("File uploaded successfully");
    }
}
