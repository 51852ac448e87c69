package com.allania.tamil_ilakkanam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import app.core.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("mypref", Context.MODE_PRIVATE);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void play(String name, int score) {
        call("boardupdate.php?name=" + name + "&playcount=1&score=" + score + "&correct=" + score
                + "&incorrect=" + (3 - score));
    }

    @Test
    public void resultShowsAndRecordsTheGame() throws Exception {
        prefs.edit().putString("name", "deva").putInt("score", 2).putInt("correct", 2).putInt("incorrect", 1).commit();
        ActivityController<ResultActivity> shown = Robolectric.buildActivity(ResultActivity.class).setup();
        ResultActivity result = shown.get();
        assertEquals("deva", text(result, R.id.name));
        assertEquals("2", text(result, R.id.score));
        assertEquals("2", text(result, R.id.correct));
        assertEquals("1", text(result, R.id.incorrect));
        await(() -> call("profile.php?name=deva").contains("\"score\":2") && prefs.contains("playername"));
        prefs.edit().remove("playername").commit();
        result = shown.recreate().get();
        await(() -> prefs.contains("playername"));
        await(() -> true);
        assertTrue(call("profile.php?name=deva").contains("\"score\":2"));

        result.onFinish(null);
        assertEquals(WheelActivity.class.getName(), next(result));
        assertTrue(result.isFinishing());
    }

    @Test
    public void scoreboardListsBestFirst() throws Exception {
        play("arul", 1);
        play("bala", 3);
        new PreferenceHelper(app).saveUser("arul", "1");
        WheelActivity wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
        assertTrue(shadowOf(wheel).clickMenuItem(R.id.action_score));
        Intent scores = shadowOf(wheel).getNextStartedActivity();
        await(() -> prefs.getString("playername", "").contains("arul"));

        ScoreActivity board = Robolectric.buildActivity(ScoreActivity.class, scores).setup().get();
        ListView list = board.findViewById(R.id.scoreboard);
        assertEquals("bala - 3", list.getItemAtPosition(0));
        assertEquals("arul - 1", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("arul got Rank 2", message.getText().toString());
    }

    @Test
    public void profileShowsPlayerOrAsksToPlayFirst() throws Exception {
        new PreferenceHelper(app).saveUser("kavin", "1");
        call("register.php?user_name=kavin&email=kavin@mail.example&location=Salem");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("", text(profile, R.id.rank));

        play("kavin", 3);
        play("kavin", 2);
        profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ProfileActivity shown = profile;
        await(() -> text(shown, R.id.rank).equals("1") && text(shown, R.id.score).equals("5"));
        assertEquals("kavin", text(profile, R.id.user_name));
        assertEquals("kavin@mail.example", text(profile, R.id.email));
        assertEquals("Salem", text(profile, R.id.location));
    }

    @Test
    public void logoutClearsSessionFromWheelAndResult() throws Exception {
        PreferenceHelper session = new PreferenceHelper(app);
        for (Class<? extends Activity> screen : new Class[] {WheelActivity.class, ResultActivity.class}) {
            session.setLoggedIn(true);
            session.saveUser("kavin", "1");
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_logout));
            assertTrue(!session.isLoggedIn());
            assertEquals("user", session.getUserName());
            assertEquals(MainActivity.class.getName(), next(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
