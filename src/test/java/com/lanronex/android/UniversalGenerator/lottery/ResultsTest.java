/*
 * Tests the result screen opened by the generate button. It shows five games at first and five
 * more after a pull-down, and every combination when full result is on. A game that cannot be
 * drawn shows an error. Results are sent by e-mail through the test server, once successfully and
 * once with the server stopped.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.fragments.GenResultFragment;
import com.lanronex.baselottery.application.ui.SlideSwitch;
import com.lanronex.baselottery.thirdparty.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Generating games, and sending them by e-mail. */
public class ResultsTest extends AppTest {

    private ListAdapter results() {
        return ((PullToRefreshListView) view(R.id.gen_results_listview)).getRefreshableView().getAdapter();
    }

    private void generate(int games) throws Exception {
        click(R.id.gen_filter_generate);
        assertTrue(screen() instanceof GenResultFragment);
        // The label must read the total text, two spaces, then the count, and that count must
        // match the number of rows.
        waitFor(() -> results().getCount() == games
                && text(R.id.gen_result_calculating).equals(string(R.string.gen_results_total) + "  " + games));
    }

    /**
     * Builds a drag at x = 100 from y = from to y = to, made of a down event, two moves and an up,
     * 50 ms apart, so the list sees a pull-down.
     */
    private void pull(PullToRefreshListView list, float from, float to) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void fiveGamesThenFiveMoreWhenPulled() throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        generate(5);
        assertTrue(text(R.id.gen_result_probability).startsWith(string(R.string.gen_results_probability) + " "));

        pull((PullToRefreshListView) view(R.id.gen_results_listview), 20, 300);
        // Advances the looper clock 300 ms so delayed refresh work runs before the wait for ten
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> results().getCount() == 10);
    }

    @Test
    public void fullResultListsEveryCombination() throws Exception {
        saveGame("Tiny", 10, 3, 3);
        start();
        ((SlideSwitch) view(R.id.gen_filter_full_result)).setChecked(true);
        // Ten balls taken three at a time give 10! / (3! · 7!) = 120 games. With every combination
        // listed there is nothing more to pull for, so the pull-down hint is hidden.
        generate(120);
        assertEquals(View.GONE, view(R.id.gen_results_pull_down_explanation).getVisibility());
    }

    @Test
    public void anImpossibleSettingShowsItsError() throws Exception {
        // Drawing 6 numbers from only 5 balls makes the minimum exceed the maximum, and this is
        // reported in a dialog.
        saveGame("Impossible", 5, 6, 6);
        start();
        click(R.id.gen_filter_generate);
        waitFor(() -> dialog() != null && dialog().isShowing());

        assertEquals(string(R.string.error_gen_min_value_bigger_than_max), dialogMessage());
    }

    @Test
    public void resultsAreSentByEmailAndABadAddressIsRefused() throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        generate(5);

        click(R.id.gen_results_send_email);
        AlertDialog send = dialog();
        ((EditText) send.findViewById(R.id.gen_send_results_email)).setText("not an address");
        send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The invalid address is refused with an error dialog. The same send dialog is then reused
        // with a valid address.
        assertEquals(string(R.string.error_not_valid_email), dialogMessage());

        ((EditText) send.findViewById(R.id.gen_send_results_email)).setText("me@example.com");
        send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(string(R.string.send_email_sent), ShadowToast.getTextOfLatestToast());
        String mail = server.mails().get(0);
        assertTrue(mail.startsWith("To: me@example.com\n"));
        // The mail recorded for five games must start with the To line and be seven lines long.
        assertEquals(7, mail.split("\n").length);

        server.stop();
        // With the server stopped the send fails. The toast record is reset first so the wait sees
        // only the new toast.
        ShadowToast.reset();
        click(R.id.gen_results_send_email);
        send = dialog();
        ((EditText) send.findViewById(R.id.gen_send_results_email)).setText("me@example.com");
        send.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(string(R.string.send_email_error), ShadowToast.getTextOfLatestToast());
    }
}
