/*
 * Drives the running activity through the About and Help screens and the back key, and asserts
 * after each step which fragment screen() reports. The first three tests save a game before
 * start(), so they begin on GeneratorMainFragment, as StartTest checks. The last starts without
 * one, so it begins on the game profile.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.fragments.AboutFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.HelpFragment;
import com.lanronex.baselottery.application.fragments.MenuFragment;

import org.junit.Test;

/** About, Help and going back. */
public class ScreensTest extends AppTest {

    @Test
    public void aboutShowsTheVersion() throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        openMenu();
        activity.findViewById(R.id.menu_about).performClick();
        settle();

        assertTrue(screen() instanceof AboutFragment);
        assertEquals("1.0", text(R.id.about_version));
        click(R.id.about_back);
        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void helpShowsItsText() throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        click(R.id.gen_filter_help);

        assertTrue(screen() instanceof HelpFragment);
        StringBuilder shown = new StringBuilder();
        // Gathers every visible, non-empty text of the Help view, so the assertion looks for the
        // first help line among them.
        StartTest.collectTexts(screen().getView(), shown);
        assertTrue(shown.toString().contains(string(R.string.help_first_line)));
        click(R.id.help_cancel);
        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void backHidesTheMenuThenTheNewsThenGoesBack() throws Exception {
        saveGame("Mega", 60, 6, 6);
        start();
        click(R.id.gen_filter_help);
        // Sends the menu key release straight to onKeyUp while Help is still open, so the back
        // presses that follow meet an open menu over Help.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_menu);
        assertTrue(menu.isJEMenuVisible());

        // Back is consumed one layer at a time: this press only hides the menu and leaves Help on
        // screen, and the next press returns to the generator screen.
        activity.onBackPressed();
        assertFalse(menu.isJEMenuVisible());
        assertTrue(screen() instanceof HelpFragment);
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof GeneratorMainFragment);

        click(R.id.gen_filters_news);
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.gen_filter_news_popup).getVisibility());
        // Hiding the news popup must not finish the activity; only the back press after it, on the
        // bare generator screen, does.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheProfileWithoutAGameClosesTheApp() throws Exception {
        start();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
