/*
 * Checks the starting limits GenFilterData derives from a game made by GeneratorTest.game(minBall,
 * maxBall, minDraw, maxDraw); with draws of 6 to 15, the limits follow the highest draw.
 */
package com.lanronex.baselottery.application.containers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lanronex.baselottery.application.generator.GeneratorTest.game;

import org.junit.Test;

/** The limits GenFilterData computes for a game. */
public class GenFilterDataTest {

    @Test
    public void limitsOfAGameWithoutExtraNumbers() {
        GenFilterData filter = new GenFilterData(game(1, 60, 6, 15));

        assertEquals(15, filter.getNumberToGenerate());
        assertEquals(0, filter.getOrigMinOdd());
        assertEquals(15, filter.getOrigMaxOdd());
        // With 15 numbers, a decade can hold at most ten, so the decade limit is 10. The sequence
        // limit of 14 counts neighbouring pairs, one fewer than the draw.
        assertEquals(1, filter.getOrigMinDec());
        assertEquals(10, filter.getOrigMaxDec());
        assertEquals(0, filter.getOrigMinSeq());
        assertEquals(14, filter.getOrigMaxSeq());
        assertEquals(120, filter.getOrigMinSum());   // 1 + 2 + ... + 15
        assertEquals(795, filter.getOrigMaxSum());   // 46 + 47 + ... + 60
        assertEquals(filter.getOrigMaxSum(), filter.getMaxSum());

        // After reloadFilter(6, 1, 60), the limits are those of six numbers from 1 to 60: odds and
        // decade 6, sequence 5, and sums of 21 (1 to 6) and 345 (55 to 60).
        filter.reloadFilter(6, 1, 60);
        assertEquals(6, filter.getOrigMaxOdd());
        assertEquals(6, filter.getOrigMaxDec());
        assertEquals(5, filter.getOrigMaxSeq());
        assertEquals(21, filter.getOrigMinSum());
        assertEquals(345, filter.getOrigMaxSum());
    }

    @Test
    public void limitsOfAGameWithExtraNumbers() {
        GenGameData game = game(1, 50, 5, 5);
        game.setExtraNumber(true);
        game.setMinExtraBall(1);
        game.setMaxExtraBall(12);
        game.setExtraDraw(2);
        GenFilterData filter = new GenFilterData(game);

        // Extras follow the same rules: two numbers from 1 to 12 allow at most two odds, two in
        // one decade, one neighbouring pair, and a top sum of 11 + 12.
        assertEquals(2, filter.getExtraNumberToGenerate());
        assertEquals(0, filter.getOrigExtraMinOdd());
        assertEquals(2, filter.getOrigExtraMaxOdd());
        assertEquals(2, filter.getOrigExtraMaxDec());
        assertEquals(1, filter.getOrigExtraMaxSeq());
        // every pair of extra numbers fits the extra sum limits
        assertTrue(filter.getOrigExtraMinSum() <= 1 + 2);
        assertEquals(11 + 12, filter.getOrigExtraMaxSum());
        game.setExtraDraw(3);
        assertEquals(10 + 11 + 12, new GenFilterData(game).getOrigExtraMaxSum());

        // one extra number: its lowest sum is its lowest ball, its highest sum its highest
        game.setExtraDraw(1);
        assertEquals(1, new GenFilterData(game).getOrigExtraMinSum());
        assertEquals(12, new GenFilterData(game).getOrigExtraMaxSum());
        game.setMinExtraBall(0);
        assertEquals(0, new GenFilterData(game).getOrigExtraMinSum());
    }
}
