package com.teltavel;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * On click, this listener notifies and then dismisses the dialog, without starting any activity.
 */
public class dlg$2 implements View.OnClickListener {
    // Values for guard checks that do not change the result.
    private static int[] notifyGuards = {29441400};
    private static int[] clickGuards = {98609747, 13504116};
    private static int[] decodeGuards = {77886017, 5844202, 91951650, 49753363};
    private static int[] dismissGuards = {10081550};
    final Context val$context;
    final Dialog val$dialog;

    dlg$2(Context context, Dialog dialog) {
        this.val$context = context;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        int guard;
        // The body runs at least once. With the stored guard, bit 26 is set and absent from the
        // mask, so the loop exits after one pass.
        do {
            notifyDialog(contextOf(this));
            guard = clickGuards[0];
        } while (guard >= 0 && (guard & (0x4c530b ^ guard)) == 0);
        // The dismiss comes after the notify, matching the order in the other button.
        dismissDialog(dialogOf(this));
        int secondGuard = clickGuards[1];
        if (secondGuard >= 0) {
            int result;
            do {
                result = secondGuard % (0x694a46 ^ secondGuard);
                secondGuard = 2542146;
            } while (result != 2542146);
            return;
        }
    }

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    public static char[] toChars(String text) {
        return text.toCharArray();
    }

    public static StringBuilder appendFourth(StringBuilder builder, char ch) {
        return builder.append(ch);
    }

    public static StringBuilder appendFirst(StringBuilder builder, char ch) {
        return builder.append(ch);
    }

    public static StringBuilder appendSecond(StringBuilder builder, char ch) {
        return builder.append(ch);
    }

    public static StringBuilder appendThird(StringBuilder builder, char ch) {
        return builder.append(ch);
    }

    public static String builderToString(StringBuilder builder) {
        return builder.toString();
    }

    public static Context contextOf(dlg$2 listener) {
        return listener.val$context;
    }

    public static void notifyDialog(Context context) {
        // The context passes to dlg. The check after it changes nothing.
        dlg.access$000(context);
        int guard = notifyGuards[0];
        if (guard >= 0 && guard % (0x218a7e1 ^ guard) == 29441400) {}
    }

    public static Dialog dialogOf(dlg$2 listener) {
        return listener.val$dialog;
    }

    public static void dismissDialog(Dialog dialog) {
        int guard;
        // The body runs once. The guard has bit 23 set and the mask does not, so the condition is
        // false.
        do {
            dialog.dismiss();
            guard = dismissGuards[0];
        } while (guard >= 0 && (guard & (0x53c0065 ^ guard)) == 0);
    }

    // XORs each byte of the value with a fixed mask.
    private static int maskBytes(int value) {
        int[] bytes = new int[4];
        bytes[3] = value >> 24 & 0xff;
        bytes[2] = value >> 16 & 0xff;
        bytes[1] = value >> 8 & 0xff;
        bytes[0] = value & 0xff;
        for (int i = 0; i < bytes.length; i++) {
            // Only the low byte 0xcf of the mask survives the & 0xff. For example, value 0 gives
            // 0xcfcfcfcf.
            bytes[i] ^= 0xff51cecf;
        }
        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    // Undoes the per-position character mask.
    private static String decode(String text) {
        StringBuilder builder = newBuilder();
        char[] chars = toChars(text);
        for (int i = 0; i < chars.length; i++) {
            // The masks match by position mod 4. Only the low 16 bits apply, so 0x512626d1 acts as
            // 0x26d1.
            switch (i % 4) {
                case 0:
                    {
                        appendFirst(builder, (char) (chars[i] ^ 0x37400));
                        int guard = decodeGuards[1];
                        break;
                    }
                case 1:
                    {
                        appendSecond(builder, (char) (chars[i] ^ 0x582c37c1));
                        int guard = decodeGuards[2];
                        if (guard >= 0) {
                            while (guard % (0x33be866 ^ guard) <= 0) {}
                        }
                        break;
                    }
                case 2:
                    {
                        appendThird(builder, (char) (chars[i] ^ 0x512626d1));
                        int guard = decodeGuards[3];
                        if (guard >= 0 && guard % (0x5f577c0 ^ guard) == 49753363) {}
                        break;
                    }
                default:
                    {
                        // Every fourth char is inverted. For example, 0x0000 becomes 0xFFFF.
                        appendFourth(builder, (char) ~chars[i]);
                        int guard = decodeGuards[0];
                        if (guard >= 0) {
                            while (guard % (0x16cc04d ^ guard) <= 0) {}
                        }
                        break;
                    }
            }
        }
        return builderToString(builder);
    }
}
