/*
 * Tests the game profile screen. Predefined games load from the test server, or from a built-in
 * list when the server is stopped. A game can be built by hand with name, ball, draw and extra
 * ranges, and a saved game can be edited in place. The free version allows only one game. Tests
 * that save no game rely on start opening this screen.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.containers.GenGameData;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.sqlite.BaseSettings;
import com.lanronex.baselottery.application.sqlite.GenSettings;
import com.lanronex.baselottery.application.ui.RangeView;
import com.lanronex.baselottery.thirdparty.spinnerwheel.AbstractWheel;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** The game profile screen. */
public class ProfileTest extends AppTest {

    private GenSettings games() {
        return GenSettings.getInstance(activity);
    }

    private ListAdapter predefinedList() throws Exception {
        // The adapter appears only once the predefined games arrive from background work, so the
        // wait is on the adapter itself.
        final ListView list = (ListView) view(R.id.game_profile_predefined_list);
        waitFor(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    @Test
    public void thePredefinedGamesComeFromTheServerAndOneIsPicked() throws Exception {
        start();
        ListAdapter list = predefinedList();

        assertEquals(View.GONE, view(R.id.gen_profile_loading).getVisibility());
        assertEquals("Germany", ((GenGameData) list.getItem(0)).getName());
        // The raw list kept in BaseSettings is text that must hold the chosen game's name in
        // quotes.
        assertTrue(BaseSettings.getInstance(activity).getPredefinedGames().contains("\"Powerball\""));
        int powerball = 3;
        assertEquals("Powerball", ((GenGameData) list.getItem(powerball)).getName());

        list.getView(powerball, null, (ListView) view(R.id.game_profile_predefined_list)).performClick();
        settle();

        GenGameData saved = games().getGame("Powerball");
        // The game is read twice and looked up in a HashSet that holds the first read.
        // GenGameData's equals and hashCode must therefore treat two reads of one record as the
        // same game.
        assertTrue(new HashSet<>(Arrays.asList(saved)).contains(games().getGame("Powerball")));
        assertEquals(69, saved.getMaxBall());
        assertEquals(26, saved.getMaxExtraBall());
        // Picking a predefined game saves it with its ball limits, makes it the default and opens
        // the generator.
        assertEquals(saved.getId(), BaseSettings.getInstance(activity).getDefaultGame());
        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void withoutTheServerTheDefaultListIsShown() throws Exception {
        // With the server stopped before start, the screen must show its built-in list, whose
        // first two names differ from the server's.
        server.stop();
        start();
        ListAdapter list = predefinedList();

        assertEquals("Brasil", ((GenGameData) list.getItem(0)).getName());
        assertEquals("Dupla-Sena", ((GenGameData) list.getItem(1)).getName());
        // the games with extra numbers have their extra balls
        Map<String, Integer> extraBalls = new HashMap<>();
        // Maps each name to its extra-ball maximum, so games with extra numbers can be checked
        // without knowing their positions.
        for (int i = 0; i < list.getCount(); i++)
            extraBalls.put(((GenGameData) list.getItem(i)).getName(), ((GenGameData) list.getItem(i)).getMaxExtraBall());
        assertEquals(12, (int) extraBalls.get("EuroMillions"));
        assertEquals(14, (int) extraBalls.get("Thunderball"));
    }

    @Test
    public void aGameMadeByHandIsSavedAndOpened() throws Exception {
        start();
        click(R.id.gen_profile_predefined_button);
        click(R.id.gen_profile_save);
        // Saving with an empty name stores nothing, so start is called again for a fresh form.
        assertFalse("no game without a name", games().isGameSet());

        start();
        click(R.id.gen_profile_predefined_button);
        ((EditText) view(R.id.lottery_gen_profile_name)).setText("My game");
        setRange(R.id.lottery_gen_profile_range_possible, 1, 49);
        setRange(R.id.lottery_gen_profile_range_draw, 6, 8);
        RangeView draws = (RangeView) view(R.id.lottery_gen_profile_range_draw);
        // Raising the minimum to 9, above the maximum of 8, pulls the maximum up to 9. Lowering
        // the maximum to 7, below the minimum of 9, pulls the minimum down to 7. The range is then
        // set back to 6 to 8.
        setWheel((AbstractWheel) draws.findViewById(R.id.range_view_min_wheel), 9);
        assertEquals("the minimum takes the maximum along", 9, draws.getMaxValue());
        setWheel((AbstractWheel) draws.findViewById(R.id.range_view_max_wheel), 7);
        assertEquals("the maximum takes the minimum along", 7, draws.getMinValue());
        setRange(R.id.lottery_gen_profile_range_draw, 6, 8);
        click(R.id.lottery_gen_profile_extra_check);
        assertEquals(View.VISIBLE, view(R.id.lottery_gen_profile_extra_layout).getVisibility());
        setRange(R.id.lottery_gen_profile_extra_range_possible, 1, 10);
        // The extra draw count is a single wheel rather than a RangeView, so it is set directly.
        setWheel((AbstractWheel) view(R.id.lottery_gen_profile_extra_range_draw), 2);
        click(R.id.gen_profile_save);

        GenGameData saved = games().getDefaultGame();
        assertEquals("My game", saved.getName());
        assertEquals(1, saved.getMinBall());
        assertEquals(49, saved.getMaxBall());
        assertEquals(6, saved.getMinDraw());
        assertEquals(8, saved.getMaxDraw());
        assertTrue(saved.getExtraNumber());
        assertEquals(10, saved.getMaxExtraBall());
        assertEquals(2, saved.getExtraDraw());
        assertTrue(screen() instanceof GeneratorMainFragment);
    }

    @Test
    public void editingASavedGameFillsTheFormAndOverwritesIt() throws Exception {
        GenGameData game = saveGame("Quina", 80, 5, 7);
        start();
        openMenu();
        // The settings icon inside the game's menu row opens the profile form filled from the
        // saved game.
        menuRow("Quina").findViewById(R.id.menu_item_settings).performClick();
        settle();

        assertTrue(screen() instanceof ProfileFragment);
        assertEquals("Quina", ((EditText) view(R.id.lottery_gen_profile_name)).getText().toString());
        assertEquals(80, ((RangeView) view(R.id.lottery_gen_profile_range_possible)).getMaxValue());
        assertEquals(5, ((RangeView) view(R.id.lottery_gen_profile_range_draw)).getMinValue());

        ((EditText) view(R.id.lottery_gen_profile_name)).setText("Quina 2");
        setRange(R.id.lottery_gen_profile_range_draw, 5, 6);
        click(R.id.gen_profile_save);

        // Saving the renamed game overwrites the same record. There is still one game with the
        // same id, and the old name is no longer found.
        assertEquals(1, games().getGames().size());
        assertNull(games().getGame("Quina"));
        assertEquals(game.getId(), games().getGame("Quina 2").getId());
        assertEquals(6, games().getGame("Quina 2").getMaxDraw());
    }

    @Test
    public void theFreeVersionKeepsOneGame() throws Exception {
        saveGame("Quina", 80, 5, 7);
        start();
        openMenu();
        menuRow(string(R.string.lottery_gen_new_game)).performClick();
        settle();

        // With one game saved, asking for a new game shows the upgrade prompt. Declining it
        // returns to the generator without adding a game.
        assertEquals(string(R.string.lottery_gen_go_full), dialogMessage());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(screen() instanceof GeneratorMainFragment);
        assertEquals(1, games().getGames().size());
    }
}
