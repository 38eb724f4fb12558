package app.shortcuts;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Builder of the app's protobuf lite messages; the kind names the message, 2 for
 * {@link TextPairMessage}, the only one here.
 */
public final class GeneratedBuilder extends GeneratedMessageLite.Builder<TextPairMessage, GeneratedBuilder> {
    public final int kind;

    public GeneratedBuilder(int kind) {
        super(TextPairMessage.getDefaultInstance());
        this.kind = kind;
    }
}
