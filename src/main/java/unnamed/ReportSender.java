/*
 * Builds the report JSON field by field and adds each file as an object holding its name and
 * base64 content. It posts the JSON and calls onFeedbackSuccess only for a 2xx status. A JSON or
 * I/O failure, a timeout included, ends in onFeedbackError. The callback runs on the thread that
 * called send.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.FileAttachment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a feedback report to the feedback service as one JSON document (files base64 encoded) and
 * tells the callback how it went. Blocks, so it runs off the UI thread. Temporary files of the
 * report are deleted once sent.
 */
public final class ReportSender {
    public static final String URL = "https://api.feedback.example/v1/reports";

    public final FeedbackSentListener callback;
    public final Context context;

    public ReportSender(FeedbackSentListener callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void send(FeedbackReport report) {
        boolean sent;
        try {
            JSONObject json = new JSONObject()
                    .put("appId", report.appId)
                    .put("appVersion", report.appVersion)
                    .put("name", report.name)
                    .put("email", report.email)
                    .put("message", report.message)
                    .put("androidId", report.androidId);
            JSONArray attachments = new JSONArray();
            // A null attachment list sends an empty array; an attachment that cannot be read adds
            // a null entry.
            if (report.attachments != null) for (Attachment a : report.attachments) attachments.put(file(a));
            // A missing or unreadable file gives null, and JSONObject.put with null removes the
            // key, so that field is left out of the body.
            json.put("attachments", attachments)
                    .put("log", file(report.logFile))
                    .put("appLog", file(report.appLogFile))
                    .put("deviceInfo", file(report.deviceInfoFile));
            // Nothing is sent until every file has been read and encoded.
            sent = post(json.toString());
        } catch (JSONException | IOException e) {
            Slog.d("ReportSender", "report not sent: " + e);
            sent = false;
        }
        // Temporary report files are deleted only after a successful send, so a failed send leaves
        // them in place. Files that are not temporary are never deleted here.
        if (sent) {
            for (FileAttachment f : new FileAttachment[]{report.logFile, report.appLogFile, report.deviceInfoFile}) {
                if (f != null && f.isTemporaryFile()) new File(f.getPath()).delete();
            }
            callback.onFeedbackSuccess();
        } else {
            callback.onFeedbackError();
        }
    }

    /**
     * Name and base64 content of a file; null when there is no attachment or it cannot be read
     * (the log file exists only once something was logged).
     */
    private JSONObject file(Attachment attachment) throws JSONException {
        if (attachment == null) return null;
        try (InputStream in = attachment.open(context)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB blocks until read returns no bytes.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new JSONObject().put("name", attachment.getName())
                    .put("content", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // A read failure drops only this file, not the whole report.
            return null;
        }
    }

    private boolean post(String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
        try {
            // Allows 15 s to connect and 15 s of waiting per read; a timeout throws, and send then
            // counts the report as not sent.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The output stream is closed, finishing the body, before the status code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // For example, 201 counts as sent, while 302 or 500 do not.
            return code >= 200 && code < 300;
        } finally {
            // The connection is released whether the post succeeded or threw.
            connection.disconnect();
        }
    }
}
