package app.shortcuts;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Names and encoding of the stored report event files.
 */
public final class EventFiles {
    public static final Charset charset = StandardCharsets.UTF_8;

    private EventFiles() {
    }
}
