/*
 * Rating screen. The bar's value is echoed into a label as it moves, and the button opens a review
 * dialog. The dialog's positive button copies the bar's rating and the typed review into fields,
 * sends them with the stored user name in one GET request, and closes both the dialog and the
 * activity. Its negative button only closes the dialog. A reply of "ok" shows a thank-you toast
 * and reveals a text view; other replies are ignored and failures are logged.
 */
package com.allania.tamil_ilakkanam;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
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

public class RateusActivity extends android.support.v7.app.AppCompatActivity {

	RatingBar ratingBar;

	TextView ratingLabel;

	/**
	 * Set by the dialog's positive button immediately before submitRating reads them; nothing else
	 * assigns them.
	 */
	String review;
	float rating;

	public void submitRating() {
		PreferenceHelper helper = new PreferenceHelper(this);
		String username = helper.getUserName();
		// The rating float is appended as text, so 4.5 becomes "4.5". The review goes through
		// Uri.encode so that spaces, & and = stay inside its own parameter.
		StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
				ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/rating.php?name=" + username + "&rating=" + rating + "&review=" + Uri.encode(review),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						try {
							JSONObject jo = new JSONObject(s);
							String response = jo.getString("response");
							// Looked up from the activity's layout each time a reply arrives.
							TextView txtView = (TextView) findViewById(R.id.text);
							if (response.equals("ok")) {
								Toast.makeText(getApplicationContext(), "நன்றி", Toast.LENGTH_SHORT).show();
								txtView.setText("நன்றி");
								txtView.setVisibility(View.VISIBLE);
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
		setContentView(R.layout.activity_rateus);
		ratingBar = (RatingBar) findViewById(R.id.rating);
		ratingLabel = (TextView) findViewById(R.id.textView1);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				ratingLabel.setText(rating + "");
			}
		});
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(RateusActivity.this);
				LayoutInflater inflater = getLayoutInflater();
				final View dialogView = inflater.inflate(R.layout.rating, null);
				// A back press or an outside tap can't close the dialog; only its two buttons do.
				builder.setCancelable(false);
				builder.setView(dialogView);
				final Button positiveButton = (Button) dialogView.findViewById(R.id.dialog_positive_btn);
				final Button negativeButton = (Button) dialogView.findViewById(R.id.dialog_negative_btn);
				final EditText reviewInput = (EditText) dialogView.findViewById(R.id.review);
				final android.support.v7.app.AlertDialog dialog = builder.create();
				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the bar at the moment of the tap rather than relying on the
						// label's last value.
						RateusActivity.this.rating = ratingBar.getRating();
						RateusActivity.this.review = reviewInput.getText().toString();
						RateusActivity.this.submitRating();
						// The request is already queued before the dialog closes and the activity
						// finishes.
						dialog.cancel();
						finish();
					}
				});
				negativeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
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
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
