/*
 * Shows the signed-in user's stored profile in an editable form, checks the form on submit, posts
 * the changes through Api, and writes the accepted values back to UserController's stored user.
 * onCreateView inflates the layout and binds the annotated views. onActivityCreated then finds the
 * text fields and fills them from the stored user. A submit click runs InitializeValidation, hides
 * the form behind the loading indicator and sends the request. The IResult built in
 * initVolleyCallback shows the form again on either outcome; on success it also rebuilds the user
 * from the same fields and saves it.
 */
package com.renvevik.portercustomer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.IResult;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.wang.avi.AVLoadingIndicatorView;

public class EditProfileFragment extends Fragment {
    @BindView(R.id.loading_avi)
    AVLoadingIndicatorView loadingAVI ;

    @BindView(R.id.ll_internet)
    LinearLayout internetBody ;
    @BindView(R.id.sv_body)
    ScrollView svBody;
    @BindView(R.id.btn_edit_pofile_submit)
    Button btnSubmit;

    /**
     * A new Api is made on every valid submit, so each request carries the callback built just
     * before it.
     */
    Api editProfileApi ;

    /**
     * Only name, contact name, email, first mobile and address are assigned, in onActivityCreated;
     * any field not assigned there stays null.
     */
    EditText etName ;
    EditText etContactName ;
    EditText etMobile1 ;
    EditText etMobile2 ;
    EditText etTelephone1 ;
    EditText etTelephone2 ;
    EditText etEmailAddress ;
    EditText etaddress ;



    /**
     * Replaced on every submit, so its rule set always matches which fields are empty at that
     * moment.
     */
    AwesomeValidation mAwesomeValidation;
    String TAG="EditProfile";
    /**
     * Stays null until initVolleyCallback runs; onClick must call that before constructing Api,
     * which receives this callback.
     */
    IResult mResultCallback = null;
    @OnClick(R.id.btn_edit_pofile_submit)
    public void onClick() {

        InitializeValidation();
        mAwesomeValidation.validate();
        if(mAwesomeValidation.validate()){


            // Hiding the form and the submit button blocks a second submit until notifySuccess or
            // notifyError makes them visible again.
            loadingAVI.smoothToShow();;
            loadingAVI.setVisibility(View.VISIBLE);
            svBody.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);

            // build the updated profile from the form fields
            UserModel userModel = new UserModel() ;
            // The id comes from the stored user, not the form. Only name, last name, email and
            // first phone go into the request, so an edited address is not sent.
            userModel.setId(UserController.getUserData().getId());
            userModel.setName(String.valueOf(etName.getText()));
            userModel.setLastName(String.valueOf(etContactName.getText()));
            userModel.setEmail(String.valueOf(etEmailAddress.getText()));
            // The phone is sent exactly as typed, in the local form shown in the field, e.g.
            // "0501234567"; no prefix is added back.
            userModel.setPhone1(String.valueOf(etMobile1.getText()));

            // Must run before the Api constructor, which takes mResultCallback as it is at that
            // moment.
            initVolleyCallback();
            editProfileApi = new Api(mResultCallback,getActivity());
            editProfileApi.editProfile("POST", UserController.getTokenKey(), userModel);



        }




    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Binding has to follow inflation because ButterKnife looks the views up inside the
        // inflated view.
        ButterKnife.bind(this,view);

        // Text direction is right-to-left only when the language key is "ar" and left-to-right for
        // any other key. The key must not be null, because equals is called on it.
        if(UserController.getLanguageKey().equals("ar")){
            svBody.setTextDirection(View.TEXT_DIRECTION_RTL);
        }else {
            svBody.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These lookups go through the activity's view tree, so the fragment's view must already
        // be attached when onActivityCreated runs.
        etName = getActivity().findViewById(R.id.et_edite_profile_name);
        etContactName = getActivity().findViewById(R.id.et_edite_profile_contact_name);
        etEmailAddress = getActivity().findViewById(R.id.et_edite_profile_email_address);
        etMobile1 = getActivity().findViewById(R.id.et_edite_profile_mobile_1);
        etaddress = getActivity().findViewById(R.id.et_edite_profile_address);


        // show the stored international number in local format
        String phone = String.valueOf(UserController.getUserData().getPhone1());
        // The prefix is replaced by a leading zero, e.g. "+966501234567" becomes "0501234567". A
        // number without that prefix is shown unchanged.
        if (phone.startsWith("+966")){
            phone = "0"+phone.substring(4);
        }

        // Every value passes through String.valueOf, so a missing stored value appears in the
        // field as the text "null".
        etName.setText(String.valueOf(UserController.getUserData().getName()));
        etContactName.setText(String.valueOf(UserController.getUserData().getLastName()));
        etEmailAddress.setText(String.valueOf(UserController.getUserData().getEmail()));
        etMobile1.setText(phone);
        etaddress.setText(String.valueOf(UserController.getUserData().getAddress()));


        // Keeps the mobile number aligned to the same side as the text direction chosen in
        // onCreateView.
        if(UserController.getLanguageKey().equals("ar")){
            etMobile1.setGravity(Gravity.RIGHT);
        }else {
            etMobile1.setGravity(Gravity.LEFT);
        }

    }

