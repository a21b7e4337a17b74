/*
 * Shows the barcode, name, price and details that CheckProductActivity put in its intent, and
 * loads a product image with Glide. onCreate binds views and applies the same language-based
 * direction as the entry screen. It then reads the extras and fills the text views. Latitude and
 * longitude are only shown in a toast. checkResultActivity holds the running instance between
 * onCreate and onDestroy.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CheckResultActivity extends AppCompatActivity {
    /**
     * Static reference to the running instance, set in onCreate and cleared in onDestroy only if
     * no newer instance has replaced it.
     */
    public static Activity checkResultActivity;
    String barcode;
    String product_name;
    String product_price;
    String product_details;
    String latitude;
    String Longitude;
    TextView nameTV, priceTV, barcodeTV, DetailsTV;
    ImageView imageView;

    @BindView(R.id.tv_actionbar_filter_name)
    TextView tvFilterNAmeForActionBar;

    @BindView(R.id.iv_filter_back)
    ImageView ivFilterBack;


    /**
     * Same toolbar routing as CheckProductActivity: home clears back to HomeActivity, the arrow
     * goes back, and search opens SearchActivity.
     */
    @OnClick({R.id.back_home_action, R.id.iv_filter_back, R.id.search_action})
    public void onclickToolbarActions(View view) {
        switch (view.getId()) {
            case R.id.back_home_action:
                Intent intent = new Intent(CheckResultActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_filter_back:
                onBackPressed();
                break;
            case R.id.search_action:
                startActivity(new Intent(CheckResultActivity.this, SearchActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_result);
        ButterKnife.bind(this);
        checkResultActivity = this;
        barcodeTV = (TextView) findViewById(R.id.barcode);
        nameTV = (TextView) findViewById(R.id.result_product_name);
        priceTV = (TextView) findViewById(R.id.result_product_price);
        DetailsTV = (TextView) findViewById(R.id.result_product_descript);
        imageView = (ImageView) findViewById(R.id.result_img);
        //set the title in the action bar
        tvFilterNAmeForActionBar.setText(getResources().getString(R.string.compare_result_screen_title));
        // Unlike the entry screen, only layout and text direction change here, not gravity. The
        // API 17 check guards setLayoutDirection.
        if (UserController.getLanguageKey().equals("ar")) {
            ivFilterBack.setRotation(180);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                handleTextDirectionRTL(nameTV);
                handleTextDirectionRTL(priceTV);
                handleTextDirectionRTL(DetailsTV);
            }
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            handleTextDirectionLTR(nameTV);
            handleTextDirectionLTR(priceTV);
            handleTextDirectionLTR(DetailsTV);
        }
        // Keys must match CheckProductActivity's putExtra calls. A missing extra gives null, which
        // setText shows as empty text.
        Intent intent = getIntent();
        barcode = intent.getStringExtra("product_barcode");
        product_name = intent.getStringExtra("product_name");
        product_price = intent.getStringExtra("product_price");
        product_details = intent.getStringExtra("product_details");
        latitude = intent.getStringExtra("Latitude");
        Longitude = intent.getStringExtra("Longitude");
        // Concatenates the two strings with no separator. If no GPS fix arrived before the compare
        // button was pressed, both are null and the toast reads "nullnull".
        Toast.makeText(this,latitude +Longitude,Toast.LENGTH_LONG).show();
        barcodeTV.setText(barcode);
        nameTV.setText(product_name);
        priceTV.setText(product_price);
        DetailsTV.setText(product_details);
        // Glide shows the bundled loading drawable as a thumbnail until the remote image arrives.
        // The loaded address is fixed and does not depend on the barcode.
        Glide.with(this)
                .load("https://www.store.example/images/products/1542551962.png")
                .thumbnail(Glide.with(getApplicationContext()).load(R.drawable.loading))
                .into(imageView);
    }

    /**
     * Sets layout and text direction together so bidirectional text lays out to match the window.
     * The LTR twin below mirrors it.
     */
    private void handleTextDirectionRTL(TextView textView) {
        textView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        textView.setTextDirection(View.TEXT_DIRECTION_RTL);
    }

    private void handleTextDirectionLTR(TextView textView) {
        textView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        textView.setTextDirection(View.TEXT_DIRECTION_LTR);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, and only when the field still refers to this instance.
        if (checkResultActivity == this) {
            checkResultActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
