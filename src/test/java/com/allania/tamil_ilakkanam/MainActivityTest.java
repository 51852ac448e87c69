package com.allania.tamil_ilakkanam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import app.core.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void startShowsLoginFormOrWheelWhenLoggedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(main.findViewById(R.id.login_bn));
        assertNotNull(MainActivity.api);

        new PreferenceHelper(RuntimeEnvironment.getApplication()).setLoggedIn(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WheelActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void instructionTextOpensInstructions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.instruction).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InstructionActivity.class, next).setup();
    }

    @Test
    public void homeArrowClosesScreens() {
        for (Class<? extends Activity> screen : new Class[] {ProfileActivity.class, RateusActivity.class,
                ScoreActivity.class, WordActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }
}
