package az.sanalpult.agent;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher_background = 2131165328;
        public static int ic_launcher_foreground = 2131165329;
        private drawable() {}
    }

    public static final class id {
        public static int accessibilityButton = 2131230735;
        public static int accessibilityStatus = 2131230736;
        public static int imeButton = 2131230943;
        public static int pinText = 2131231074;
        public static int startButton = 2131231142;
        public static int status = 2131231148;
        public static int stopButton = 2131231150;
        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        private mipmap() {}
    }

    public static final class string {
        public static int accessibility_desc = 2131689499;
        public static int accessibility_perm = 2131689500;
        public static int app_name = 2131689502;
        public static int app_subtitle = 2131689503;
        public static int disabled = 2131689522;
        public static int enabled = 2131689523;
        public static int ime_label = 2131689531;
        public static int ime_perm = 2131689532;
        public static int open = 2131689634;
        public static int permissions_title = 2131689640;
        public static int pin_label = 2131689641;
        public static int security_note = 2131689646;
        public static int start_sharing = 2131689649;
        public static int status_idle = 2131689651;
        public static int status_projection_denied = 2131689652;
        public static int status_running = 2131689653;
        public static int status_stopped = 2131689654;
        public static int stop_sharing = 2131689655;
        private string() {}
    }

    public static final class style {
        public static int Theme_SanalPult = 2131755636;
        private style() {}
    }

    public static final class xml {
        public static int accessibility_config = 2131886080;
        public static int ime_config = 2131886081;
        private xml() {}
    }
}
