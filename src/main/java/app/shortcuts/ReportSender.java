/*
 * Persists one error report as a JSON event file per call. persistEvent builds the JSON first,
 * then makes the session folder on demand. It writes the text into the underscored file and
 * renames that file to its final name. Any IO or JSON failure is logged and the event is dropped.
 */
package app.shortcuts;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes report events as JSON files named event&lt;number&gt; in their session's folder. A file
 * is written under its name with "_" added, then renamed, so EventFileFilter only sees whole ones.
 */
public final class ReportSender {
    public final File root;
    /**
     * Shared by every session of this sender and counted from 0 for each instance.
     */
    private final AtomicInteger sequence = new AtomicInteger();

    public ReportSender(File root) {
        this.root = root;
    }

    public void persistEvent(Throwable throwable, Thread thread, String sessionId, String type,
                             long timeSeconds, boolean fatal) {
        final File dir = new File(root, sessionId);
        // Zero-padded to ten digits so names sort in order: sequence 42 gives event0000000042.
        final String name = String.format(Locale.US, "event%010d", sequence.getAndIncrement());
        final File part = new File(dir, name + "_");
        try {
            final JSONObject event = new JSONObject()
                    .put("timestamp", timeSeconds)
                    .put("type", type)
                    .put("fatal", fatal)
                    .put("thread", thread.getName())
                    .put("exception", throwable.getClass().getName())
                    .put("message", throwable.getMessage())
                    .put("stacktrace", Log.getStackTraceString(throwable));
            // The folder is only made when missing; a failed mkdirs aborts before any file is
            // written.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot make " + dir);
            }
            try (Writer out = new OutputStreamWriter(new FileOutputStream(part), StandardCharsets.UTF_8)) {
                out.write(event.toString());
            }
            // On failure the written file stays behind under its underscored name.
            if (!part.renameTo(new File(dir, name))) {
                throw new IOException("Cannot rename " + part);
            }
        } catch (IOException | JSONException e) {
            Log.e("Launcher", "Could not store the report event", e);
        }
    }
}
