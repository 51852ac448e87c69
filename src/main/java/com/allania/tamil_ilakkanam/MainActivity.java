/*
 * Launch screen. onCreate sets the shared static session and api, then sends a logged-in user
 * straight to WheelActivity or shows LoginFragment. As its LoginListener, a successful login
 * stores the credentials and moves on to WheelActivity. A register click swaps in
 * RegistrationFragment on the back stack, so back returns to the login screen.
 */
package com.allania.tamil_ilakkanam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import app.core.ApiClient;
import core.ApiService;
import app.core.PreferenceHelper;
import app.core.RegistrationFragment;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements LoginFragment.LoginListener {

	public static PreferenceHelper session;
	public static ApiService api;

	@Override
	public void onLoginSuccess(String user_name, String user_password) {
		session.saveUser(user_name, user_password);
		startActivity(new Intent(getApplicationContext(), WheelActivity.class));
		// Finishing removes this screen, so back from WheelActivity doesn't return to login.
		finish();
	}

	@Override
	public void onRegisterClick() {
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new RegistrationFragment()).addToBackStack(null).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar();
		session = new PreferenceHelper(this);
		api = ApiClient.getRetrofit().create(ApiService.class);
		if (findViewById(R.id.fragment_container) != null) {
			// On recreation the fragment manager restores the fragment already shown, so adding
			// another would duplicate it.
			if (savedInstanceState != null) {
				return;
			}
			if (session.isLoggedIn()) {
				startActivity(new Intent(getApplicationContext(), WheelActivity.class));
				finish();
			} else {
				getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new LoginFragment()).commit();
			}
		}
	}
}
