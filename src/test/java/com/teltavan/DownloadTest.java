package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.teltavan.Fragments.DashboardviewcrActivity;

import org.junit.Test;

import java.io.File;

public class DownloadTest extends AppTest {

    @Test
    public void aZipFromAListRowOpensItsImages() {
        MainActivity main = login("asha", "asha123");
        openModule(main, "Dashboard");
        waitFor(() -> ((android.widget.TextView) main.findViewById(R.id.txt_pend_rte)).getText().length() > 0);
        main.findViewById(R.id.txt_pend_rte).performClick();
        DashboardviewcrActivity list = next(main, DashboardviewcrActivity.class);
        waitFor(() -> list(list, R.id.recycler_list).getAdapter() != null);
        row(list(list, R.id.recycler_list), 0).findViewById(R.id.img_download).performClick();
        answer("Do you want to open the file SHOTS.ZIP?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(new File(list.getExternalFilesDir(null), "MIS/Bug/shots.zip").isFile());
        ImageviewActivity images = next(list, ImageviewActivity.class);
        assertEquals(2, list(images, R.id.recyclerview).getAdapter().getItemCount());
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
