package app.shortcuts;

import java.io.Reader;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link ValueReader} that also matches object names against a fixed set of options.
 */
public class JsonReader extends ValueReader {

    public JsonReader(Reader in) {
        super(in);
    }

    public JsonReader(String json) {
        super(json);
    }

    /** Reads the next name and gives its index in the options, or -1 for a name not among them. */
    public int selectName(Options options) {
        return options.names.indexOf(nextName());
    }

    /** Names whose positions are their option indexes. */
    public static final class Options {
        public final List<String> names;

        private Options(List<String> names) {
            this.names = names;
        }

        public static Options of(String... names) {
            return new Options(Arrays.asList(names.clone()));
        }
    }
}
