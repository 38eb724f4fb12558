package app.shortcuts;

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
    public final Object dynamicMethod(int i2, Object obj, Object obj2) {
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
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }

}
