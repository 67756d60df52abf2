package com.teltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensTheLoginForm() {
        LoginActivity activity = AppTest.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_userid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_pwd).getVisibility());
        assertNotNull(activity.findViewById(R.id.btn_login));
    }
}
