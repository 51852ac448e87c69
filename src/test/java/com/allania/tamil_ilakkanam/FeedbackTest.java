package com.allania.tamil_ilakkanam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import app.core.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTest {

    @Test
    public void ratingUpdatesLabelAndSendsReview() throws Exception {
        RateusActivity rate = Robolectric.buildActivity(RateusActivity.class).setup().get();
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
        assertEquals("4.0", ((TextView) rate.findViewById(R.id.textView1)).getText().toString());

        rate.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(rate.isFinishing());

        rate.findViewById(R.id.button).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.review)).setText("good game");
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rate.isFinishing());
        await(() -> ShadowToast.shownToastCount() == 1);
    }

    @Test
    public void suggestionAnswersGameWordNewWordAndWaitingWord() throws Exception {
        new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUser("kavin", "1");
        WordActivity words = Robolectric.buildActivity(WordActivity.class).setup().get();
        TextView result = words.findViewById(R.id.textView3);
        String[][] cases = {{"படி", "The word you posted already exist"},
                {"நட", "Let's we examine this suggestion"}, {"நட", "Your suggestions are waiting"}};
        for (String[] c : cases) {
            ((EditText) words.findViewById(R.id.sugg_word)).setText(c[0]);
            words.onClick(null);
            await(() -> result.getText().toString().startsWith(c[1]));
        }
    }
}
