/*
 * Shows an options screen with buttons for language, password change and profile editing. Once the
 * activity is created it finds the buttons through the activity and hides the password and profile
 * buttons depending on the stored login type and token. It then wires their clicks: the two
 * account buttons send a local broadcast naming the target screen. The language button opens a
 * dialog that stores the chosen language, applies it to the app's resources and recreates the
 * activity.
 */
package com.renvevik.portercustomer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.utils.UserController;

import java.util.Locale;

public class OptionFragment extends Fragment {

    Button btnLangage, btnChanegPassword, btnEditProfile;
    Locale locale;
    Dialog dialog;
    /**
     * Holds the last screen code sent by an account button: 1 for password change, 2 for profile
     * editing.
     */
    int goTo = 0;
    /**
     * Holds the last key picked in the language dialog, "ar" or "en".
     */
    String lang = "";

    public OptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_option, container, false);

        ButterKnife.bind(getActivity(), v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Buttons are looked up through the activity's view hierarchy rather than through the
        // inflated view v, so they must be in that hierarchy when this runs.
        btnLangage = getActivity().findViewById(R.id.btn_option_language);
        btnChanegPassword = getActivity().findViewById(R.id.btn_option_change_password);
        btnEditProfile = getActivity().findViewById(R.id.btn_option_change_profile);
        // The login type "social" hides the password button; any other non-null type shows it.
        if (UserController.getLoginType() != null) {
            if (UserController.getLoginType().equals("social")) {
                btnChanegPassword.setVisibility(View.GONE);
            } else {
                btnChanegPassword.setVisibility(View.VISIBLE);
            }
        }else {
            UserController.clearLoggedUserData();
            Constants.loginType ="";
            Toast.makeText(getActivity(), getResources().getString(R.string.login_again), Toast.LENGTH_LONG).show();

        }

        // This check runs after the login-type check, so a missing token hides both account
        // buttons even when the branch above made the password button visible.
        if (UserController.getTokenKey() == null) {
            btnChanegPassword.setVisibility(View.GONE);
            btnEditProfile.setVisibility(View.GONE);
        }

        btnLangage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                languageSelection();
            }
        });

        btnChanegPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo = 1;
                // Sends the local broadcast action "option-fragment" with the extra "fragment" set
                // to 1; the profile button below sends 2. Only receivers registered with
                // LocalBroadcastManager for this action get it.
                Intent intent = new Intent("option-fragment");
                intent.putExtra("fragment", goTo);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo = 2;
                Intent intent = new Intent("option-fragment");
                intent.putExtra("fragment", goTo);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    public void languageSelection() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_language_selection, null);
        RadioGroup langGroup = view.findViewById(R.id.rg_option_dialog_language);
        RadioButton radioButtonArabic = view.findViewById(R.id.rb_option_dialog_language_arabic);
        RadioButton radioButtonEnglish = view.findViewById(R.id.rb_option_dialog_language_english);

        // Preselects the radio button that matches the stored key; a key other than "en" or "ar"
        // leaves both unchecked.
        if (UserController.getLanguageKey().equals("en")) {
            radioButtonArabic.setChecked(false);
            radioButtonEnglish.setChecked(true);
        } else if (UserController.getLanguageKey().equals("ar")) {
            radioButtonArabic.setChecked(true);
            radioButtonEnglish.setChecked(false);
        }

        // Picking an option stores the key under "LANG" in the default shared preferences with a
        // synchronous commit. It then applies the locale and recreates the activity, saves the key
        // through UserController, refreshes the button text and closes the dialog. dialog is
        // assigned below before the dialog is shown, so it is already set whenever this listener
        // fires.
        langGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                if (checkedId == R.id.rb_option_dialog_language_arabic) {
                    radioButtonArabic.setChecked(true);
                    radioButtonEnglish.setChecked(false);
                    lang = "ar";
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("LANG", lang).commit();
                    setLangRecreate(lang);
                    UserController.saveLanguageKey(lang);
                    dialog.dismiss();
                    updateUi();
                } else if (checkedId == R.id.rb_option_dialog_language_english) {
                    radioButtonArabic.setChecked(false);
                    radioButtonEnglish.setChecked(true);
                    lang = "en";
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("LANG", lang).commit();
                    setLangRecreate(lang);
                    UserController.saveLanguageKey(lang);
                    updateUi();
                    dialog.dismiss();
                }

            }
        });
        alert.setView(view);
        dialog = alert.create();
        dialog.show();
    }

    /**
     * Builds a Locale from the key, for example "ar", makes it the JVM default and writes it into
     * the activity's resource configuration so strings resolve in that language. recreate then
     * rebuilds the activity, so its views are inflated again with the new strings.
     */
    public void setLangRecreate(String languageKey) {
        Activity activity = getActivity();
        Configuration config = getActivity().getResources().getConfiguration();
        locale = new Locale(languageKey);
        Locale.setDefault(locale);
        config.locale = locale;
        getActivity().getResources().updateConfiguration(config, getActivity().getResources().getDisplayMetrics());
        activity.recreate();
    }

    /**
     * Reads the label through getResources, which after setLangRecreate resolves in the newly set
     * locale.
     */
    public void updateUi() {
        btnLangage.setText(getResources().getString(R.string.option_language));
    }
}
