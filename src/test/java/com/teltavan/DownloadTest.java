package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.teltavan.Fragments.DashboardviewcrActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import appserver.AppServer;

public class DownloadTest extends AppTest {

    /** FileProvider keeps the folders it first saw for the process, and each test has its own. */
    @Before
    public void forgetEarlierTestsFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lists the pending records of one type from the dashboard and downloads the first one's file. */
    private static DashboardviewcrActivity downloadPending(int cell) {
        MainActivity main = open("asha", "asha123", "Dashboard");
        waitFor(() -> ((TextView) main.findViewById(cell)).getText().length() > 0);
        main.findViewById(cell).performClick();
        DashboardviewcrActivity list = next(main, DashboardviewcrActivity.class);
        waitFor(() -> list(list, R.id.recycler_list).getAdapter() != null);
        row(list(list, R.id.recycler_list), 0).findViewById(R.id.img_download).performClick();
        return list;
    }

    @Test
    public void aZipFromAListRowOpensItsImages() {
        DashboardviewcrActivity list = downloadPending(R.id.txt_pend_rte);
        answer("Do you want to open the file SHOTS.ZIP?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(list.getExternalFilesDir(null), "MIS/Bug/shots.zip").isFile());
        ImageviewActivity images = next(list, ImageviewActivity.class);
        assertEquals(2, list(images, R.id.recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void aZipReachingOutsideItsFolderIsNotOpened() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("../outside.png"));
            out.write(1);
        }
        AppServer.upload(server.root() + "UserForm/Pages/UploadSRSNew.aspx?Type=CR&CRID=1006&ClientID=71", "evil.zip", zip.toByteArray());
        DashboardviewcrActivity list = downloadPending(R.id.txt_pend_cr);
        answer("Do you want to open the file 1006_EVIL.ZIP?", DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(list).getNextStartedActivity());
        assertFalse(new File(list.getExternalFilesDir(null), "MIS/outside.png").exists());
    }

    @Test
    public void aZipWithoutFolderEntriesOpensItsImages() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"upi/pay.png", "upi/done.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
            }
        }
        AppServer.upload(server.root() + "UserForm/Pages/UploadSRSNew.aspx?Type=CR&CRID=1006&ClientID=71", "upi.zip", zip.toByteArray());
        DashboardviewcrActivity list = downloadPending(R.id.txt_pend_cr);
        answer("Do you want to open the file 1006_UPI.ZIP?", DialogInterface.BUTTON_POSITIVE);
        ImageviewActivity images = next(list, ImageviewActivity.class);
        assertEquals(2, list(images, R.id.recyclerview).getAdapter().getItemCount());
    }

    /** The record 1001's file is gone from the server: each screen says so instead of offering it. */
    private void goneIsReported() {
        waitFor(() -> "Unable to download gone.zip".equals(ShadowToast.getTextOfLatestToast()), ShadowToast::getTextOfLatestToast);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMissingFileFromADashboardListIsReported() {
        server.record("B", "1001").srs = "gone.zip";
        downloadPending(R.id.txt_pend_rte);
        goneIsReported();
    }

    @Test
    public void aMissingFileFromTheViewListIsReported() {
        server.record("B", "1001").srs = "gone.zip";
        MainActivity main = open("asha", "asha123", "View Bug/CR");
        ListsTest.rows(main, 1);
        row(list(main, R.id.recycler_list), 0).findViewById(R.id.img_download).performClick();
        goneIsReported();
    }

    @Test
    public void aMissingFileFromASearchIsReported() {
        server.record("B", "1001").srs = "gone.zip";
        MainActivity main = ListsTest.search("1001");
        row(list(main, R.id.recycler_list), 0).findViewById(R.id.img_download).performClick();
        goneIsReported();
    }

    @Test
    public void aMissingFileFromTheDetailScreenIsReported() {
        server.record("B", "1001").srs = "gone.zip";
        BugcrdescriptionActivity detail = DetailTest.detail("Bug", 0);
        detail.findViewById(R.id.btn_downloadhelp).performClick();
        goneIsReported();
    }

    @Test
    public void withoutAViewerItSaysUnableToOpen() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BugcrdescriptionActivity detail = DetailTest.detail("CR", 0);
        detail.findViewById(R.id.btn_downloadhelp).performClick();
        answer("File downloaded.", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Unable to open SRS_Admissions.pdf", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDocumentFromTheDetailScreenOpensInAViewer() {
        BugcrdescriptionActivity detail = DetailTest.detail("CR", 0);
        detail.findViewById(R.id.btn_downloadtestcase).performClick();
        answer("File downloaded.", DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.teltavan.provider/files/MIS/Bug/TestCases_Admissions.pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
