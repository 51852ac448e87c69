/*
 * Shows a registration form. When the button is pressed, it checks the email format and that the
 * two passwords match. It then sends the user name, email and location as URL query values in a
 * Volley POST through the shared RequestManager. The JSON reply decides what happens next: success
 * clears the form and swaps in the login fragment, while an existing account shows a toast and
 * clears the form. The field references are set in onCreateView, so register must not run before
 * the view exists.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.allania.tamil_ilakkanam.LoginFragment;
import com.allania.tamil_ilakkanam.MainActivity;
import com.allania.tamil_ilakkanam.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment{

    private EditText emailField;
    private EditText userNameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private EditText locationField;
    private Button registerButton;

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public RegistrationFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);
        emailField =  (EditText) view.findViewById(R.id.txt_email);
        userNameField =  (EditText) view.findViewById(R.id.txt_user_name);
        passwordField = (EditText) view.findViewById(R.id.txt_password);
        confirmPasswordField =  (EditText) view.findViewById(R.id.txt_confirm_password);
        locationField =  (EditText) view.findViewById(R.id.txt_location);
        registerButton =  (Button) view.findViewById(R.id.bn_register);
        // Each tap runs register with whatever the fields hold at that moment.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        return view;
    }


    public void register(){
        String emailVal = emailField.getText().toString();
        Pattern emailPattern = Pattern.compile("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+");
        Matcher emailMatcher = emailPattern.matcher(emailVal);
        if(!emailMatcher.matches()){
            // An email that does not match ends here with no message and no request.
            return;
        }


        final String userNameVal = userNameField.getText().toString();
        final String passwordVal = passwordField.getText().toString();
        final String confirmPasswordVal = confirmPasswordField.getText().toString();
        String locationVal = locationField.getText().toString();
        // Uri.encode escapes each value, so a space or an & in a field cannot break the query into
        // extra parameters.
        String url = ApiClient.server("http://203.0.113.10") + "/tamil_ilakanam_android/register.php?user_name=" + Uri.encode(userNameVal) + "&email=" + Uri.encode(emailVal) +
                     "&location=" + Uri.encode(locationVal);
        // The comparison is exact and case-sensitive; when it fails, no request is sent.
        if(passwordVal.equals(confirmPasswordVal)){
            // the password goes in the POST body, not in the URL
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A response value other than ok or exist leaves the form unchanged, and a
                        // missing response key throws the JSONException caught below.
                        if(obj.getString("response").equals("ok")){
                            userNameField.setText("");
                            passwordField.setText("");
                            emailField.setText("");
                            locationField.setText("");
                            confirmPasswordField.setText("");
                            // Replacing the container removes this form and shows the login screen
                            // in its place.
                            getFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginFragment()).commit();
                        }
                        else if(obj.getString("response").equals("exist")){
                            MainActivity.session.showToast("\u0baa\u0baf\u0ba9\u0bb0\u0bcd\u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0b85\u0bb2\u0bcd\u0bb2\u0ba4\u0bc1 \u0bae\u0bbf\u0ba9\u0bcd\u0ba9\u0b9e\u0bcd\u0b9a\u0bb2\u0bcd \u0b8f\u0bb1\u0bcd\u0b95\u0ba9\u0bb5\u0bc7 \u0b89\u0bb3\u0bcd\u0bb3\u0ba4\u0bc1");
                            userNameField.setText("");
                            passwordField.setText("");
                            emailField.setText("");
                            locationField.setText("");
                            confirmPasswordField.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are only printed, so the user is never told.
                    error.printStackTrace();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // For a POST, Volley form-encodes this map as the request body.
                    return Collections.singletonMap("user_password", passwordVal);
                }
            };
        // Goes onto the app-wide queue, and Volley runs the listeners above on the main thread
        // once the reply arrives.
        RequestManager.getInstance(getActivity()).addToRequestQueue(stringRequest);
        }
        else{
            MainActivity.session.showToast("\u0b95\u0b9f\u0bb5\u0bc1\u0b9a\u0bcd\u0b9a\u0bca\u0bb1\u0bcd\u0b95\u0bb3\u0bcd \u0baa\u0bca\u0bb0\u0bc1\u0ba8\u0bcd\u0ba4\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8");
        }

    }

}
