package com.teltavan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.teltavan.Fragments.IndexFragment;
import com.teltavan.Helper.SharedPref;

/**
 * Hosts the module menu and the screens it opens in R.id.frame, under the action bar and its
 * progress bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, new IndexFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("Logout");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        new SharedPref(this).clear_Data();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
        return true;
    }
}
