package com.allania.tamil_ilakkanam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.core.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

    private MainActivity main;

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String field(int id) {
        return ((EditText) main.findViewById(id)).getText().toString();
    }

    private void register(String email, String name, String password, String confirm) throws Exception {
        type(R.id.txt_email, email);
        type(R.id.txt_user_name, name);
        type(R.id.txt_password, password);
        type(R.id.txt_confirm_password, confirm);
        type(R.id.txt_location, "Madurai");
        main.findViewById(R.id.bn_register).performClick();
        await(() -> true);
    }

    private void openRegistration() throws Exception {
        main.findViewById(R.id.register_txt).performClick();
        await(() -> main.findViewById(R.id.bn_register) != null);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRegistration();
        register("kavin@mail.example", "kavin", "secret", "secret");
        await(() -> main.findViewById(R.id.login_bn) != null);
        assertNull(main.findViewById(R.id.bn_register));

        type(R.id.user_name, "kavin");
        type(R.id.user_pass, "secret");
        main.findViewById(R.id.login_bn).performClick();
        assertEquals("", field(R.id.user_name));
        assertEquals("", field(R.id.user_pass));
        await(() -> main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WheelActivity.class.getName(), next.getComponent().getClassName());
        PreferenceHelper session = new PreferenceHelper(main);
        assertTrue(session.isLoggedIn());
        assertEquals("kavin", session.getUserName());
    }

    @Test
    public void registrationAndLoginFailures() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openRegistration();
        register("not an email", "malar", "pw1", "pw1");
        assertEquals("malar", field(R.id.txt_user_name));
        assertNull(ShadowToast.getLatestToast());

        register("malar@mail.example", "malar", "pw1", "pw2");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("malar", field(R.id.txt_user_name));

        register("malar@mail.example", "malar", "pw1", "pw1");
        await(() -> main.findViewById(R.id.login_bn) != null);
        openRegistration();
        register("other@mail.example", "malar", "pw3", "pw3");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("", field(R.id.txt_user_name));
        assertEquals("", field(R.id.txt_email));

        main.onBackPressed();
        await(() -> main.findViewById(R.id.login_bn) != null);
        type(R.id.user_name, "malar");
        type(R.id.user_pass, "wrong");
        main.findViewById(R.id.login_bn).performClick();
        await(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(!main.isFinishing());
        assertTrue(!new PreferenceHelper(main).isLoggedIn());
    }
}
