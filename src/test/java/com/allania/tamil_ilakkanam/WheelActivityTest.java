package com.allania.tamil_ilakkanam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WheelActivityTest extends AppTest {

    private WheelActivity wheel;

    private String question() {
        return ((TextView) wheel.findViewById(R.id.question)).getText().toString();
    }

    private void answer(String form) {
        RadioGroup group = wheel.findViewById(R.id.radiogroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton option = (RadioButton) group.getChildAt(i);
            if (option.getText().toString().equals(form)) option.performClick();
        }
        wheel.findViewById(R.id.button).performClick();
    }

    @Test
    public void quizScoresThreeFormsAndOpensResult() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUser("kavin", "1");
        wheel = Robolectric.buildActivity(WheelActivity.class).setup().get();
        ViewGroup items = wheel.findViewById(R.id.wheel_text);
        await(() -> items.getChildCount() == 6 && wheel.questionCount == 2);
        assertEquals(View.INVISIBLE, wheel.findViewById(R.id.question).getVisibility());

        items.getChildAt(3).performClick();
        assertTrue(question().startsWith("ஓடு - "));
        String past = question();
        wheel.findViewById(R.id.button).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(past, question());

        answer("ஓடினான்");
        answer("ஓடுகிறான்");
        answer("ஓடுவான்");
        SharedPreferences prefs = wheel.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("score", 0));
        assertEquals(0, prefs.getInt("incorrect", -1));
        assertEquals("kavin", prefs.getString("name", null));
        assertEquals(ResultActivity.class.getName(),
                shadowOf(wheel).getNextStartedActivity().getComponent().getClassName());
    }
}
