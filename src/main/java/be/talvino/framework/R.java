package be.talvino.framework;

public final class R {
    public static final class drawable {
        public static final int ic_action_search = 2130837660;
        public static final int ic_launcher = 2130837664;
    }

    public static final class string {
        public static final int app_name = 2131230754;
    }

    public static final class style {
        public static final int AppTheme = 2131492953;
    }
}
