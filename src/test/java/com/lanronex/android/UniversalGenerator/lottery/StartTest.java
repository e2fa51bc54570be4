/*
 * Checks where start() lands with no game, with a saved game, and with games still kept in
 * SharedPreferences files, which start() must move into GenSettings. collectTexts is also used by
 * ScreensTest to read what a screen shows.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.sqlite.GenSettings;

import org.junit.Test;

/** The start, and the games of the old version. */
public class StartTest extends AppTest {

    /** The start the README shows: prints what the first screen shows. */
    @Test
    public void firstRunOpensTheGameProfile() throws Exception {
        start();

        assertTrue(screen() instanceof ProfileFragment);
        assertEquals(View.VISIBLE, ((ViewGroup) activity.findViewById(R.id.advertise)).getChildAt(0).getVisibility());
        // Waits until the loading indicator is gone, so the texts printed below are those of the
        // loaded profile rather than of its loading state.
        waitFor(() -> view(R.id.gen_profile_loading).getVisibility() == View.GONE);
        StringBuilder shown = new StringBuilder();
        collectTexts(screen().getView(), shown);
        // Prints instead of asserting: first the fragment's name tag, then each shown text on its
        // own indented line.
        System.out.println("First screen: " + screen().getNameTag() + shown);
    }

    @Test
    public void aSavedGameOpensItsFilters() throws Exception {
        saveGame("Mega", 60, 6, 15);
        start();

        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void gamesOfTheOldVersionMoveIntoTheDatabase() throws Exception {
        Context context = context();
        // Lotto_Main holds Old under name0, and a preferences file of that name holds the game's
        // limits; GeneratorSettings holds a second game, Older, with extra numbers. The asserts
        // below show the mapping: maxValue becomes getMaxBall, numValue becomes getMaxDraw,
        // useExtraNum becomes getExtraNumber and numExtraValue becomes getExtraDraw. Older becomes
        // the default game, and the Old file loses its name key.
        context.getSharedPreferences("Lotto_Main", Context.MODE_PRIVATE).edit().putString("name0", "Old").commit();
        context.getSharedPreferences("Old", Context.MODE_PRIVATE).edit().putString("name", "Old")
                .putInt("minValue", 1).putInt("maxValue", 25).putInt("numValue", 15).commit();
        context.getSharedPreferences("GeneratorSettings", Context.MODE_PRIVATE).edit().putString("name", "Older")
                .putInt("minValue", 1).putInt("maxValue", 60).putInt("numValue", 6)
                .putBoolean("useExtraNum", true).putInt("minExtraValue", 1).putInt("maxExtraValue", 10)
                .putInt("numExtraValue", 2).commit();
        start();

        GenSettings games = GenSettings.getInstance(context);
        assertEquals(25, games.getGame("Old").getMaxBall());
        assertEquals(15, games.getGame("Old").getMaxDraw());
        assertTrue(games.getGame("Older").getExtraNumber());
        assertEquals(2, games.getGame("Older").getExtraDraw());
        assertEquals("Older", games.getDefaultGame().getName());
        assertTrue(screen() instanceof GeneratorMainFragment);
        assertTrue(!context.getSharedPreferences("Old", Context.MODE_PRIVATE).contains("name"));
    }

    /**
     * Walks the view tree depth first, with children in index order. It appends each TextView
     * whose text is non-empty and which isShown, a check that also needs every ancestor to be
     * visible. Each text gets a newline and two spaces before it.
     */
    static void collectTexts(View view, StringBuilder shown) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
