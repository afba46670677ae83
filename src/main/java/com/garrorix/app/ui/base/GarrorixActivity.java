/*
 * The base every screen extends. It injects itself from GarrorixApp's graph, turns on the up arrow
 * and closes the screen when that arrow is tapped. It also forwards dialog results to whatever
 * fragment sits in the content view.
 */
package com.garrorix.app.ui.base;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;

import com.garrorix.app.GarrorixApp;
import com.garrorix.app.ui.custom.DialogResultListener;

/**
 * Every screen's base: injects the screen before its own onCreate code runs, and hands dialog
 * results on to its fragment.
 */
public class GarrorixActivity extends ActionBarActivity implements DialogResultListener, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so injected fields are already set when fragments
        // are restored there and when the subclass's own onCreate code runs.
        GarrorixApp.get(this).inject(this);
        super.onCreate(savedInstanceState);
        // The window's bar shows the up arrow, which closes the screen.
        setupActionBar();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Shows the up arrow on the action bar.
     */
    protected void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when the theme has no action bar, so this check keeps such
        // screens from crashing.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes to super, so subclasses handle
        // their own items.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Screens keep their fragment in the content view, so that is the one that hears the result.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {
        // Uses the platform FragmentManager, not the support one, so only android.app fragments
        // are found.
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // instanceof also rejects null, so the result is dropped silently when no listening
        // fragment is in the content view.
        if (fragment instanceof DialogResultListener) {
            ((DialogResultListener) fragment).onDialogResult(requestCode, resultCode, args);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
