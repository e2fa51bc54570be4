/*
 * Calls each filter's checkIsValid on hand-built results. The cases show that the constructor
 * takes a lower and an upper limit for the normal numbers, then for the extras, all inclusive, and
 * that an extra outside its limits fails the whole result.
 */
package com.lanronex.baselottery.application.generator.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronex.baselottery.application.containers.GenResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The edges of each filter's checkIsValid. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * Copies the numbers into an ArrayList, so the result holds a resizable list rather than the
     * fixed-size view from Arrays.asList.
     */
    static GenResultData game(Integer... numbers) {
        GenResultData game = new GenResultData();
        game.setNormalNumbers(new ArrayList<>(Arrays.asList(numbers)));
        return game;
    }

    static GenResultData withExtra(GenResultData game, Integer... extra) {
        game.setExtraNumbers(new ArrayList<>(Arrays.asList(extra)));
        return game;
    }

    @Test
    public void oddNumberCountsOddsWithinBothLimits() {
        OddNumber filter = new OddNumber(1, 2, 0, 0);
        assertTrue(filter.checkIsValid(game(1, 4, 6)));
        assertTrue(filter.checkIsValid(game(1, 3, 6)));
        assertFalse(filter.checkIsValid(game(1, 3, 5)));
        assertFalse(filter.checkIsValid(game(2, 4, 6)));
        assertTrue(filter.checkIsValid(withExtra(game(1, 4), 2, 4)));
        assertFalse(filter.checkIsValid(withExtra(game(1, 4), 3)));
    }

    @Test
    public void decimalLimitsTheNumbersOfOneDecade() {
        // Decimal measures the most numbers in one decade. 1, 9, 15 has two in decade 0 and
        // passes. 1, 5, 9 has three and 1, 15, 25 has one, so both fail, and an empty game fails
        // too.
        Decimal filter = new Decimal(2, 2, 1, 1);
        assertTrue(filter.checkIsValid(game(1, 9, 15)));
        assertFalse(filter.checkIsValid(game(1, 5, 9)));
        assertFalse(filter.checkIsValid(game(1, 15, 25)));
        assertFalse(filter.checkIsValid(game()));
        assertTrue(filter.checkIsValid(withExtra(game(1, 9), 3, 12)));
        assertFalse(filter.checkIsValid(withExtra(game(1, 9), 3, 4)));
    }

    @Test
    public void sequenceLimitsTheNumbersInARow() {
        // Sequence counts neighbouring pairs: 1, 2, 3, 7 counts 2 and passes, 1, 2, 3, 4 counts 3
        // and fails, and 1, 3, 5 counts none and fails.
        Sequence filter = new Sequence(1, 2, 0, 0);
        assertTrue(filter.checkIsValid(game(1, 2, 3, 7)));
        assertTrue(filter.checkIsValid(game(4, 5, 9)));
        assertFalse(filter.checkIsValid(game(1, 2, 3, 4)));
        assertFalse(filter.checkIsValid(game(1, 3, 5)));
        assertFalse(filter.checkIsValid(withExtra(game(1, 2), 5, 6)));

        // a game that already holds the shortest sequence keeps every candidate
        ArrayList<Integer> candidates = new ArrayList<>(Arrays.asList(6, 8, 9));
        // 1, 2, 3, 4 already holds three pairs, which meets the minimum, so the candidate list is
        // left as it was.
        new Sequence(3, 3, 0, 0).applyNormalMinFilter(game(1, 2, 3, 4).getNormalNumbers(), candidates, 2);
        assertEquals(Arrays.asList(6, 8, 9), candidates);
    }

    @Test
    public void sumKeepsBothLimitsInclusive() {
        // 4 + 6 = 10 and 9 + 11 = 20 sit on the limits and pass, while sums of 9 and 21 fail. The
        // extras 1 + 4 = 5 pass and 2 + 4 = 6 fail.
        Sum filter = new Sum(10, 20, 3, 5);
        assertTrue(filter.checkIsValid(game(4, 6)));
        assertTrue(filter.checkIsValid(game(9, 11)));
        assertFalse(filter.checkIsValid(game(4, 5)));
        assertFalse(filter.checkIsValid(game(10, 11)));
        assertTrue(filter.checkIsValid(withExtra(game(4, 6), 1, 4)));
        assertFalse(filter.checkIsValid(withExtra(game(4, 6), 2, 4)));
    }
}
