/*
 * Lets the user suggest a new word for the quiz. The entered word and the stored user name go to
 * the server in one GET request, and the reply status picks one of three messages shown below the
 * field. onCreate must run first, because it binds the field that onClick reads. The toolbar's up
 * arrow closes the screen.
 */
package com.allania.tamil_ilakkanam;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PreferenceHelper;
import app.core.ApiClient;
import app.core.RequestManager;

//Word Activity
public class WordActivity extends AppCompatActivity {

    EditText wordField;

    /**
     * Has the signature of a View click handler. It sends whatever is in the field, even an empty
     * string, and URL-encodes both values into the query.
     */
    public void onClick(View v){
        final String word=wordField.getText().toString();
        PreferenceHelper pf=new PreferenceHelper(getApplicationContext());
        final String name=pf.getUserName();
        StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.GET,
                ApiClient.server("http://203.0.113.1") + "/tamil_ilakanam_android/suggestion.php?name="+Uri.encode(name)+"&word="+Uri.encode(word),
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response){
                        try {
                            // Looked up inside the callback, by which time the layout set in
                            // onCreate is in place.
                            TextView resultTxt=(TextView)findViewById(R.id.textView3);
                            JSONObject jsonObject=new JSONObject(response);
                            String answer=jsonObject.getString("response");
                            // exist and ok each have their own message, and every other status
                            // falls through to the approval message.
                            if (answer.equals("exist"))
                                resultTxt.setText("The word you posted already exist in this game / \nநீங்கள் பதிவிட்ட வார்த்தை ஏற்கனவே இந்த விளையாட்டில் உள்ளது");
                            else if (answer.equals("ok"))
                                resultTxt.setText("Let's we examine this suggestion and thank you for being part of it / \nஇந்த ஆலோசனையை நாங்கள் ஆராய்வோம், தாங்கள் இதில் ஒரு பகுதியாக இருப்பதற்கு நன்றி");
                            else
                                resultTxt.setText("Your suggestions are waiting for approval / \nஉங்கள் பரிந்துரைகள் ஒப்புதலுக்காக காத்திருக்கின்றன");
                            // Made visible only after the reply parses. A malformed reply or a
                            // network error leaves the text unchanged and only prints the trace.
                            resultTxt.setVisibility(View.VISIBLE);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        wordField = (EditText) findViewById(R.id.sugg_word);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //Inflates the menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.appname_action, menu);
        return true;
    }

    //Handle item selection
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Finishes this activity instead of navigating up, returning to whichever screen
            // started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
