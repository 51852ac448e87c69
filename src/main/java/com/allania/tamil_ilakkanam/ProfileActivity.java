/*
 * Profile screen. onCreate binds the text views, reads the stored user name, then fires two
 * independent GET requests keyed by that name: one for profile details and one for the rank. Each
 * reply is JSON whose "response" field must equal "ok" before its values are copied into fields
 * and views; any other value shows a toast. Parse and network failures are only logged, leaving
 * the views as laid out. The two replies may arrive in either order.
 */
package com.allania.tamil_ilakkanam;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import app.core.PreferenceHelper;
import app.core.ApiClient;
import app.core.RequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends android.support.v7.app.AppCompatActivity {

	TextView nameView, emailView, scoreView, rankView, locationView;
	/**
	 * Placeholder values. username is replaced from PreferenceHelper before any request is built,
	 * and the rest come from the profile response.
	 */
	String username = "username", email = "user@mail.example", location = "chennai";
	int score = 0, rank = 0;

	private void loadRank() {
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/rank.php?name=" + username,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							String response = jo.getString("response");
							if (response.equals("ok")) {
								// Only the rank view changes here, so it doesn't depend on
								// loadProfile having finished.
								ProfileActivity.this.rank = jo.getInt("rank");
								ProfileActivity.this.rankView.setText(rank + "");
							} else {
								Toast.makeText(getApplicationContext(), "முதலில் விளையாட்டை விளையாடுக",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							// A malformed reply is only logged, and the rank view keeps its
							// previous text.
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});
		// The request runs asynchronously, so loadRank returns before the rank is known.
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	public void loadProfile() {
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/profile.php?name=" + username,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							String response = jo.getString("response");
							// All four keys must be present. A missing one throws JSONException
							// after the earlier fields are already set, and then no view is
							// updated.
							if (response.equals("ok")) {
								ProfileActivity.this.username = jo.getString("name");
								ProfileActivity.this.email = jo.getString("email");
								ProfileActivity.this.score = jo.getInt("score");
								ProfileActivity.this.location = jo.getString("location");
								ProfileActivity.this.nameView.setText(username);
								ProfileActivity.this.locationView.setText(location);
								ProfileActivity.this.emailView.setText(email + "");
								ProfileActivity.this.scoreView.setText(score + "");
							} else {
								Toast.makeText(getApplicationContext(), "முதலில் விளையாட்டை விளையாடுக",
										Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						error.printStackTrace();
					}
				});
		RequestManager.getInstance(getApplicationContext()).addToRequestQueue(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		nameView = (TextView) findViewById(R.id.user_name);
		emailView = (TextView) findViewById(R.id.email);
		scoreView = (TextView) findViewById(R.id.score);
		rankView = (TextView) findViewById(R.id.rank);
		locationView = (TextView) findViewById(R.id.location);
		PreferenceHelper helper = new PreferenceHelper(this);
		// Must run before both loads, because their URLs embed username.
		username = helper.getUserName();
		loadProfile();
		loadRank();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.appname_action, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow just finishes, returning to whichever screen opened this one.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
