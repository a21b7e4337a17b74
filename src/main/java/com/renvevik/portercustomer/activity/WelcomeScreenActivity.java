/*
 * Lets the user pick Arabic or English and applies that choice to the app's locale. onCreate first
 * settles a language (the stored one, else Arabic) and writes it both to the default
 * SharedPreferences under LANG and through UserController. It then either goes on to LoginActivity
 * or switches locale and opens HomeActivity. The two language buttons only change which button is
 * highlighted and the pending lang field. The done image then stores that field the same two ways,
 * switches the locale with setLangRecreate and opens HomeActivity.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import java.util.Locale;

public class WelcomeScreenActivity extends Activity{

    @BindView(R.id.btn_welcome_arabic)
    Button btnArabic;

    @BindView(R.id.btn_welcome_english)
    Button btnEnglish;

    @BindView(R.id.iv_welcome_done)
    ImageView ivDone;
    /**
     * Pending language code, "ar" or "en". onCreate sets it and each language tap replaces it, so
     * tapping done without choosing keeps the onCreate value.
     */
    String lang = "";

    /**
     * Last locale built by setLangRecreate.
     */
    Locale locale;


    /**
     * One handler serves all three bound views, which are told apart by view id.
     */
    @OnClick({R.id.btn_welcome_arabic,R.id.btn_welcome_english,R.id.iv_welcome_done})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_welcome_arabic:
                // The selected button gets the background color and a large size, the other 25.
                // setTextSize(float) takes scaled pixels (sp), so Arabic selected is 60sp against
                // English at 25sp.
                btnArabic.setTextColor(getResources().getColor(R.color.background));
                btnArabic.setTextSize(60);
                btnEnglish.setTextSize(25);
                btnEnglish.setTextColor(getResources().getColor(R.color.colorLang));
                lang = "ar";
                break;
            case R.id.btn_welcome_english:
                btnArabic.setTextColor(getResources().getColor(R.color.colorLang));
                btnArabic.setTextSize(25);
                // English selected is drawn at 40sp, with Arabic shrunk to 25sp.
                btnEnglish.setTextSize(40);
                btnEnglish.setTextColor(getResources().getColor(R.color.background));
                lang = "en";
                break;
            case R.id.iv_welcome_done:
                // commit() writes synchronously, so LANG is stored before setLangRecreate
                // recreates the activity.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
                setLangRecreate(lang);
                UserController.saveLanguageKey(lang);
                Intent intent =new Intent(WelcomeScreenActivity.this,HomeActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Runs before setContentView so that any configuration change it makes is in place when
        // the layout inflates.
        HelperMethods.adjustFontScale(this, getResources().getConfiguration());
        setContentView(R.layout.content_welcome_screen);
        ButterKnife.bind(this);

        // the stored language is kept; Arabic only where none is stored
        lang = UserController.getLanguageKey() != null ? UserController.getLanguageKey() : "ar";
        // The settled language is stored the same two ways as on the done tap, in preferences
        // under LANG and through UserController.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
        UserController.saveLanguageKey(lang);
        // A non-null key leads on to LoginActivity, and finish() removes this screen from the back
        // stack so Back does not return here.
        if (UserController.getLanguageKey() != null) {
            Toast.makeText(this, "" + UserController.getLanguageKey(), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(WelcomeScreenActivity.this, LoginActivity.class));
            finish();
        } else{
            // Otherwise the settled language is applied before HomeActivity is started.
            setLangRecreate(lang);
            Intent intent =new Intent(WelcomeScreenActivity.this,HomeActivity.class);
            startActivity(intent);

        }

    }


    /**
     * Builds a Locale from a language code such as "en" and makes it both the JVM default and the
     * base context's locale. updateConfiguration changes the resources in place, and recreate()
     * then rebuilds the activity so its views inflate again with that locale's strings and layout
     * direction.
     */
    public void setLangRecreate(String lang) {
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        recreate();

    }

    /**
     * Reapplies the LANG preference to the base context's resources without recreating the
     * activity, so views already inflated keep their text.
     */
    public void langSetup() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Configuration configuration = getBaseContext().getResources().getConfiguration();
        String lang = sp.getString("LANG", "");
        // Nothing changes when no language is stored or it already matches. For example, stored
        // "en" with current "ar" switches to English, while stored "" or stored "ar" with current
        // "ar" leaves the configuration alone.
        if (!"".equals(lang) && !configuration.locale.getLanguage().equals(lang)) {
            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            configuration.locale = locale;
            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        }
    }


}
