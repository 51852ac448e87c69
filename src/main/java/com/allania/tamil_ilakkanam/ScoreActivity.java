/*
 * Leaderboard screen. It reads the playername and playerscore texts that ResultActivity.loadScores
 * saved in "mypref", parses both as JSON arrays and lists one "name - score" row per index. Row
 * order is taken as rank order, so tapping a row shows a dialog with rank position + 1; the first
 * row is rank 1.
 */
package com.allania.tamil_ilakkanam;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScoreActivity extends android.support.v7.app.AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		SharedPreferences prefs = getSharedPreferences("mypref", Context.MODE_PRIVATE);
		try {
			// Missing keys default to "def", which isn't a JSON array, so the constructor throws
			// and the list is left without an adapter.
			final JSONArray names = new JSONArray(prefs.getString("playername", "def"));
			final JSONArray scores = new JSONArray(prefs.getString("playerscore", "def"));
			final ListView list = (ListView) findViewById(R.id.scoreboard);
			List<String> scoreboard = new ArrayList<>();
			// Pairs entries by index over the names; a shorter scores array throws, and no rows
			// are shown.
			for (int i = 0; i < names.length(); i++) {
				scoreboard.add(names.getString(i) + " - " + scores.getString(i));
			}
			ArrayAdapter adapter = new ArrayAdapter<>(
					this,
					android.R.layout.simple_list_item_1,
					scoreboard);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(ScoreActivity.this).create();
					dialog.setTitle("Rank");
					try {
						// If the lookup fails, the dialog still shows, with its title but no
						// message.
						dialog.setMessage(names.getString(position) + " got Rank " + (position + 1));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dialog.show();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		// The up arrow finishes, returning to the screen that opened this one.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
