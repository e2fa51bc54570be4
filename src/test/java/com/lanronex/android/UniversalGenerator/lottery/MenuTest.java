/*
 * Tests the slide-in menu. It opens and closes with its button and the hardware menu key, and
 * lists the games. Tapping a game makes it the default and opens it. Games are deleted by long
 * press until none is left and the profile screen appears.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.MenuFragment;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;

import org.junit.Test;

/** The menu. */
public class MenuTest extends AppTest {

    private boolean menuShown() {
        return ((MenuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_menu)).isJEMenuVisible();
    }

    /**
     * A long press on a row shows the delete prompt. The helper checks its text and accepts it.
     */
    private void delete(String title) throws Exception {
        menuRow(title).performLongClick();
        settle();
        assertEquals(string(R.string.base_menu_delete_text), dialogMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void theMenuSlidesInAndOutAndListsTheGames() throws Exception {
        saveGame("Quina", 80, 5, 7);
        start();

        openMenu();
        assertTrue(menuShown());
        ListView list = (ListView) activity.findViewById(R.id.menu_listview);
        // One saved game gives two rows, so the list holds one row besides the games.
        assertEquals(2, list.getAdapter().getCount());
        openMenu();
        assertFalse(menuShown());

        // The key event goes straight to onKeyUp and must open the menu the same way the button
        // does.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue(menuShown());
    }

    @Test
    public void aTappedGameBecomesTheDefaultAndOpens() throws Exception {
        GenGameData mega = saveGame("Mega", 60, 6, 15);
        saveGame("Quina", 80, 5, 7);
        start();

        openMenu();
        menuRow("Mega").performClick();
        settle();

        assertEquals(mega.getId(), BaseSettings.getInstance(activity).getDefaultGame());
        assertTrue(screen() instanceof GeneratorMainFragment);
        assertFalse(menuShown());
    }

    @Test
    public void deletingGamesMovesTheDefaultThenOpensTheProfile() throws Exception {
        GenGameData quina = saveGame("Quina", 80, 5, 7);
        saveGame("Mega", 60, 6, 15);
        start();
        openMenu();

        delete("Mega");
        assertNull(GenSettings.getInstance(activity).getGame("Mega"));
        // Deleting the default game moves the default to the game that remains, and the generator
        // stays on screen.
        assertEquals(quina.getId(), BaseSettings.getInstance(activity).getDefaultGame());
        assertTrue(screen() instanceof GeneratorMainFragment);

        openMenu();
        delete("Quina");
        // Once the last game is gone no game is set, and the profile screen takes over.
        assertFalse(GenSettings.getInstance(activity).isGameSet());
        assertTrue(screen() instanceof ProfileFragment);
    }
}
