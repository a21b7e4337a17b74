/*
 * Shows a static text page whose title and HTML body both come from the launching intent's "title"
 * and "details" extras. The toolbar's home and search buttons are hidden, so back is the only
 * toolbar action left visible. ButterKnife binds the views and routes the three toolbar clicks to
 * a single handler. Arabic mirrors the layout and right-aligns the body text.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class PolicyActivity extends AppCompatActivity {

    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;
    @BindView(R.id.policy_details_tv)
    TextView policy_details;
    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;
    @BindView(R.id.back_home_action)
    ImageView ivHomeBack;
    @BindView(R.id.search_action)
    ImageView search_action;

    /**
     * One handler serves all three toolbar ids. Home clears the task and starts HomeActivity, and
     * search opens SearchActivity.
     */
    @OnClick({R.id.back_home_action, R.id.iv_filter_back, R.id.search_action})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.iv_filter_back:
                onBackPressed();
                break;
            case R.id.back_home_action:
                Intent intent = new Intent(PolicyActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.search_action:
                Intent intentSearch = new Intent(PolicyActivity.this, SearchActivity.class);
                startActivity(intentSearch);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        HelperMethods.adjustFontScale(this,getResources().getConfiguration());
        HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
        // Must follow setContentView, since the bound views are found in the inflated layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        String details = intent.getStringExtra("details");
        Log.d("policyTest", "test");
        Log.d("policyTest", details);
        tvFilterNAmeForActionBar.setText(title);

        // Android N and above take the FROM_HTML_MODE_COMPACT flag. Older versions only have the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            policy_details.setText(Html.fromHtml(details, Html.FROM_HTML_MODE_COMPACT));
        } else {
            policy_details.setText(Html.fromHtml(details));
        }

        // Only the back arrow stays visible in the toolbar.
        ivHomeBack.setVisibility(View.GONE);
        search_action.setVisibility(View.GONE);

        if (UserController.getLanguageKey().equals("ar")) {
            ivFilterBack.setRotation(180);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // In Arabic the body is right-gravity and aligned to the view start, which is the
            // right edge under RTL.
            policy_details.setGravity(Gravity.RIGHT);
            policy_details.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }


}
