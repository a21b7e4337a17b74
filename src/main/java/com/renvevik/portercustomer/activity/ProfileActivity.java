/*
 * Shows the signed-in customer's profile from locally stored user data, or an error panel with a
 * login button when no user is stored. onCreate sets font scale and language, inflates the layout,
 * binds the views and fills them from UserController. initVolleyCallback builds an IResult that
 * can fill the same text views from a JSON response, or map request errors to messages. The static
 * profileActivity field holds the current instance from onCreate until that same instance is
 * destroyed.
 */
package com.renvevik.portercustomer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvevik.portercustomer.Constants;
import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.api.Api;
import com.renvevik.portercustomer.model.UserModel;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.HelperMethods;
import com.renvevik.portercustomer.utils.UserController;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.wang.avi.AVLoadingIndicatorView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {

	String TAG = "Profile";
	/**
	 * Shared across the app as a handle to the live profile screen; it is cleared only by the
	 * instance that set it.
	 */
	public static Activity profileActivity;
	Api profileApi;
	/**
	 * Stays null until initVolleyCallback assigns the callback.
	 */
	IResult mResultCallback = null;

	@BindView(R.id.tv_profile_name)
	TextView tvName;

	@BindView(R.id.tv_profile_contact_name)
	TextView tvContactName;

	@BindView(R.id.tv_profile_email)
	TextView tvEmail;

	@BindView(R.id.tv_profile_phone_1)
	TextView tvPhone1;

	@BindView(R.id.tv_profile_phone_2)
	TextView tvPhone2;

	@BindView(R.id.tv_profile_mobile_1)
	TextView tvMobile1;

	@BindView(R.id.tv_profile_mobile_2)
	TextView tvMobile2;

	@BindView(R.id.ll_profile)
	LinearLayout rlBody;

	@BindView(R.id.ll_internet)
	LinearLayout internetBody;

	@BindView(R.id.ll_profile_error)
	LinearLayout llProfileError;

	@BindView(R.id.loading_avi)
	AVLoadingIndicatorView loadingAVI;

	/**
	 * Bound by the view binding to btn_profile_login; the activity finishes after starting
	 * LoginActivity, so Back from the login screen does not return here.
	 */
	@OnClick(R.id.btn_profile_login)
	public void onClick() {
		startActivity(new Intent(this, LoginActivity.class));
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both helpers run before setContentView, so the layout is inflated after they have acted
		// on this activity and its configuration.
		HelperMethods.adjustFontScale(this, getResources().getConfiguration());
		HelperMethods.setLangRecreate(this, UserController.getLanguageKey());
		setContentView(R.layout.activity_profile);
		// Binding must follow setContentView; until it runs every @BindView field is null.
		ButterKnife.bind(this);

		profileActivity = this;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		DatabaseHandler databaseHandler = new DatabaseHandler(this);
		HelperMethods.showNotification(this, databaseHandler, "User profile");

		// result is not used; the profile is shown for every login type
		Constants.loginType.startsWith("social");

		// A non-null email key is the test for a stored user; without one the profile body is
		// hidden and the error panel with the login button is shown instead.
		if (UserController.getEmailKey() != null) {
			UserModel userModel = UserController.getUserData();

			tvEmail.setText(userModel.getEmail().toString());
			tvMobile1.setText(userModel.getPhone1());
			tvMobile2.setText(userModel.getPhone2());
			tvPhone1.setText(userModel.getTelephone1());
			tvPhone2.setText(userModel.getTelephone2());
			tvContactName.setText(userModel.getConatctName());
			tvName.setText(userModel.getName());
		} else {
			rlBody.setVisibility(View.GONE);
			llProfileError.setVisibility(View.VISIBLE);
		}

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
						.setAction("Action", null).show();
			}
		});
	}

	/**
	 * Success parses the response as a JSON object and copies its fields into the text views; all
	 * keys are read before any view is touched, so a missing or mistyped key (the integer id
	 * included) throws JSONException and leaves every view unchanged.
	 */
	void initVolleyCallback(){
		mResultCallback = new IResult() {
			@Override
			public void notifySuccess(String requester, String response) {
				Log.d(TAG, "Volley requester " + requester);
				Log.d(TAG, "Volley JSON post" + response);
				try {
					JSONObject object = new JSONObject(response);

					int id = object.getInt("id");
					String name = object.getString("name");
					String contactName = object.getString("contact_name");
					String mobile1 = object.getString("mobile1");
					String mobile2 = object.getString("mobile2");
					String phone1 = object.getString("phone1");
					String phone2 = object.getString("phone2");
					String email = object.getString("email");

					tvEmail.setText(email);
					tvContactName.setText(contactName);
					tvName.setText(name);
					tvMobile1.setText(mobile1);
					tvMobile2.setText(mobile2);
					tvPhone1.setText(phone1);
					tvPhone2.setText(phone2);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void notifyError(String requester, VolleyError error) {

				Log.d(TAG, "Volley requester " + requester);
				Log.d(TAG, "Volley JSON postThat didn't work!");

				rlBody.setVisibility(View.VISIBLE);
				loadingAVI.setVisibility(View.GONE);
				loadingAVI.smoothToHide();

				// NoConnectionError is a subclass of Volley's NetworkError, so this branch must
				// come before the NetworkError check; both end in the same "No Internet
				// Connection" toast, while server and parse errors are only logged.
				if (error instanceof TimeoutError || error instanceof NoConnectionError) {
					Log.d(TAG, "Error: NoConnectionError TimeoutError");
					Toast.makeText(ProfileActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
				} else if (error instanceof AuthFailureError) {

					Log.d(TAG, "Error: AuthFailureError");
					Toast.makeText(ProfileActivity.this, getResources().getString(R.string.enter_valid_data), Toast.LENGTH_SHORT).show();
				} else if (error instanceof ServerError) {

					Log.d(TAG, "Error: ServerError");
				} else if (error instanceof NetworkError) {

					Toast.makeText(ProfileActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
					Log.d(TAG, "Error: NetworkError");
				} else if (error instanceof ParseError) {

					Log.d(TAG, "Error: ParseError");
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance, destroyed after a newer one has started,
		// from wiping the newer instance's reference.
		if (profileActivity == this) {
			profileActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context with ViewPump routes this activity's view inflation through
		// ViewPump's interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}
}
