/*
 * Shows the login form, sends the entered name and password to the server, and reports the outcome
 * to the host through LoginListener. onAttach must run before any click, because it stores the
 * host as the listener. onCreateView wires the instruction link, the login button and the register
 * link. A login click enqueues one POST request. On an ok reply its callback marks the shared
 * session logged in and hands the returned name and user id to the host.
 */
package com.allania.tamil_ilakkanam;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiClient;
import app.core.RequestManager;

public class LoginFragment extends Fragment {


    private TextView registerText;
    private EditText userNameField;
    private EditText passwordField;
    Context context;
    LoginListener listener;
    private Button loginButton;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host does not implement LoginListener, so
        // every activity that attaches this fragment must implement it. Register clicks and login
        // success both go through this reference.
        listener = (LoginListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        TextView insrText=(TextView)view.findViewById(R.id.instruction);
        registerText = (TextView)view.findViewById(R.id.register_txt);
        userNameField = (EditText)view.findViewById(R.id.user_name);
        passwordField = (EditText)view.findViewById(R.id.user_pass);
        loginButton = (Button)view.findViewById(R.id.login_bn);

        // Opens InstructionActivity directly rather than going through the listener.
        insrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),InstructionActivity.class);
                startActivity(intent);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });

        registerText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Switching to registration is left to the host activity.
                listener.onRegisterClick();
            }
        });

        return view;
    }

    private void attemptLogin(){
        // Both values are copied into final locals before the request is built. The callbacks and
        // getParams run later, after the fields below have already been cleared.
        final String user_name = userNameField.getText().toString();
        final String user_password = passwordField.getText().toString();
                // The user name travels URL-encoded in the query string, so a name with a space is
                // sent as %20. The password goes in the form body through getParams.
                final StringRequest stringRequest=new StringRequest(com.android.volley.Request.Method.POST,
                        ApiClient.server("http://203.0.113.1") + "/tamil_ilakanam_android/login.php?user_name="+Uri.encode(user_name),
                        new Response.Listener<String>(){
                            @Override
                            public void onResponse(String response){
                                try {

                                    JSONObject jsonObject=new JSONObject(response);
                                    String answer=jsonObject.getString("response");
                                    // Any other status shows the fixed toast. A missing response,
                                    // name or user_id key throws JSONException, which is only
                                    // printed, so the user sees nothing in that case.
                                    if (answer.equals("ok")){
                                        MainActivity.session.setLoggedIn(true);
                                        listener.onLoginSuccess(jsonObject.getString("name"),jsonObject.getString("user_id"));

                                    }
                                    else
                                    {
                                        MainActivity.session.showToast("\u0ba4\u0bc7\u0bbe\u0bb2\u0bcd\u0bb5\u0bbf \u0b85\u0b9f\u0bc8\u0ba8\u0bcd\u0ba4\u0ba4\u0bc1");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }//onResponse
                        },//Response
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error){
                                // Network and HTTP errors are only printed, and the form has
                                // already been cleared.
                                error.printStackTrace();
                            }//end onErrorResponse
                        }){
                            @Override
                            protected Map<String, String> getParams(){
                                // Volley calls this for POST requests to build the form-encoded
                                // body, so the password is not part of the URL.
                                return Collections.singletonMap("user_password", user_password);
                            }
                        };//Response
                //Store the stringRequest to the queue
        RequestManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
        // The form is cleared right after enqueuing, not when the reply arrives, so it is empty
        // however the login ends.
        userNameField.setText("");
        passwordField.setText("");
    }//attemptLogin

    /**
     * Contract the host activity implements. onLoginSuccess receives the name and user_id strings
     * taken from the server reply.
     */
    public interface LoginListener{
        void onLoginSuccess(String name, String user_id);
        void onRegisterClick();
    }
}
