package com.teltavel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import dralalio.launcher.R;

/**
 * The dialog shown at start until the user answers it: a message and two buttons. Each button
 * records the answer for the context (see {@link #markAnswered}); the first then opens its link.
 */
public class dlg {
    static final String PREFERENCES = "com.teltavel.dlg";
    static final String KEY_ANSWERED = "answered";

    /** Shows the dialog on the given activity context unless it was answered before. */
    public static Dialog show(Context context) {
        if (answered(context)) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.teltavel_dialog);
        dialog.findViewById(R.id.dlg_button_open).setOnClickListener(new OpenButtonListener(context, dialog));
        dialog.findViewById(R.id.dlg_button_close).setOnClickListener(new CloseButtonListener(context, dialog));
        dialog.show();
        return dialog;
    }

    public static boolean answered(Context context) {
        return preferences(context).getBoolean(KEY_ANSWERED, false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Records that the dialog was answered, so it is not shown again. */
    static void markAnswered(Context context) {
        preferences(context).edit().putBoolean(KEY_ANSWERED, true).apply();
    }

    /**
     * On click, this listener notifies, then starts an activity built from masked text, then dismisses
     * the dialog.
     */
    public static class OpenButtonListener implements View.OnClickListener {
        // Values for guard checks that do not change the result.
        private static int[] clickGuards = {93826568, 5887041, 77675330};
        private static int[] dismissGuards = {13507414};
        private static int[] notifyGuards = {97397516};
        private static int[] launchGuards = {91632389};
        private static int[] decodeGuards = {4824982, 90581406, 11694213, 54705699};
        // Masked text, read back through unmask() and decode().
        private static short[] masked = {-32284, -1747, 3707, 29909, -32257, -1693, 3616, 29834, -32264, -1673, 3682, 29888,
                -32349, -1740, 3680, 29889, -32301, -1736, 3711, 29909, -32257, -1747, 3680, 29911, -32279, -30817, -187,
                2073, 29349, -30831, -190, 2073, 29433, -30825, -187, 2057, 29362, -30832, -161, 2131, 29366, -30819, -161,
                2068, 29368, -30832, -251, 2091, 29342, -30789, -132};
        /**
         * The same captured context serves the notify call and startActivity.
         */
        final Context context;
        final Dialog dialog;

        OpenButtonListener(Context context, Dialog dialog) {
            this.context = context;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // This runs before the launch, so it happens even when startActivity throws.
            notifyDialog(contextOf(this));
            int guard = clickGuards[0];
            if (guard >= 0) {
                int result;
                do {
                    result = guard & (0x110e962 ^ guard);
                    guard = 75957768;
                } while (result != 75957768);
            }
            Context context = launchContextOf(this);
            // The URI text is masked entries 0 to 25 XORed with -29862 and then position-decoded. The
            // action text is entries 25 to 51. The two ranges meet at 25 and together cover all 51
            // entries.
            Uri uri = parseUri(internUri(decodeUri(unmaskUri(0, 25, -29862))));
            String action = internAction(decodeAction(unmaskAction(25, 51, -29400)));
            // If startActivity throws, for example when no activity matches, the exception leaves
            // onClick and the dismiss below never runs.
            launch(context, new Intent(action, uri));
            int secondGuard = clickGuards[1];
            if (secondGuard >= 0) {
                while (secondGuard % (0x150c917 ^ secondGuard) <= 0) {}
            }
            // The dismiss comes after the launch, so the dialog stays until the activity has been
            // requested.
            dismissDialog(dialogOf(this));
            int thirdGuard = clickGuards[2];
            if (thirdGuard >= 0) {
                while (thirdGuard % (0x25c245f ^ thirdGuard) <= 0) {}
            }
        }

        // XORs the entries masked[start..end) with the key.
        private static String unmask(int start, int end, int key) {
            // start must not exceed end, and end must not exceed masked.length. Otherwise the array
            // allocation or the read throws.
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                // Each short is sign-extended before the XOR, and the char cast keeps the low 16 bits.
                // For example, entry -2 with key 1 gives -1, which becomes 0xFFFF.
                chars[i] = (char) (masked[start + i] ^ key);
            }
            return newString(chars);
        }

        public static String newString(char[] chars) {
            return new String(chars);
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

        public static Context contextOf(OpenButtonListener listener) {
            return listener.context;
        }

        // XORs each byte of the value with a fixed mask.
        private static int maskBytes(int value) {
            // Bytes are taken low to high, so bytes[0] is the least significant.
            int[] bytes = new int[4];
            bytes[3] = value >> 24 & 0xff;
            bytes[2] = value >> 16 & 0xff;
            bytes[1] = value >> 8 & 0xff;
            bytes[0] = value & 0xff;
            for (int i = 0; i < bytes.length; i++) {
                // Only the low byte of the mask survives the later & 0xff. For example, value 0 gives
                // 0xe5e5e5e5.
                bytes[i] ^= 0x98a81fe5;
            }
            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
        }

        // Undoes the per-position character mask.
        private static String decode(String text) {
            StringBuilder builder = newBuilder();
            char[] chars = toChars(text);
            for (int i = 0; i < chars.length; i++) {
                // The mask depends on position mod 4. The char cast keeps only the low 16 bits of each
                // int mask, so 0x59ec7203 acts as 0x7203.
                switch (i % 4) {
                    case 0:
                        {
                            appendFirst(builder, (char) (chars[i] ^ 0x50ad6));
                            int guard = decodeGuards[1];
                            if (guard >= 0) {
                                while ((guard & (0x47de0dd ^ guard)) <= 0) {}
                            }
                            break;
                        }
                    case 1:
                        {
                            appendSecond(builder, (char) (chars[i] ^ 0x59ec7203));
                            int guard = decodeGuards[2];
                            if (guard >= 0) {
                                while ((guard & (0x270dd46 ^ guard)) <= 0) {}
                            }
                            break;
                        }
                    case 2:
                        {
                            appendThird(builder, (char) (chars[i] ^ 0xe0078555));
                            int guard = decodeGuards[3];
                            break;
                        }
                    default:
                        {
                            // Every fourth char is inverted instead of XORed. For example, 0x0041
                            // becomes 0xFFBE.
                            appendFourth(builder, (char) ~chars[i]);
                            int guard = decodeGuards[0];
                            if (guard >= 0) {
                                while ((guard & (0x5199a8 ^ guard)) <= 0) {}
                            }
                            break;
                        }
                }
            }
            return builderToString(builder);
        }

        public static void notifyDialog(Context context) {
            // The context passes to dlg before the guard check runs.
            markAnswered(context);
            int guard = notifyGuards[0];
            if (guard >= 0) {
                while ((guard & (0x4183af4 ^ guard)) <= 0) {}
            }
        }

        public static Context launchContextOf(OpenButtonListener listener) {
            return listener.context;
        }

        public static String unmaskUri(int start, int end, int key) {
            return unmask(start, end, key);
        }

        public static String decodeUri(String text) {
            return decode(text);
        }

        /**
         * intern() returns one shared instance for equal text.
         */
        public static String internUri(String text) {
            return text.intern();
        }

        public static Uri parseUri(String text) {
            return Uri.parse(text);
        }

        public static String unmaskAction(int start, int end, int key) {
            return unmask(start, end, key);
        }

        public static String decodeAction(String text) {
            return decode(text);
        }

        public static String internAction(String text) {
            return text.intern();
        }

        public static void launch(Context context, Intent intent) {
            context.startActivity(intent);
            int guard = launchGuards[0];
            if (guard >= 0) {
                while (guard % (0x4ac1f24 ^ guard) <= 0) {}
            }
        }

        public static Dialog dialogOf(OpenButtonListener listener) {
            return listener.dialog;
        }

        public static void dismissDialog(Dialog dialog) {
            // The dialog is dismissed before the guard is read.
            dialog.dismiss();
            int guard = dismissGuards[0];
            if (guard >= 0) {
                int result;
                do {
                    result = guard % (0x2e083d9 ^ guard);
                    guard = 13507414;
                } while (result != 13507414);
                return;
            }
        }
    }

    /**
     * On click, this listener notifies and then dismisses the dialog, without starting any activity.
     */
    public static class CloseButtonListener implements View.OnClickListener {
        // Values for guard checks that do not change the result.
        private static int[] notifyGuards = {29441400};
        private static int[] clickGuards = {98609747, 13504116};
        private static int[] decodeGuards = {77886017, 5844202, 91951650, 49753363};
        private static int[] dismissGuards = {10081550};
        final Context context;
        final Dialog dialog;

        CloseButtonListener(Context context, Dialog dialog) {
            this.context = context;
            this.dialog = dialog;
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

        public static Context contextOf(CloseButtonListener listener) {
            return listener.context;
        }

        public static void notifyDialog(Context context) {
            // The context passes to dlg. The check after it changes nothing.
            markAnswered(context);
            int guard = notifyGuards[0];
            if (guard >= 0 && guard % (0x218a7e1 ^ guard) == 29441400) {}
        }

        public static Dialog dialogOf(CloseButtonListener listener) {
            return listener.dialog;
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
}
