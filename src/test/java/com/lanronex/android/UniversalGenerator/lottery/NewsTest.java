/*
 * Tests announcements fetched from the test server. The generator screen shows an unread count,
 * and the news popup lists the announcements. Accepting an announcement's dialog marks it read and
 * lowers the count, including when the dialog is accepted after the activity is recreated.
 */
package com.lanronex.android.UniversalGenerator.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.android.UniversalGenerator.R;
import com.lanronex.baselottery.application.containers.AnnouncementData;
import com.lanronex.baselottery.application.sqlite.AnnouncementSettings;

import org.junit.Test;

/** News from the server. */
public class NewsTest extends AppTest {

    @Test
    public void newsIsFetchedCountedShownAndMarkedRead() throws Exception {
        server.addAnnouncement("Old", "Seen already", null);
        // This announcement is stored as read with id 1 before start. After the fetch the test
        // expects three stored announcements and a count of 2, so this one must not count as new.
        AnnouncementData seen = new AnnouncementData();
        seen.setId(1);
        seen.setTitle("Old");
        seen.setNews("Seen already");
        seen.setAsRead();
        AnnouncementSettings.getInstance(context()).updateAnnouncement(seen);
        server.addAnnouncement("New draw", "A new game is out", null);
        server.addAnnouncement("Tip", "Exclude numbers you never want", null);
        saveGame("Mega", 60, 6, 6);
        start();

        waitFor(() -> view(R.id.news_quantity).getVisibility() == View.VISIBLE);
        assertEquals("2", text(R.id.news_number_items));
        assertEquals(3, AnnouncementSettings.getInstance(activity).getAllAnnouncements().size());

        click(R.id.gen_filters_news);
        assertEquals(View.VISIBLE, view(R.id.gen_filter_news_popup).getVisibility());
        ListView news = (ListView) view(R.id.announcement_listview);
        // Row 0 must be "Tip", the last announcement added, as the dialog title then confirms.
        assertEquals(3, news.getAdapter().getCount());
        news.getAdapter().getView(0, null, news).performClick();
        settle();

        AlertDialog announcer = dialog();
        assertEquals("Tip", ((TextView) announcer.findViewById(R.id.announcement_title)).getText().toString());
        announcer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // Accepting the dialog lowers the count from 2 to 1, and the first stored announcement
        // must report wasRead.
        assertEquals("1", text(R.id.news_number_items));
        assertTrue(AnnouncementSettings.getInstance(activity).getAllAnnouncements().get(0).wasRead());
    }

    @Test
    public void anAnnouncementReadAfterTheScreenIsMadeAnewCountsOnTheNewScreen() throws Exception {
        server.addAnnouncement("New draw", "A new game is out", null);
        server.addAnnouncement("Tip", "Exclude numbers you never want", null);
        saveGame("Mega", 60, 6, 6);
        start();
        waitFor(() -> view(R.id.news_quantity).getVisibility() == View.VISIBLE);
        click(R.id.gen_filters_news);
        ListView news = (ListView) view(R.id.announcement_listview);
        news.getAdapter().getView(0, null, news).performClick();
        settle();

        // recreate builds a new activity instance, so the field is refreshed. The new screen must
        // first show 2, and accepting the dialog then left open must bring that screen down to 1.
        controller.recreate();
        activity = controller.get();
        waitFor(() -> "2".equals(text(R.id.news_number_items)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("1", text(R.id.news_number_items));
    }
}
