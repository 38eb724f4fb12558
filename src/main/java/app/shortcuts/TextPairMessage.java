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

    // Shrunk message dispatch: the method index picks what to build or return
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object obj, Object obj2) {
        int i2 = method.ordinal() + 1;
        int i3 = i2 - 1;
        if (i3 != 0) {
            if (i3 != 2) {
                if (i3 != 3) {
                    if (i3 != 4) {
                        if (i3 != 5) {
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
