/*
 * Holds only compile-time int constants and has no behaviour of its own. Nested class a_2 groups
 * single int values, and nested class b groups two six-entry int arrays with small index constants
 * named after them. Nothing in this file reads any of these values, so they matter only through
 * code that refers to the fields by name.
 */
package android.support.resources;

public final class a {

    /**
     * Every value here is distinct, and the fields are listed in increasing order of value, so a
     * new entry should keep both properties to avoid two names sharing one number.
     */
    public static final class a_2 {
        public static final int action_container = 2131165207;
        public static final int action_divider = 2131165209;
        public static final int action_image = 2131165210;
        public static final int action_text = 2131165216;
        public static final int actions = 2131165217;
        public static final int async = 2131165226;
        public static final int blocking = 2131165229;
        public static final int chronometer = 2131165241;
        public static final int forever = 2131165262;
        public static final int icon = 2131165269;
        public static final int icon_group = 2131165270;
        public static final int info = 2131165274;
        public static final int italic = 2131165275;
        public static final int line1 = 2131165286;
        public static final int line3 = 2131165287;
        public static final int normal = 2131165296;
        public static final int notification_background = 2131165297;
        public static final int notification_main_column = 2131165298;
        public static final int notification_main_column_container = 2131165299;
        public static final int right_icon = 2131165305;
        public static final int right_side = 2131165306;
        public static final int tag_transition_group = 2131165338;
        public static final int text = 2131165339;
        public static final int text2 = 2131165340;
        public static final int time = 2131165343;
        public static final int title = 2131165344;
    }

    /**
     * Pairs each six-entry array with index constants into it: the FontFamily_* constants run 0 to
     * 5 across FontFamily, and the FontFamilyFont_* constants run 0 to 5 across FontFamilyFont.
     */
    public static final class b {
        public static final int[] FontFamily = new int[]{2130837622, 2130837623, 2130837624, 2130837625, 2130837626, 2130837627};
        public static final int FontFamilyFont_android_font = 0;
        /**
         * The android_* indices are not in declaration order: fontWeight is 1 and fontStyle is 2,
         * so the entry named for style is FontFamilyFont[2].
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        /**
         * The array is in ascending order; its first three entries are reached by the android_*
         * indices 0 to 2, and its last three by the unprefixed indices 3 to 5.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837620, 2130837628, 2130837629};
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
