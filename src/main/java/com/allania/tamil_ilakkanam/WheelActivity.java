/*
 * Runs the tense quiz. A wheel of Tamil words is filled from the server, and selecting a word asks
 * for its past, present and future forms in turn from four shuffled radio options. onCreate builds
 * the options, reads the user name, binds the wheel, starts the word and score requests, and shows
 * one built-in word until the words reply arrives. Per-round state such as tenseStage,
 * correctCount and the three answers lives in fields shared by onItemSelected and the answer
 * button's listener. A finished round's counts go to shared preferences before ResultActivity
 * opens, and the menu leads to the other screens.
 */
package com.allania.tamil_ilakkanam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import github.hellocsl.cursorwheel.CursorWheelLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PreferenceHelper;
import app.core.ApiClient;
import app.core.RequestManager;
import app.model.TextItem;
import app.wheel.WheelAdapter;

//Main Activity Of the Game
public class WheelActivity extends AppCompatActivity implements CursorWheelLayout.OnMenuSelectedListener {
    /**
     * Shared by every loop in the class, so each loop starts by resetting it. All of these loops
     * run on the main thread and none of them nest.
     */
    int index;//common iterator
    int score=0;//score of the present game
    JSONArray wordsJson;//list of Tamil words fetched form the server
    /**
     * Taken from the reply's length field, not from the array size. The loops below expect
     * wordsJson and the tense arrays to hold at least this many entries.
     */
    int wordCount;//count of the words in wordsJson
    JSONArray pastJson;//array of past tense grammar of the words in wordsJson
    JSONArray presentJson;//array of present tense grammar of the words in wordsJson
    JSONArray futureJson;//array of future tense grammar of the words in wordsJson
    JSONArray wrongOptionJson;//array of wrong examples of the words in wordsJson
    int tenseStage;//index of present run, 0: past, 1: present, 2: future question
    List<TextItem> words;//array of words for wheel adapter
    RadioButton[] options;//array of options
    final int OPTION_COUNT = 4;//maximum number of options
    String pastAnswer;//past tense answer for present question
    String presentAnswer;//present tense answer for present question
    String futureAnswer;//future tense answer for present question
    RadioButton selectedOption;//hold the currently selected radio button
    RadioGroup optionGroup;//radio group object
    int correctCount=0;//count of correct answers given by the user
    CursorWheelLayout wheel;//binding wheel
    SharedPreferences prefs;//preference object
    Intent resultIntent;//result object
    int roundsDone=0;
    /**
     * Counts wheel selections. onItemSelected builds a question only once two selections have
     * already been counted.
     */
    int questionCount=0;
    String userName="def_user";
    String suffix="";

