/*
 * Shows a TutoFragment filling the content area, under the action bar with an Up arrow and the
 * instructions title. Leaving by Up or by Back finishes the activity with the same pair of exit
 * animations.
 */
package com.fenlelia.desarrollo.pirat_md.utils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fenlelia.desarrollo.pirat_md.R;

public class PreferenceTutoActivity extends AppCompatActivity {

    private ActionBar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null){
            toolbar = getSupportActionBar();
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar .setTitle(R.string.instructions);
        }

        // The platform getFragmentManager is used, so TutoFragment has to be an
        // android.app.Fragment. Replacing android.R.id.content needs no layout of its own.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new TutoFragment())
                .commit();

    }

        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
            // overridePendingTransition has to follow finish immediately to apply to this exit.
            overridePendingTransition(R.anim.password_go_in,R.anim.password_go_out);
            // Returns false even after handling Up.
            return false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.password_go_in,R.anim.password_go_out);
    }
}
