/*
 * Registration host with a toolbar. The "NewUser" extra chooses between the new-user flow and the
 * register flow.
 */
package com.jalnevel.app.activities;

import phoneCodeInput.BaseActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.faceauth.RegisterFragment;
import app.personalinfo.NewUserFragment;

import com.jalnevel.app.R;

public class RegistrationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        // A missing extra counts as false, which leads to RegisterFragment.
        if (intent.getBooleanExtra("NewUser", false)) {
            replaceFragment(new NewUserFragment());
        } else {
            replaceFragment(new RegisterFragment());
        }
    }
}
