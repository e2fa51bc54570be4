package com.lanronex.baselottery.application.sqlite;

/**
 * Static, public class that stores the original values for
 * the server connection and the predefined games
 */
public final class OriginalValue {

	/* First default server to be used */
	public static final String DEFAULT_URL = "api.lottery-app.example";

	/* Default games to be loaded */
    public static final String DEFAULT_PREDEFINED_GAMES =
        "{\"countries\":[{" +
        "\"name\":\"Brasil\",\"games\":[{" +
        "\"name\":\"Dupla-Sena\",\"minBall\":1,\"maxBall\":50,\"minDraw\":6,\"maxDraw\":15,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Loto-Facil\",\"minBall\":1,\"maxBall\":25,\"minDraw\":15,\"maxDraw\":18,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"LotoMania\",\"minBall\":0,\"maxBall\":99,\"minDraw\":20,\"maxDraw\":50,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Mega-Sena\",\"minBall\":1,\"maxBall\":60,\"minDraw\":6,\"maxDraw\":15,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Quina\",\"minBall\":1,\"maxBall\":80,\"minDraw\":5,\"maxDraw\":7,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Timemania\",\"minBall\":1,\"maxBall\":80,\"minDraw\":10,\"maxDraw\":10,\"extraNumber\":false" +
            ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0}]" +
        "},{" +
        "\"name\":\"United Kingdom\",\"games\":[{" +
        "\"name\":\"EuroMillions\",\"minBall\":1,\"maxBall\":50,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":true" +
        ",\"minExtraBall\":1,\"maxExtraBall\":12,\"extraDraw\":2},{" +
        "\"name\":\"Lotto\",\"minBall\":1,\"maxBall\":49,\"minDraw\":6,\"maxDraw\":6,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Lotto HotPicks\",\"minBall\":1,\"maxBall\":49,\"minDraw\":1,\"maxDraw\":5,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"The Health Lottery\",\"minBall\":1,\"maxBall\":50,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":false" +
        ",\"minExtraBall\":0,\"maxExtraBall\":0,\"extraDraw\":0},{" +
        "\"name\":\"Thunderball\",\"minBall\":1,\"maxBall\":39,\"minDraw\":5,\"maxDraw\":5,\"extraNumber\":true" +
        ",\"minExtraBall\":1,\"maxExtraBall\":14,\"extraDraw\":1}" +
            "]" +
        "}]}";
}
