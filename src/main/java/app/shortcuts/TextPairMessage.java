package app.shortcuts;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextPairMessage extends GeneratedMessageLite<TextPairMessage, GeneratedBuilder> implements MessageLiteOrBuilder {

    private static final TextPairMessage defaultInstance;
    private int bitField0;
    private String firstText = "";
    private String secondText = "";

    static {
        TextPairMessage textPairMessage = new TextPairMessage();
        defaultInstance = textPairMessage;
        GeneratedMessageLite.registerDefaultInstance(TextPairMessage.class, textPairMessage);
    }

    public static TextPairMessage getDefaultInstance() {
        return defaultInstance;
    }

    public final String getSecondText() {
        return this.secondText;
    }

    public final String getFirstText() {
        return this.firstText;
    }

    // The method's ordinal picks what to build or return
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int ordinal = method.ordinal();
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            return null;
                        }
                        return defaultInstance;
                    }
                    return new GeneratedBuilder(2);
                }
                return new TextPairMessage();
            }
            return newMessageInfo(defaultInstance, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u1008\u0000\u0002\u1008\u0001", new Object[]{"bitField0", "firstText", "secondText"});
        }
        return (byte) 1;
    }

}
