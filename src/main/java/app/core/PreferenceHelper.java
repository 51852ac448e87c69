/*
 * Wraps one private SharedPreferences file that keeps the login status and the user's name and id,
 * and shows short toasts through the same context. Every key is read from a string resource, so
 * readers and writers agree only while those resource names stay fixed.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.allania.tamil_ilakkanam.R;

public class PreferenceHelper {

    private SharedPreferences preferences;
    private Context context;

    public PreferenceHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(
                context.getString(R.string.pref_file), Context.MODE_PRIVATE);
    }

    public void showToast(String message){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults to false, so an empty file reads as logged out.
     */
    public boolean isLoggedIn() {
        return preferences.getBoolean(context.getString(R.string.pref_login_status), false);
    }

    public String getUserName() {
        return preferences.getString(context.getString(R.string.pref_user_name), "User");
    }

    public void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(context.getString(R.string.pref_login_status), loggedIn);
        // commit writes to disk before returning, so a read made right after sees the new value.
        editor.commit();
    }

    /**
     * Leaves the login flag alone; setLoggedIn has to be called on its own.
     */
    public void saveUser(String name, String id){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(context.getString(R.string.pref_user_name), name);
        editor.putString(context.getString(R.string.pref_user_id), id);
        editor.commit();
    }
}
