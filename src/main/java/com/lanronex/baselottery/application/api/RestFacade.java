/*
 * Every public call goes through request(), which builds an http URL from BaseSettings, sends any
 * body as UTF-8 JSON through Gson and parses a 200 answer into the given class. Failures are not
 * thrown: request() returns null and stores the reason in error_, which it resets first. error_ is
 * one field of a shared singleton, so getError() only describes the caller's own call when read
 * right after it; a later call from any thread overwrites it.
 */
package com.lanronex.baselottery.application.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanronex.baselottery.application.AppDefines;
import com.lanronex.baselottery.application.api.request.AnnouncerRequest;
import com.lanronex.baselottery.application.api.response.PreDefinedGameResponse;
import com.lanronex.baselottery.application.containers.AnnouncementBatchData;
import com.lanronex.baselottery.application.containers.FeedbackData;
import com.lanronex.baselottery.application.containers.SendEmailData;
import com.lanronex.baselottery.application.sqlite.BaseSettings;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Talks JSON to the application's server (BaseSettings' server location and port).
 * After each call getError() tells how it went (AppDefines.HTTP_*).
 */
public class RestFacade {
    /**
     * Milliseconds, applied separately to the connect and to each read.
     */
    private static final int TIMEOUT = 15000;

    private static RestFacade instance_ = null;

    private int error_ = AppDefines.HTTP_NO_ERROR;
    private Gson gson_ = new Gson();

    public static synchronized RestFacade getInstance() {
        if (instance_ == null) {
            instance_ = new RestFacade();
        }
        return instance_;
    }

    public int getError() {
        return error_;
    }

    public PreDefinedGameResponse getPredefinedGames(Context context) {
        return request(context, "GET", "/predefined", null, PreDefinedGameResponse.class);
    }

    public AnnouncementBatchData getMessagesForAnnouncement(Context context, AnnouncerRequest request) {
        return request(context, "POST", "/announcements", request, AnnouncementBatchData.class);
    }

    /**
     * True only when the server answered 200 and the response stream was opened; no body is parsed
     * because the answer class is null.
     */
    public boolean sendFeedback(Context context, FeedbackData data) {
        request(context, "POST", "/feedback", data, null);
        return error_ == AppDefines.HTTP_NO_ERROR;
    }

    public void sendEmailWithResults(Context context, SendEmailData data) {
        request(context, "POST", "/email", data, null);
    }

    /**
     * Synchronized on the singleton, so requests run one at a time and a slow one holds the others
     * back.
     */
    private synchronized <T> T request(Context context, String method, String path, Object body, Class<T> answer) {
        error_ = AppDefines.HTTP_NO_ERROR;
        HttpURLConnection connection = null;
        try {
            BaseSettings settings = BaseSettings.getInstance(context);
            URL url = new URL("http", settings.getServerLocation(), settings.getServerPort(), path);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                gson_.toJson(body, writer);
                writer.close();
            }
            // Any status other than 200, including other 2xx codes, counts as a general error, and
            // the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error_ = AppDefines.HTTP_GENERAL_ERROR;
                return null;
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            // With a null answer class the stream is still opened and closed but not parsed, so
            // those calls get null even on success.
            T result = answer == null ? null : gson_.fromJson(reader, answer);
            reader.close();
            return result;
        } catch (SocketTimeoutException e) {
            error_ = AppDefines.HTTP_CONNECTION_TIMEOUT;
        } catch (UnknownHostException | ConnectException e) {
            error_ = AppDefines.HTTP_NO_CONNECTION;
        } catch (IOException | JsonParseException e) {
            error_ = AppDefines.HTTP_GENERAL_ERROR;
        } finally {
            // connection stays null when something failed before openConnection, so there is
            // nothing to disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }
}
