/*
 * Runs Generator on games built by game() and withExtra() and collects its callbacks in an
 * Outcome. It then checks the error code for impossible settings, that random results honour every
 * filter and exclusion, and that the full generator lists exactly the passing combinations. The
 * static helpers odds, sum, maxPerDecade and longestRun recompute each filter's measure without
 * using the filters.
 */
package com.lanronex.baselottery.application.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanronex.baselottery.application.containers.GenFilterData;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.containers.GenResultData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Generator and its filters, run as the results screen runs them. */
@RunWith(RobolectricTestRunner.class)
public class GeneratorTest {

    /**
     * Public so GenFilterDataTest can build games. It sets the four limits without checking them,
     * which lets impossible settings reach Generator.
     */
    public static GenGameData game(int minBall, int maxBall, int minDraw, int maxDraw) {
        GenGameData game = new GenGameData("Test", false);
        game.setMinBall(minBall);
        game.setMaxBall(maxBall);
        game.setMinDraw(minDraw);
        game.setMaxDraw(maxDraw);
        return game;
    }

    /**
     * Changes and returns the same game, so it can wrap a game() call inline.
     */
    static GenGameData withExtra(GenGameData game, int minExtraBall, int maxExtraBall, int extraDraw) {
        game.setExtraNumber(true);
        game.setMinExtraBall(minExtraBall);
        game.setMaxExtraBall(maxExtraBall);
        game.setExtraDraw(extraDraw);
        return game;
    }

    /**
     * Records each published result in order and marks the run done on finished() or error().
     * error stays NO_ERROR unless error() is called, and the percentage and odds are ignored.
     */
    static class Outcome implements IGeneratorResult {
        final List<GenResultData> games = new ArrayList<>();
        int error = Generator.NO_ERROR;
        boolean done = false;

        public void finished() { done = true; }
        public void error(int error) { this.error = error; done = true; }
        public void publishResult(GenResultData result, int percentage) { games.add(result); }
        public void setQuantOdds(double quantOdds) { }
    }

