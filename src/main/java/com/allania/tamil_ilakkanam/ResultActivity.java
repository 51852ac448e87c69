/*
 * End-of-round screen. onCreate reads the name, score, and correct and incorrect counts from the
 * "mypref" preferences, shows them, reports them once to the board endpoint and refreshes the
 * leaderboard. loadScores saves the returned names and scores back into "mypref" for ScoreActivity
 * to parse. The options menu opens the score, profile, rating and word screens, or logs out. Every
 * request is an asynchronous GET whose reply is JSON with a "response" field, and failures are
 * only logged.
 */
package com.allania.tamil_ilakkanam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.core.ApiClient;
import app.core.RequestManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultActivity extends android.support.v7.app.AppCompatActivity {

	String name;
	int score, incorrect, correct;
	SharedPreferences prefs;

	/**
	 * Reports a single play (playcount=1) with the counts read in onCreate.
	 */
	private void updateBoard() {
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/boardupdate.php?name=" + name + "&playcount=1" + "&score=" + score + "&incorrect=" + incorrect + "&correct=" + correct,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							String response = jo.getString("response");
							if (response.equals("ok")) {
								// The board update needs no further handling.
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

	/**
	 * Clears the login flag and resets the stored user name to "user" in the pref_file
	 * preferences, committing synchronously so the values are stored before the screens change.
	 * The logout request's reply is ignored. finishAffinity then closes this activity and the ones
	 * below it in the task that share its affinity, before MainActivity is started.
	 */
	public void logout(final Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				context.getString(R.string.pref_file),
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(context.getString(R.string.pref_login_status), false);
		editor.putString(context.getString(R.string.pref_user_name), "user");
		editor.commit();
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/logout.php?user_name=" + name,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		});
		RequestManager.getInstance(context).addToRequestQueue(request);
		finishAffinity();
		Intent intent = new Intent(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance, if one is still in
		// the task, instead of stacking another.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	public void loadScores() {
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/score.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							String response = jo.getString("response");
							if (response.equals("ok")) {
								JSONArray name = jo.getJSONArray("name");
								JSONArray score = jo.getJSONArray("score");
								List<String> scoreText = new ArrayList<>();
								// Builds one entry per element of the name array. With names ["a",
								// "b"] and scores [50, 40], playername is saved as the JSON text
								// ["a","b"] and playerscore as the list text [50, 40];
								// ScoreActivity parses both back as JSON arrays. A score array
								// shorter than the name array throws before anything is saved.
								for (int i = 0; i < name.length(); i++) {
									scoreText.add(score.getString(i));
								}
								SharedPreferences.Editor editor = getSharedPreferences(
										"mypref", Context.MODE_PRIVATE).edit();
								editor.putString("playerscore", scoreText.toString());
								editor.putString("playername", name.toString());
								editor.commit();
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
		setContentView(R.layout.activity_result);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle("தமிழ் இலக்கணம்");
		getSupportActionBar().setSubtitle("கற்றுணர்");
		prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		// Missing keys fall back to "user" and zeros.
		name = prefs.getString("name", "user");
		score = prefs.getInt("score", 0);
		correct = prefs.getInt("correct", 0);
		incorrect = prefs.getInt("incorrect", 0);
		TextView scoreView = (TextView) findViewById(R.id.score);
		TextView correctView = (TextView) findViewById(R.id.correct);
		TextView username = (TextView) findViewById(R.id.name);
		TextView incorrectView = (TextView) findViewById(R.id.incorrect);
		scoreView.setText(score + "");
		correctView.setText(correct + "");
		incorrectView.setText(incorrect + "");
		username.setText(name + "");
		// Runs only on a fresh start, so recreating the activity, for example after rotation,
		// doesn't report the same round twice; the leaderboard reloads every time.
		if (savedInstanceState == null) updateBoard();
		loadScores();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.profile_action, menu);
		return true;
	}

	/**
	 * Opens WheelActivity and finishes this screen, so back doesn't return to these results.
	 */
	public void onFinish(View view) {
		startActivity(new Intent(getApplicationContext(), WheelActivity.class));
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_score:
				// The refresh is asynchronous, so ScoreActivity shows whatever leaderboard was
				// last saved when it opens.
				loadScores();
				startActivity(new Intent(this, ScoreActivity.class));
				return true;
			case R.id.action_profile:
				startActivity(new Intent(this, ProfileActivity.class));
				return true;
			case R.id.action_rating:
				startActivity(new Intent(this, RateusActivity.class));
				return true;
			case R.id.action_addwords:
				startActivity(new Intent(this, WordActivity.class));
				return true;
			case R.id.action_logout:
				// Passes the application context, so logout reads and writes preferences through
				// it but still calls this activity's finish methods.
				logout(getApplicationContext());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
