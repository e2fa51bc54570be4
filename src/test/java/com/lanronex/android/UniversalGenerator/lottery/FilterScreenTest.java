/*
 * Tests the generator's filter screen, the number-exclusion screen it opens, and
 * GroupViewWithMultipleLines on its own. The first test changes the draw count and checks the odd,
 * sequence and sum limits derived from it. It then resets, edits ranges, and checks that they are
 * saved when a game is opened from the menu. The second test toggles main and extra numbers and
 * reads the saved exclusion lists after the activity is destroyed. The last test lays out the ball
 * group directly.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.containers.GenFilterData;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.fragments.GenRemoveNumberFragment;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.GroupViewWithMultipleLines;
import com.lanronex.baselottery.application.ui.RangeView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.AbstractWheel;

import org.junit.Test;

import java.util.Arrays;

/** The filters and the excluded numbers. */
public class FilterScreenTest extends AppTest {

    private RangeView range(int id) {
        return (RangeView) view(id);
    }

    @Test
    public void drawsRecomputeTheRangesResetRestoresAndLeavingSaves() throws Exception {
        GenGameData game = saveGame("Mega", 60, 6, 10);
        start();
        AbstractWheel draws = (AbstractWheel) view(R.id.gen_filter_draws);
        // A game drawing from 6 to 10 numbers opens at 10 draws, so up to 10 of them can be odd.
        assertEquals(10, draws.getViewAdapter().getItem(draws.getCurrentItem()));
        assertEquals(10, range(R.id.gen_filter_odds).getMaxValue());

        setWheel(draws, 6);
        // With 6 draws from 1 to 60: odds go up to 6, a sequence up to 5, and the sum runs from 1
        // + 2 + … + 6 = 21 to 55 + 56 + … + 60 = 345.
        assertEquals(6, range(R.id.gen_filter_odds).getMaxValue());
        assertEquals(5, range(R.id.gen_filter_sequence).getMaxValue());
        assertEquals(21, range(R.id.gen_filter_sum).getMinValue());
        assertEquals(345, range(R.id.gen_filter_sum).getMaxValue());

        click(R.id.gen_filter_reset);
        // Reset rebuilds the screen's views, so the wheel is looked up again rather than reused.
        draws = (AbstractWheel) view(R.id.gen_filter_draws);
        assertEquals(10, draws.getViewAdapter().getItem(draws.getCurrentItem()));
        assertEquals(10, range(R.id.gen_filter_odds).getMaxValue());

        setRange(R.id.gen_filter_odds, 2, 3);
        setRange(R.id.gen_filter_sum, 100, 300);
        openMenu();
        // The edited ranges must be in the database once another game opens from the menu. The
        // reopened screen then shows the saved minimum of 2.
        menuRow("Mega").performClick();
        settle();

        GenFilterData saved = GenSettings.getInstance(activity).getGame(game.getId()).getGenFilterData();
        assertEquals(2, saved.getMinOdd());
        assertEquals(3, saved.getMaxOdd());
        assertEquals(300, saved.getMaxSum());
        assertEquals(2, range(R.id.gen_filter_odds).getMinValue());
    }

    @Test
    public void excludedNumbersAreToggledAndKept() throws Exception {
        GenGameData game = saveGame("Small", 20, 5, 5);
        game.setExtraNumber(true);
        game.setMinExtraBall(1);
        game.setMaxExtraBall(5);
        game.setExtraDraw(1);
        GenSettings.getInstance(context()).updateGame(game);
        start();

        click(R.id.gen_filter_remove);
        assertTrue(screen() instanceof GenRemoveNumberFragment);
        ViewGroup numbers = (ViewGroup) view(R.id.gen_remove_list);
        // Balls 1 to 20 give 20 children. Each child's Boolean tag is true while its number is
        // kept.
        assertEquals(20, numbers.getChildCount());
        click(R.id.gen_remove_unselect_all);
        assertFalse((Boolean) numbers.getChildAt(0).getTag());
        assertFalse((Boolean) numbers.getChildAt(19).getTag());
        click(R.id.gen_remove_select_all);
        assertTrue((Boolean) numbers.getChildAt(0).getTag());
        numbers.getChildAt(2).performClick();
        numbers.getChildAt(6).performClick();
        // After select all, clicking the children at index 2 and 6 drops numbers 3 and 7. The test
        // expects these toggles to persist even though the screen is left with cancel.
        click(R.id.gen_remove_cancel);

        click(R.id.gen_filter_extra_remove);
        assertEquals(string(R.string.gen_extra_remove_number), text(R.id.gen_remove_title));
        numbers = (ViewGroup) view(R.id.gen_remove_list);
        // Extra balls 1 to 5 give five children, and clicking index 4 drops extra number 5.
        assertEquals(5, numbers.getChildCount());
        numbers.getChildAt(4).performClick();
        click(R.id.gen_remove_cancel);

        // Both lists are read from the default game only after the activity has been paused,
        // stopped and destroyed.
        controller.pause().stop().destroy();
        GenFilterData filter = GenSettings.getInstance(activity).getDefaultGame().getGenFilterData();
        assertEquals(Arrays.asList(3, 7), filter.getNumbersToExlude());
        assertEquals(Arrays.asList(5), filter.getExtraNumbersToExlude());
    }

    @Test
    public void ballsWrapWithinTheGroupsOwnWidthAwayFromTheLeftEdge() {
        GroupViewWithMultipleLines group = new GroupViewWithMultipleLines(context());
        for (int i = 0; i < 4; i++) {
            View ball = new View(context());
            ball.setMinimumWidth(60);
            ball.setMinimumHeight(60);
            group.addView(ball);
        }
        group.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        group.layout(100, 0, 300, group.getMeasuredHeight());

        // Four 60-pixel balls in 200 pixels fit three to a row, so there are two rows and a height
        // of 120. Row one's spare 20 pixels are split, putting its first ball at 10. The single
        // ball in row two sits at (200 - 60) / 2 = 70. These positions are relative to the group,
        // not offset by its left edge at 100.
        assertEquals(120, group.getMeasuredHeight());
        assertEquals(10, group.getChildAt(0).getLeft());
        assertEquals(0, group.getChildAt(2).getTop());
        assertEquals(60, group.getChildAt(3).getTop());
        assertEquals(70, group.getChildAt(3).getLeft());
    }
}
