/*
 * Shows a three-page onboarding pager with tab dots, a Next control and a Get Started button.
 * onCreate binds the views, records the device language, mirrors the pager for Arabic, builds the
 * pages from string and drawable resources and wires the listeners. Next moves one page forward.
 * Selecting the last tab swaps Next and the dots for the start button and blocks swiping. The
 * start button records that the intro was seen, opens HomeActivity and finishes. Back asks for
 * confirmation before closing.
 */
package com.renvevik.portercustomer.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.adapter.IntroViewPagerAdapter;
import com.renvevik.portercustomer.model.IntroModel;
import com.renvevik.portercustomer.utils.UserController;
import com.google.android.material.tabs.TabLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IntroActivity extends AppCompatActivity {
    private ViewPager viewPager;
    IntroViewPagerAdapter introViewPagerAdapter;
    TabLayout tabLIndicator;
    Button nextBtn;
    Button startBtn;
    ConstraintLayout introLayout;
    ConstraintLayout nextCL;
    Animation btnAnimation;
    int position = 0;
    ImageView arrowNext;

    private List<IntroModel> introModelList;

    /**
     * Sets button labels and layout direction for a language key: "ar" gives right-to-left on API
     * 17 and up, and any other key gives the English labels and left-to-right. A null key throws,
     * because equals is called on it.
     */
    private void initAccordingLanguageKey(String langKey) {
        if (langKey.equals("ar")) {
            nextBtn.setText("التالى");
            startBtn.setText("بدء الاستخدام");
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                introLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            nextBtn.setText("Next");
            startBtn.setText("Get Started");
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);
        tabLIndicator = findViewById(R.id.tabLayout);
        nextBtn = findViewById(R.id.next_btn);
        startBtn = findViewById(R.id.start_btn);
        introLayout = findViewById(R.id.intro_layout);
        nextCL = findViewById(R.id.next_cl);
        arrowNext = findViewById(R.id.arrow_iv);
        viewPager = findViewById(R.id.viewPager);
        // Overwrites the stored language key with the device language each time the intro is
        // created.
        UserController.saveLanguageKey(Locale.getDefault().getLanguage());
        // For Arabic the pager is flipped around its vertical axis so swipes run mirrored, and
        // below API 23 the Next arrow is also turned 180 degrees.
        if (Locale.getDefault().getLanguage().equals("ar")) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                //< API level 23
                arrowNext.setRotation(180);
            }
            viewPager.setRotationY(180);
        }

        getSupportActionBar().hide();
        btnAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.intro_btn_animation);
        // Three pages; the tab indicator takes its dot count from the adapter through
        // setupWithViewPager.
        introModelList = new ArrayList<>();
        introModelList.add(new IntroModel(getResources().getString(R.string.intro_title_one)
                , getResources().getString(R.string.intro_description_one), R.drawable.img1));
        introModelList.add(new IntroModel(getResources().getString(R.string.intro_title_two),
                getResources().getString(R.string.intro_description_two), R.drawable.img2));
        introModelList.add(new IntroModel(getResources().getString(R.string.intro_title_three),
                getResources().getString(R.string.intro_description_three), R.drawable.img3));
        introViewPagerAdapter = new IntroViewPagerAdapter(this, introModelList);
        viewPager.setAdapter(introViewPagerAdapter);
        tabLIndicator.setupWithViewPager(viewPager);
        //Go Next
        nextCL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = viewPager.getCurrentItem();
                if (position < introModelList.size()) {
                    position++;
                    viewPager.setCurrentItem(position);
                }
                if (position == introModelList.size()) {
                    loadLastScreen();
                }
            }
        });


        tabLIndicator.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index size-1, which is 2 for three pages, is the last page.
                if (tab.getPosition() == introModelList.size() - 1) {
                    loadLastScreen();
                    // Returning true consumes every touch on the pager, so it can no longer be
                    // swiped. The listener is never removed, so swiping stays blocked for the rest
                    // of the activity's life.
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;

                        }
                    });
                } else {
                    loadNormalScreen();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //get started btn --> homeActivity
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved "opened" value records that the intro has been completed.
                UserController.saveIntroState("opened");
                startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                // Finishing removes the intro from the back stack, so Back from HomeActivity does
                // not return here.
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so its inflation interceptors apply to the views of this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default Back behaviour; the activity closes only if the user confirms.
        ExitDialog();
    }

    private void loadLastScreen() {
        nextCL.setVisibility(View.INVISIBLE);
        tabLIndicator.setVisibility(View.INVISIBLE);
        startBtn.setVisibility(View.VISIBLE);
        startBtn.setAnimation(btnAnimation);
    }

    private void loadNormalScreen() {
        nextCL.setVisibility(View.VISIBLE);
        tabLIndicator.setVisibility(View.VISIBLE);
        // The start button is GONE and takes no space, while loadLastScreen makes Next and the
        // dots INVISIBLE, so they keep their layout space.
        startBtn.setVisibility(View.GONE);
    }

    public void ExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(getResources()
                .getString(R.string.Exit_warn));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing does not depend on the dialog, and the dialog is dismissed so it does
                // not outlive the closing activity.
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