    static Outcome run(GenGameData game) throws InterruptedException {
        Outcome outcome = new Outcome();
        // Polls for up to 20 seconds and runs the tasks queued on the main looper every 5 ms, so
        // callbacks delivered there reach the outcome. A run that never ends fails the assertion
        // instead of hanging the test.
        new Generator(game, outcome).execute();
        long end = System.currentTimeMillis() + 20000;
        while (!outcome.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("generator ended", outcome.done);
        return outcome;
    }

    @Test
    public void impossibleSettingsEndInTheirErrorCode() throws Exception {
        assertEquals(Generator.ERROR_MAX_SMALL_THEN_MIN, run(game(20, 10, 5, 5)).error);
        // Only the draw counts differ from the next case: on the five balls 1 to 5, draws of (5,
        // 6) give ERROR_NOT_ENOUGH_NUMBERS, while (6, 6) give ERROR_MIN_DRAW_BIGGER_THAN_MAX.
        assertEquals(Generator.ERROR_NOT_ENOUGH_NUMBERS, run(game(1, 5, 5, 6)).error);
        assertEquals(Generator.ERROR_MIN_DRAW_BIGGER_THAN_MAX, run(game(1, 5, 6, 6)).error);

        GenGameData excluded = game(1, 8, 5, 5);
        // Excluding 1 to 4 leaves 5, 6, 7 and 8, four numbers for a draw of five.
        for (int i = 1; i <= 4; i++) excluded.getGenFilterData().excludeNumber(i);
        assertEquals(Generator.ERROR_REMOVED_NUM_SMALLER_THAN_SEQ, run(excluded).error);

        // The extra ranges 1 to 0 and 1 to 1 fail for two extras. Below, excluding 1, 2 and 3 from
        // 1 to 4 leaves one extra number for a draw of two.
        assertEquals(Generator.ERROR_EXTRA_MAX_SMALL_THEN_MIN, run(withExtra(game(1, 50, 5, 5), 1, 0, 2)).error);
        assertEquals(Generator.ERROR_EXTRA_NOT_ENOUGH_NUMBERS, run(withExtra(game(1, 50, 5, 5), 1, 1, 2)).error);

        GenGameData extraExcluded = withExtra(game(1, 50, 5, 5), 1, 4, 2);
        extraExcluded.getGenFilterData().excludeExtraNumber(1);
        extraExcluded.getGenFilterData().excludeExtraNumber(2);
        extraExcluded.getGenFilterData().excludeExtraNumber(3);
        assertEquals(Generator.ERROR_EXTRA_REMOVED_NUM_SMALLER_THAN_SEQ, run(extraExcluded).error);
    }

    @Test
    public void fiveGamesKeepEveryFilterAndExclusion() throws Exception {
        GenGameData game = withExtra(game(1, 40, 6, 6), 1, 12, 2);
        GenFilterData filter = game.getGenFilterData();
        filter.setOdds(2, 4);
        filter.setDec(1, 3);
        // setSeq(0, 1) allows one neighbouring pair, so the longest run checked below is 2.
        filter.setSeq(0, 1);
        filter.setSum(90, 150);
        filter.excludeNumber(7);
        filter.excludeNumber(20);
        filter.setExtraOdds(1, 1);
        filter.excludeExtraNumber(12);

        Outcome outcome = run(game);

        assertEquals(Generator.NO_ERROR, outcome.error);
        assertEquals(5, outcome.games.size());
        assertEquals(5, new HashSet<>(outcome.games).size());
        for (GenResultData result : outcome.games) {
            List<Integer> numbers = result.getNormalNumbers();
            // A set of six proves that no number repeats within a game.
            assertEquals(6, new HashSet<>(numbers).size());
            assertFalse(numbers.contains(7) || numbers.contains(20));
            int odds = odds(numbers);
            assertTrue(odds >= 2 && odds <= 4);
            assertTrue(maxPerDecade(numbers) <= 3);
            // longestRun compares neighbours in list order, so it measures runs only when
            // getNormalNumbers comes back sorted.
            assertTrue(longestRun(numbers) <= 2);
            assertTrue(sum(numbers) >= 90 && sum(numbers) <= 150);
            for (int n : numbers) assertTrue(n >= 1 && n <= 40);

            List<Integer> extra = result.getExtraNumbers();
            assertEquals(2, new HashSet<>(extra).size());
            assertFalse(extra.contains(12));
            assertEquals(1, odds(extra));
        }
    }

    @Test
    public void fewerGamesThanFiveEndWithEachOfThemOnce() throws Exception {
        // Three numbers from 1 to 4 make only four combinations, fewer than five, so each of the
        // four appears once.
        Outcome outcome = run(game(1, 4, 3, 3));

        assertEquals(Generator.NO_ERROR, outcome.error);
        assertEquals(4, outcome.games.size());
        assertEquals(4, new HashSet<>(outcome.games).size());
    }

    @Test
    public void oneExtraNumberIsDrawnAfreshAndCanBeItsLowestBall() throws Exception {
        // a turned-down extra number must not stay for the next try
        GenGameData turnedDown = withExtra(game(1, 10, 5, 5), 1, 3, 1);
        // With one extra number, its sum is the number itself, so a sum of exactly 2 turns down 3;
        // the range check below rules out 3 for both games.
        turnedDown.getGenFilterData().setExtraSum(2, 2);
        for (GenGameData game : Arrays.asList(withExtra(game(1, 10, 5, 5), 1, 2, 1), turnedDown)) {
            Outcome outcome = run(game);
            assertEquals(Generator.NO_ERROR, outcome.error);
            assertEquals(5, outcome.games.size());
            for (GenResultData result : outcome.games) {
                assertEquals(1, result.getExtraNumbers().size());
                int extra = result.getExtraNumbers().get(0);
                assertTrue(extra >= 1 && extra <= 2);
            }
        }

        GenGameData full = withExtra(game(1, 4, 3, 3), 1, 2, 1);
        full.getGenFilterData().setFullGenerator(true);
        Set<List<List<Integer>>> listed = new HashSet<>();
        for (GenResultData result : run(full).games)
            listed.add(Arrays.asList(result.getNormalNumbers(), result.getExtraNumbers()));
        // Four combinations from 1 to 4, times two extra values, give eight distinct results, each
        // with a single extra.
        assertEquals(8, listed.size());
        for (List<List<Integer>> result : listed) assertEquals(1, result.get(1).size());
    }

    @Test
    public void fullResultListsExactlyTheCombinationsThatPass() throws Exception {
        GenGameData game = game(1, 9, 3, 3);
        GenFilterData filter = game.getGenFilterData();
        filter.setFullGenerator(true);
        filter.setOdds(1, 2);
        filter.setSeq(0, 1);
        filter.setSum(10, 18);
        filter.excludeNumber(5);

        // Brute force builds each passing triple as an ascending list, so equality with the listed
        // results also needs the generator to give its numbers in ascending order.
        Set<List<Integer>> expected = new HashSet<>();
        for (int a = 1; a <= 9; a++)
            for (int b = a + 1; b <= 9; b++)
                for (int c = b + 1; c <= 9; c++) {
                    List<Integer> numbers = Arrays.asList(a, b, c);
                    if (!numbers.contains(5) && odds(numbers) >= 1 && odds(numbers) <= 2
                            && longestRun(numbers) <= 2 && sum(numbers) >= 10 && sum(numbers) <= 18)
                        expected.add(numbers);
                }

        Outcome outcome = run(game);

        Set<List<Integer>> listed = new HashSet<>();
        for (GenResultData result : outcome.games) listed.add(result.getNormalNumbers());
        assertEquals(Generator.NO_ERROR, outcome.error);
        // Equal sizes prove that no combination was listed twice.
        assertEquals(outcome.games.size(), listed.size());
        assertEquals(expected, listed);
    }

    static int odds(List<Integer> numbers) {
        int odds = 0;
        for (int n : numbers) odds += n % 2;
        return odds;
    }

    static int sum(List<Integer> numbers) {
        int sum = 0;
        for (int n : numbers) sum += n;
        return sum;
    }

    static int maxPerDecade(List<Integer> numbers) {
        int[] decades = new int[100];
        int max = 0;
        // n / 10 puts 1 to 9 in decade 0 and 10 to 19 in decade 1, so [1, 9, 15] gives 2. The
        // array covers numbers below 1000.
        for (int n : numbers) max = Math.max(max, ++decades[n / 10]);
        return max;
    }

    static int longestRun(List<Integer> numbers) {
        int run = 1, longest = 1;
        for (int i = 1; i < numbers.size(); i++) {
            // The + 1 makes this a numeric comparison rather than one between Integer objects. [4,
            // 5, 9] gives 2, and an empty or one-element list gives 1.
            run = numbers.get(i) == numbers.get(i - 1) + 1 ? run + 1 : 1;
            longest = Math.max(longest, run);
        }
        return longest;
    }
}
