/*
 * Tests the feedback screen opened from the menu. A review is sent to the test server, confirmed
 * in a dialog, and the app returns to the generator. An invalid address is reported as missing
 * information. An empty address ends in the error message with nothing recorded by the server. A
 * good review also offers to open the app's store page.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.fragments.FeedbackFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;

import org.junit.Test;

/** Feedback. */
public class FeedbackTest extends AppTest {

    /**
     * A saved game makes start land on the generator, where the menu is available. The fields are
     * filled only after the feedback screen is confirmed to be showing.
     */
    private void openFeedback(String email, String message) throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        openMenu();
        activity.findViewById(R.id.menu_feedback).performClick();
        settle();
        assertTrue(screen() instanceof FeedbackFragment);
        ((EditText) view(R.id.feedback_email)).setText(email);
        ((EditText) view(R.id.feedback_editText)).setText(message);
    }

    @Test
    public void feedbackIsSentAndTheScreenGoesBack() throws Exception {
        openFeedback("me@example.com", "Nice numbers");
        click(R.id.feedback_average);
        // The server record and the confirmation dialog both come from background work, so the
        // test waits for both together.
        waitFor(() -> !server.feedback().isEmpty() && dialog() != null);

        assertEquals("Average", server.feedback().get(0).get("review"));
        assertEquals("Nice numbers", server.feedback().get(0).get("message"));
        assertEquals(string(R.string.feedback_sent), dialogMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void missingOrRefusedInputIsReported() throws Exception {
        openFeedback("not an address", "Nice numbers");
        click(R.id.feedback_bad);
        assertEquals(string(R.string.feedback_missing_info_msg), dialogMessage());

        ((EditText) view(R.id.feedback_email)).setText("");
        // With the address cleared, a good review whose dialog is dismissed with the negative
        // button must end in feedback_error, and the server must have recorded nothing.
        click(R.id.feedback_good);
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> dialogMessage().equals(string(R.string.feedback_error)));
        assertTrue(server.feedback().isEmpty());
    }

    @Test
    public void goodFeedbackOffersToRateTheApp() throws Exception {
        openFeedback("me@example.com", "Great");
        click(R.id.feedback_good);
        assertEquals(string(R.string.feedback_thank_you_msg), dialogMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.feedback().isEmpty());

        // Accepting the thank-you dialog starts an activity whose data names the app's package on
        // the store.
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.lanronex.android.UniversalGenerator", rate.getDataString());
    }
}
