/*
 * Runs the activity with the large-port qualifier, which BaseSettings must report as a tablet, and
 * checks which fragment each container holds and the layout weights of the list and panel areas.
 * weight() casts to LinearLayout.LayoutParams, so both views must sit in a LinearLayout or the
 * cast throws.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.android.UniversalGenerator.lottery.fragments.ProfileFragment;
import com.lanronex.baselottery.application.fragments.AnnouncementFragment;
import com.lanronex.baselottery.application.fragments.GeneratorMainFragment;
import com.lanronex.baselottery.application.fragments.HelpFragment;
import com.lanronex.baselottery.application.sqlite.BaseSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The tablet layout. */
@Config(qualifiers = "large-port")
public class TabletTest extends AppTest {

    private float weight(int id) {
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
    }

    @Test
    public void screensTakeTheirPlacesAndWidthsFollowTheOrientation() throws Exception {
        start();
        assertTrue(BaseSettings.getInstance(activity).isTablet());
        // With no saved game the profile opens in the popup, and the list and panel share the
        // width equally at weight 1 each.
        assertTrue(screen(R.id.main_popup_fragment) instanceof ProfileFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_popup).getVisibility());
        assertEquals(1f, weight(R.id.main_list), 0);
        assertEquals(1f, weight(R.id.main_panel), 0);

        saveGame("Mega", 60, 6, 6);
        // A second start() after saving a game puts the generator in the list area and Help in the
        // panel, with the popup hidden.
        start();
        assertTrue(screen(R.id.main_list) instanceof GeneratorMainFragment);
        assertTrue(screen(R.id.main_panel) instanceof HelpFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.main_popup).getVisibility());

        click(R.id.gen_filters_news);
        assertTrue(screen(R.id.main_popup_fragment) instanceof AnnouncementFragment);

        // Both the resource qualifiers and the Configuration passed to the activity switch to
        // landscape, so resources and configuration agree; landscape gives the list and panel
        // weights of 0.2 and 0.6.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertEquals(0.2f, weight(R.id.main_list), 0.001);
        assertEquals(0.6f, weight(R.id.main_panel), 0.001);
    }
}
