package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renvevik.portercustomer.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class NewCategoryActivity extends AppCompatActivity {

    public static Activity newCategoryActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        newCategoryActivity = this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
