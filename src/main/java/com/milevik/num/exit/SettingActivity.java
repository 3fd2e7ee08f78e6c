/*
 * Shows a non-cancelable exit question over this activity, which sets no layout of its own. Yes
 * closes the app's stack through finishAffinity; No starts StarterActivity, finishes this screen
 * and plays a slide animation.
 */
package com.milevik.num.exit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.milevik.num.R;
import com.milevik.num.activity.StarterActivity;

/**
 * Exit screen, opened with the extra "Exit Dialog" = "Exit": asks whether to leave the app. Yes
 * ends the app, no goes back to StarterActivity.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity ends this activity and those below it in the task that
                        // share its affinity, so no earlier screen is shown after Yes.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(SettingActivity.this, StarterActivity.class));
                        finish();
                        // overridePendingTransition takes effect only when called right after
                        // startActivity or finish, so it must follow them here.
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                })
                .show();
    }
}
