/*
 * Lets the user choose Arabic or English, then applies the choice and opens HomeActivity. A
 * language button restyles both buttons as selected or unselected, changes the prompt text and
 * records the choice in lang. The done icon saves lang to the default shared preferences under
 * "LANG" and to UserController, sets the default Locale, updates the base resources and starts
 * HomeActivity. Because lang starts as the device language, pressing done without choosing keeps
 * the device language.
 */
package com.renvevik.portercustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

public class LangSplashScreen extends AppCompatActivity {
    Locale locale;

    @BindView(R.id.btn_welcome_arabic)
    Button btnArabic;
    @BindView(R.id.btn_welcome_english)
    Button btnEnglish;
    @BindView(R.id.iv_welcome_done)
    ImageView ivDone;
    @BindView(R.id.tv_selecet_lang)
    TextView tvSelectLang;
    /**
     * Holds "ar" or "en" after a button tap; until then it holds the device language set in
     * onCreate.
     */
    String lang = "";

    @OnClick({R.id.btn_welcome_arabic, R.id.btn_welcome_english,
            R.id.iv_welcome_done})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_welcome_arabic:
                // The selected button gets the filled tv_bg_color background with the
                // background-colour text, and the other button goes back to tv_bg with
                // primary-colour text.
                btnArabic.setTextColor(getResources().getColor(R.color.background));
                btnArabic.setBackground(getResources().getDrawable(R.drawable.tv_bg_color));
                btnEnglish.setBackground(getResources().getDrawable(R.drawable.tv_bg));
                btnEnglish.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvSelectLang.setText("اختر لغة التطبيق");
                lang = "ar";
                break;
            case R.id.btn_welcome_english:
                btnArabic.setTextColor(getResources().getColor(R.color.colorPrimary));
                btnArabic.setBackground(getResources().getDrawable(R.drawable.tv_bg));
                btnEnglish.setBackground(getResources().getDrawable(R.drawable.tv_bg_color));
                btnEnglish.setTextColor(getResources().getColor(R.color.background));
                tvSelectLang.setText("Select You language");
                lang = "en";

                break;
            case R.id.iv_welcome_done:
                // This activity is not finished, so it stays on the back stack under HomeActivity.
                setLanguage();
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
    }

    //for setting the locale to a desired language and recreating the activity
    private void setLanguageOldWay() {
        // commit writes synchronously before recreation starts.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
        // recreate schedules the rebuild and returns, so the save on the next line still runs.
        this.setLangRecreate(lang);
        UserController.saveLanguageKey(lang);

    }


    ///This is the second way to change the language
    private void setLanguage() {
        // The synchronous commit stores the choice before HomeActivity starts.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("LANG", lang).commit();
        UserController.saveLanguageKey(lang);
        // A new Configuration that carries only the chosen locale is used to update the base
        // resources.
        Configuration configuration = new Configuration();
        configuration.locale = new Locale(lang);
        Locale.setDefault(configuration.locale);
        // Called directly rather than by the system, so the override below applies the locale and
        // shows the toast.
        this.onConfigurationChanged(configuration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pushes the new configuration into the base context's resources, so later resource
        // lookups use the chosen locale.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        // new Locale("en") equals Locale.ENGLISH, since both have language "en" and no country, so
        // it shows "English". Arabic has no Locale constant and is matched by its language code.
        // Any other locale shows its display name.
        if (Locale.ENGLISH.equals(newConfig.locale))
            Toast.makeText(this, "English", Toast.LENGTH_SHORT).show();
        else if (Locale.FRENCH.equals(newConfig.locale))
            Toast.makeText(this, "French", Toast.LENGTH_SHORT).show();
        else if ("ar".equals(newConfig.locale.getLanguage()))
            Toast.makeText(this, "Arabic", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this, newConfig.locale.getDisplayLanguage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated.
        HelperMethods.adjustFontScale(this, this.getResources().getConfiguration());
        setContentView(R.layout.activity_lang_splash_screen);
        // Binding must follow setContentView, because the views have to exist before they can be
        // found.
        ButterKnife.bind(this);
        // Gives lang the device language by default.
        lang = Locale.getDefault().getLanguage();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    public void setLangRecreate(String lang) {
        // Changes the configuration object held by the base resources, sets the locale, applies it
        // and rebuilds the activity with the new locale.
        Configuration config = getBaseContext().getResources().getConfiguration();
        locale = new Locale(lang);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        recreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