    //method to load and bind words to the wheel
    private synchronized void loadWords(){
        // The reply must carry response, words, length, past, present, future and wrong_option.
        // The grammar arrays are matched to words by index, so entry i of each belongs to word i.
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.GET,
                ApiClient.server("http://203.0.113.1") + "/tamil_ilakanam_android/words.php?user_name="+Uri.encode(userName),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                        try{
                            JSONObject jsonObject=new JSONObject(response);
                            if(jsonObject.getString("response").equals("ok")){
                                wordsJson=jsonObject.getJSONArray("words");
                                wordCount=jsonObject.getInt("length");
                                pastJson=jsonObject.getJSONArray("past");
                                presentJson=jsonObject.getJSONArray("present");
                                futureJson=jsonObject.getJSONArray("future");
                                wrongOptionJson=jsonObject.getJSONArray("wrong_option");
                                // New words are appended to the list that showInitialWords
                                // created, so the built-in word stays first. This works because
                                // showInitialWords runs synchronously in onCreate, while this
                                // callback arrives later. A JSONException partway through leaves
                                // the words added so far in the list but sets no new adapter.
                                for(index=0;index<wordCount;index++)
                                    words.add(new TextItem(wordsJson.getString(index)));
                                // A fresh adapter over the grown list replaces the one that
                                // showInitialWords set.
                                WheelAdapter wheelAdapter=new WheelAdapter(WheelActivity.this,words);
                                wheel.setAdapter(wheelAdapter);
                            }
                            else
                                Toast.makeText(getApplicationContext(), "தரவுகள் கிடைக்கவில்லை", Toast.LENGTH_LONG).show();
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        error.printStackTrace();
                    }//onErrorResponse
                });//Response
        //Store the stringRequest to the queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }//loadWords

    //method to bind wheel
    private void bindWheel(){
        wheel=(CursorWheelLayout)findViewById(R.id.wheel_text);
    }

    //method to show initial/default question
    private synchronized void showInitialWords(){
        // Creates the list that loadWords later appends to, so it must run before the words reply
        // arrives. The answers for the single built-in word are hard-coded in onItemSelected.
        words=new ArrayList<>();
        words.add(new TextItem("நில்"));
        WheelAdapter wheelAdapter=new WheelAdapter(WheelActivity.this,words);
        wheel.setAdapter(wheelAdapter);
    }

    public void logout(Context context) {
        // The stored login status and user name are reset before the server call, so the local
        // logout holds even if the request fails.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(R.string.pref_login_status), false);
        editor.putString(context.getString(R.string.pref_user_name), "user");
        editor.commit();
        //notify the server of the logout
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.GET,
                ApiClient.server("http://203.0.113.1") + "/tamil_ilakanam_android/logout.php?user_name="+Uri.encode(userName),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error){
                        error.printStackTrace();
                    }//end onErrorResponse
                });//end Response
        //Store the stringRequest to the queue
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        // Goes back to MainActivity, and finish removes this quiz screen from the back stack.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    public void loadScores()
    {
        // Fetches the leaderboard and caches it in the mypref file. Nothing is stored unless the
        // reply says ok.
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.GET,
                ApiClient.server("http://203.0.113.1") + "/tamil_ilakanam_android/score.php",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String answer=jsonObject.getString("response");
                            if (answer.equals("ok")) {
                                JSONArray jsonNames = jsonObject.getJSONArray("name");
                                JSONArray jsonScores = jsonObject.getJSONArray("score");
                                ArrayList<String> playerScorelist = new ArrayList<>();
                                // Loops over the number of names but reads the score array, so the
                                // reply must hold at least as many scores as names.
                                for (int i = 0; i < jsonNames.length(); i++) {
                                    playerScorelist.add(jsonScores.getString(i));
                                }
                                SharedPreferences sharedPreferences = getSharedPreferences("mypref", MODE_PRIVATE);
                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                // The two entries use different formats. The ArrayList gives [10,
                                // 7] with no quotes, while JSONArray.toString quotes each name, so
                                // each entry must be parsed differently.
                                editor.putString("playerscore",playerScorelist.toString());
                                editor.putString("playername",jsonNames.toString());
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }//onResponse
                },//Response
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error){
                        error.printStackTrace();
                    }//end onErrorResponse
                });//Response
        //Store the stringRequest to the queue
        RequestManager.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //handles the selection of a wheel item
    //shows the past, present and future tense questions in sequence
    //the three answers are captured in sequence and the result is stored
    @SuppressLint("ResourceAsColor")
    @Override
    public void onItemSelected(CursorWheelLayout parent, View view, final int pos){
        // Every selection resets the round, so picking another word midway discards the answers
        // already given for the previous word.
        if(parent.getId()==R.id.wheel_text){
            tenseStage=0;correctCount=0;
            final TextView displayWord=(TextView)findViewById(R.id.question);
            // questionCount is raised only after this check. Selections 0 and 1 therefore show
            // nothing, and the third selection is the first to show a question.
            if(questionCount>1) {
                displayWord.setText(words.get(pos).text + " - இறந்தகாலம் (PastTense):" + suffix);
                displayWord.setVisibility(View.VISIBLE);
                // The built-in word's options and answers come from fixed strings. The loop below
                // overwrites them if the server list holds the same word.
                if (words.get(pos).text.equals("நில்")) {
                    options[0].setText("நின்றான்");
                    options[1].setText("நிற்கிறான்");
                    options[2].setText("நிற்பான்");
                    options[3].setText("நின்றல்");
                    pastAnswer = "நின்றான்";
                    presentAnswer = "நிற்கிறான்";
                    futureAnswer = "நிற்பான்";
                }
                // Scans all words and keeps the last match. If nothing matches, the answers and
                // option texts keep whatever the previous round set.
                for (index = 0; index < wordCount; index++) {
                    try {
                        if (words.get(pos).text.equals(wordsJson.getString(index))) {
                            pastAnswer = pastJson.getString(index);
                            presentAnswer = presentJson.getString(index);
                            futureAnswer = futureJson.getString(index);
                            options[0].setText(pastJson.getString(index));
                            options[1].setText(presentJson.getString(index));
                            options[2].setText(futureJson.getString(index));
                            options[3].setText(wrongOptionJson.getString(index));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Makes four swaps of two slots each, with each slot computed as
                // (int)(Math.random()*10)%4. For example, 0.73 gives 7 and then slot 3. A swap
                // that picks the same slot twice changes nothing.
                for (index = 0; index < OPTION_COUNT; index++) {
                    int candidate1 = (int) (Math.random() * 10) % OPTION_COUNT;
                    int candidate2 = (int) (Math.random() * 10) % OPTION_COUNT;
                    RadioButton temp = options[candidate1];
                    options[candidate1] = options[candidate2];
                    options[candidate2] = temp;
                }
                // addView throws if a child already has a parent, so each button is detached
                // first. Adding them back in array order puts the shuffled order on screen.
                for (index = 0; index < OPTION_COUNT; index++) {
                    if (options[index].getParent() != null)
                        ((ViewGroup) options[index].getParent()).removeView(options[index]);
                    optionGroup.addView(options[index]);
                }
                // Undoes the white text and invisibility that the end of the previous round
                // applied.
                options[0].setTextColor(Color.parseColor("#000000"));
                options[1].setTextColor(Color.parseColor("#000000"));
                options[2].setTextColor(Color.parseColor("#000000"));
                options[3].setTextColor(Color.parseColor("#000000"));
                options[0].setVisibility(View.VISIBLE);
                options[1].setVisibility(View.VISIBLE);
                options[2].setVisibility(View.VISIBLE);
                options[3].setVisibility(View.VISIBLE);
                final Button answerButton = (Button) findViewById(R.id.button);
                TextView text = (TextView) findViewById(R.id.text);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.setMargins(0, 0, 0, 0);
                text.setLayoutParams(layoutParams);
                answerButton.setText("அடுத்து");
                answerButton.setVisibility(View.VISIBLE);
                // A new listener replaces the one set for the previous word, so it always captures
                // the current pos and heading view. It reads and advances the shared tenseStage.
                answerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("ResourceAsColor")
                    public void onClick(View v) {
                        // Reshuffles before reading the answer, so the next stage shows its
                        // options in a new order. The text comparison below does not depend on
                        // position.
                        for (index = 0; index < OPTION_COUNT; index++) {
                            int candidate1 = (int) (Math.random() * 10) % OPTION_COUNT;
                            int candidate2 = (int) (Math.random() * 10) % OPTION_COUNT;
                            RadioButton temp = options[candidate1];
                            options[candidate1] = options[candidate2];
                            options[candidate2] = temp;
                        }
                        for (index = 0; index < OPTION_COUNT; index++) {
                            if (options[index].getParent() != null)
                                ((ViewGroup) options[index].getParent()).removeView(options[index]);
                            optionGroup.addView(options[index]);
                        }
                        try {
                            // With nothing checked the group reports -1 and findViewById returns
                            // null. getText then throws NullPointerException, which is caught
                            // below to ask for a choice, and tenseStage stays put so the same
                            // stage repeats.
                            selectedOption = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
                            // These are three separate ifs, but only one matches, because
                            // tenseStage changes only after all of them.
                            if (tenseStage == 0) {
                                if (selectedOption.getText().toString().equals(pastAnswer))
                                    correctCount++;
                                displayWord.setText(words.get(pos).text + " - நிகழ்காலம் (PresentTense): ");
                            }
                            if (tenseStage == 1) {
                                if (selectedOption.getText().toString().equals(presentAnswer))
                                    correctCount++;
                                displayWord.setText(words.get(pos).text + " - எதிர்காலம் (FutureTense):");
                                answerButton.setText("சமர்ப்பி");
                            }
                            if (tenseStage == 2) {
                                if (selectedOption.getText().toString().equals(futureAnswer))
                                    correctCount++;
                                // score equals correctCount and ranges from 0 to 3. For example,
                                // two right answers store score 2, correct 2 and incorrect 1.
                                score = correctCount;
                                roundsDone++;
                                displayWord.setVisibility(View.INVISIBLE);
                                options[0].setVisibility(View.INVISIBLE);
                                options[1].setVisibility(View.INVISIBLE);
                                options[2].setVisibility(View.INVISIBLE);
                                options[3].setVisibility(View.INVISIBLE);
                                options[0].setTextColor(Color.WHITE);
                                options[1].setTextColor(Color.WHITE);
                                options[2].setTextColor(Color.WHITE);
                                options[3].setTextColor(Color.WHITE);
                                answerButton.setVisibility(View.INVISIBLE);
                                // commit writes these values synchronously, before ResultActivity
                                // is started.
                                prefs = getSharedPreferences("mypref", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putInt("score", score);
                                editor.putInt("correct", correctCount);
                                editor.putInt("incorrect", 3 - correctCount);
                                editor.putString("name", userName);
                                editor.commit();
                                resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                                startActivity(resultIntent);
                            }
                            // After the third answer the stage moves past 2 and the button is
                            // hidden. A new wheel selection resets the stage to 0.
                            tenseStage++;
                            // Clears the choice so the next stage starts with nothing checked,
                            // which the null handling above relies on.
                            optionGroup.clearCheck();
                        } catch (NullPointerException npe) {
                            Toast.makeText(getApplicationContext(), "ஏதேனும் ஒன்றை தேர்வு செய்யவும்\n", Toast.LENGTH_SHORT).show();
                            npe.printStackTrace();
                        }
                    }//end onClick
                });//end answerButton.setOnClickListener
            }
            questionCount++;
        }
    }//end onItemSelected

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("தமிழ் இலக்கணம்");
        getSupportActionBar().setSubtitle("கற்றுணர்");
        score=0;//default assignment
        //instantiate the radio group object
        optionGroup=(RadioGroup) findViewById(R.id.radiogroup);
        //instantiate the array of options
        options=new RadioButton[OPTION_COUNT];
        // The buttons are created in code with no parent. onItemSelected adds them to optionGroup
        // when the first question is shown.
        for(index=0;index<OPTION_COUNT;index++)
            options[index]=new RadioButton(this);
        PreferenceHelper pf=new PreferenceHelper(getApplicationContext());
        // Read before loadWords, which puts the name in its URL.
        userName=pf.getUserName();
        //call the method to bind the wheel to the wheel container
        bindWheel();
        //call the method to load words from the server
        loadWords();
        //call the method to show initial words
        showInitialWords();
        //call the method to load scores from the server
        loadScores();
        //set onmenuselected listener to the wheel
        wheel.setOnMenuSelectedListener(this);
    }
    //Inflates the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_action, menu);
        return true;
    }
    //Handle item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_score:
                // Refreshes the cached scores but opens ScoreActivity without waiting for the
                // reply, so that screen may read the earlier cached values.
                loadScores();
                startActivity(new Intent(this, ScoreActivity.class));
                return true;
            case R.id.action_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            case R.id.action_logout:
                // Passes the application context; logout itself starts MainActivity and finishes
                // this activity.
                logout(getApplicationContext());
                return true;
            case R.id.action_rating:
                startActivity(new Intent(this, RateusActivity.class));
                return true;
            case R.id.action_addwords:
                startActivity(new Intent(this, WordActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}//end wheelActivity
