package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nex3z.notificationbadge.NotificationBadge;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.fragment.NewHomeFragment;
import com.wang.avi.AVLoadingIndicatorView;

import butterknife.BindView;
import butterknife.ButterKnife;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The home screen: action bar, drawer and the home page (NewHomeFragment) in container_home.
 */
public class HomeActivity extends AppCompatActivity {

    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI;
    @BindView(R.id.ll_main_action_bar)
    ConstraintLayout llMainActionBar;
    @BindView(R.id.navigation_layout)
    LinearLayout navigation_layout;
    @BindView(R.id.ll_category_text_view)
    TextView categoryTextView;
    @BindView(R.id.ll_nav__drawer_main_icon)
    ConstraintLayout llDrawerMainHeaderIcon;
    @BindView(R.id.iv_nav__drawer_main_icon)
    ImageView ivDrawerMainHeaderIcon;
    @BindView(R.id.badge)
    NotificationBadge notificationBadge;
    @BindView(R.id.iv_nav_drawer_main_header)
    ImageView ivDrawerMainHeader;
    @BindView(R.id.iv_nav_drawer_main_header1)
    ImageView ivDrawerMainHeader1;
    @BindView(R.id.ll_nav_drawer_main_header)
    LinearLayout llDrawerMainHeader;
    @BindView(R.id.container_home)
    LinearLayout container_home;
    @BindView(R.id.version_type)
    TextView version_type;
    @BindView(R.id.ll_nav_drawer_welcome_header)
    LinearLayout llWelcomeHeader;
    @BindView(R.id.tv_header_login)
    TextView tvHeaderLogin;
    @BindView(R.id.tv_header_register)
    TextView tvHeaderregister;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_nav_drawer_user_name)
    TextView tvWelcomeName;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_home, new NewHomeFragment())
                    .commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void onClick(View view) {
    }

    public void onClickFabs(View view) {
    }

    public void clickCategory() {
    }
}
