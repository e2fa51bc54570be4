/*
 * RestFacade is one shared instance, and getError() is read right after each call, so every code
 * is checked against the call it belongs to. Feedback with an empty first field is refused with
 * HTTP_GENERAL_ERROR. Once the server stops, getPredefinedGames returns null with
 * HTTP_NO_CONNECTION.
 */
package com.lanronex.baselottery.application.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronex.android.UniversalGenerator.lottery.AppTest;
import com.lanronex.baselottery.application.AppDefines;
import com.lanronex.baselottery.application.containers.FeedbackData;

import org.junit.Test;

/** RestFacade's answers and error codes against the stand-in server. */
public class RestFacadeTest extends AppTest {

    @Test
    public void anErrorAnswerAndAnUnreachableServerGiveTheirCodes() {
        RestFacade rest = RestFacade.getInstance();

        assertTrue(rest.sendFeedback(context(), new FeedbackData("me@example.com", "Hi", "Good", "App", "UK")));
        assertEquals(AppDefines.HTTP_NO_ERROR, rest.getError());

        assertFalse(rest.sendFeedback(context(), new FeedbackData("", "Hi", "Good", "App", "UK")));
        assertEquals(AppDefines.HTTP_GENERAL_ERROR, rest.getError());

        server.stop();
        assertNull(rest.getPredefinedGames(context()));
        assertEquals(AppDefines.HTTP_NO_CONNECTION, rest.getError());
    }
}
