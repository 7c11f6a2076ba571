package com.zalbevo.android.lms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zalbevo.android.lms.Activities.MainActivity;

/**
 * The launcher. It opens MainActivity with the extras it was started with (such as "first_login")
 * and finishes. MainActivity itself sends a signed-out user to LoginActivity.
 */
public class Splashscreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