    /**
     * The callback reads the form fields when the response arrives, not when the request was sent.
     */
    void initVolleyCallback(){
        mResultCallback = new IResult() {

            @Override
            public void notifySuccess(String requester, String response) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + response);

                // Success rebuilds the user from the current field text. The password is copied
                // from the stored user because the form has no password field. The address is not
                // copied.
                UserModel userModel = new UserModel() ;
                userModel.setId(UserController.getUserData().getId());
                userModel.setName(String.valueOf(etName.getText()));
                userModel.setLastName(String.valueOf(etContactName.getText()));
                userModel.setEmail(String.valueOf(etEmailAddress.getText()));
                userModel.setPhone1(String.valueOf(etMobile1.getText()));
                userModel.setPassword(String.valueOf(UserController.getUserData().getPassword()));

                // Replaces the stored user, so any later reads of UserController.getUserData see
                // these values.
                UserController.saveUserKey(userModel);

                if (isAdded()) Toast.makeText(getActivity(), getResources().getString(R.string.updated), Toast.LENGTH_SHORT).show();
                loadingAVI.smoothToHide();;
                loadingAVI.setVisibility(View.GONE);
                svBody.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);




            }

            @Override
            public void notifyError(String requester, VolleyError error) {
                Log.d(TAG, "Volley requester " + requester);
                Log.d(TAG, "Volley JSON post" + "That didn't work!");


                // The form and button are shown again before the error type is checked, so every
                // failure leaves the form usable.
                loadingAVI.smoothToHide();;
                loadingAVI.setVisibility(View.GONE);
                svBody.setVisibility(View.VISIBLE);
                btnSubmit.setVisibility(View.VISIBLE);
                if (!isAdded()) return;

                // Only timeout, no-connection and network errors show the internet toast; auth,
                // server and parse errors are only logged. In Volley, NoConnectionError is a
                // subclass of NetworkError, so either branch would give it the same toast.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Log.d(TAG, "Error: NoConnectionError TimeoutError");
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Log.d(TAG, "Error: AuthFailureError");
                } else if (error instanceof ServerError) {
                    Log.d(TAG, "Error: ServerError");
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.internet), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "Error: NetworkError");
                } else if (error instanceof ParseError) {
                    Log.d(TAG, "Error: ParseError");
                }
            }
        };

    }
    /**
     * Builds a fresh validator each time and adds a rule only for fields that are not empty, so an
     * empty field always passes.
     */
    public void InitializeValidation() {

        mAwesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // only non-empty fields are validated
        if (!etEmailAddress.getText().toString().isEmpty()){
            mAwesomeValidation.addValidation(etEmailAddress,
                    Patterns.EMAIL_ADDRESS,
                    getActivity().getResources().getString(R.string.validation_email_msg));
        }

        if (!etaddress.getText().toString().isEmpty()){
            // The address rule needs at least ten characters of any kind, then letters from the
            // listed ranges, with single separators allowed between letters. It must end with a
            // letter: "12 Main Street" passes, "Street 12" fails.
            mAwesomeValidation.addValidation(etaddress,
                    "^.{10,}[A-Za-z\u0621-\u064a]+(([',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$",
                    getActivity().getResources().getString(R.string.validation_address_msg));
        }

        if (!etName.getText().toString().isEmpty()){
            // The name rule needs at least one character of any kind before the letters, so the
            // name has at least two characters: "Al" passes, while "A" fails.
            mAwesomeValidation.addValidation(etName,
                    "^.{1,}[A-Za-z\u0621-\u064a]+(([',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$",
                    getActivity().getResources().getString(R.string.validation_name_msg));
        }

        if (!etMobile1.getText().toString().isEmpty()){
            // The phone rule takes an optional leading 0, then 5, then any digit (the listed set
            // covers 0–9), then seven digits. So "0501234567" and "501234567" pass, but
            // "+966501234567" fails.
            mAwesomeValidation.addValidation(etMobile1,
                    "^(05|5)(5|0|3|6|2|4|9|1|8|7)([0-9]{7})$",
                    getActivity().getResources().getString(R.string.validation_phone_msg));
        }

        if (!etContactName.getText().toString().isEmpty()){
            // Uses the same pattern as the name rule, so a contact name also needs at least two
            // characters.
            mAwesomeValidation.addValidation(etContactName,
                    "^.{1,}[A-Za-z\u0621-\u064a]+(([',. -][A-Za-z\u0621-\u064a ])?[A-Za-z\u0621-\u064a]*)*$",
                    getActivity().getResources().getString(R.string.validation_name_msg));
        }



    }


}
