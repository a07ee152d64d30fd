package com.dralerio.aura.theme.base;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int file_paths = 2131558400;
        public static final int network_security_config = 2131558401;
        public static final int theme_info = 2131558402;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AdsAttrs = new int[] { 2130837538, 2130837539, 2130837540 };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] Icons = new int[] { 2130837651, 2130837654, 2130837655 };
        public static final int Icons_icon = 0;
        public static final int Icons_icon_name = 1;
        public static final int Icons_icon_type = 2;

        public static final int[] LoadingImageView = new int[] { 2130837580, 2130837658, 2130837659 };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;

        public static final int[] ThemeConfigs = new int[] { 2130837597, 2130837598, 2130837599 };
        public static final int ThemeConfigs_config_drawable = 0;
        public static final int ThemeConfigs_config_name = 1;
        public static final int ThemeConfigs_config_value = 2;

        public static final int[] ThemeInfo = new int[] { 2130837550, 2130837657, 2130837753, 2130837795, 2130837822, 2130837850, 2130837851, 2130837852 };
        public static final int ThemeInfo_author = 0;
        public static final int ThemeInfo_id = 1;
        public static final int ThemeInfo_name = 2;
        public static final int ThemeInfo_src = 3;
        public static final int ThemeInfo_themeVersion = 4;
        public static final int ThemeInfo_uptime = 5;
        public static final int ThemeInfo_version = 6;
        public static final int ThemeInfo_versionName = 7;
    }

    public static final class style {
        private style() {}

        public static final int Theme_IAPTheme = 2131427614;
    }

    public static final class string {
        private string() {}

        public static final int accept = 2131361823;
        public static final int app_name = 2131361824;
        public static final int app_version_name = 2131361825;
        public static final int auth_google_play_services_client_facebook_display_name = 2131361826;
        public static final int auth_google_play_services_client_google_display_name = 2131361827;
        public static final int common_google_play_services_unknown_issue = 2131361828;
        public static final int create_calendar_message = 2131361829;
        public static final int create_calendar_title = 2131361830;
        public static final int decline = 2131361831;
        public static final int store_picture_message = 2131361854;
        public static final int store_picture_title = 2131361855;
        public static final int theme_author = 2131361858;
        public static final int theme_id;
        public static final int theme_title = 2131361884;

        static {
            theme_id = 2131361878;
        }
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 2131230724;
    }

    public static final class id {
        private id() {}

        public static final int adjust_height = 2131165222;
        public static final int adjust_width = 2131165223;
        public static final int none = 2131165302;
        public static final int normal = 2131165303;
        public static final int standard = 2131165353;
        public static final int wrap_content = 2131165386;
    }

    public static final class drawable {
        private drawable() {}

        public static final int launcher_preview1 = 2131099750;
    }

    public static final class attr {
        private attr() {}

        public static final int adSize = 2130837538;
        public static final int adSizes = 2130837539;
        public static final int adUnitId = 2130837540;
        public static final int author = 2130837550;
        public static final int circleCrop = 2130837580;
        public static final int config_drawable = 2130837597;
        public static final int config_name = 2130837598;
        public static final int config_value = 2130837599;
        public static final int icon = 2130837651;
        public static final int icon_name = 2130837654;
        public static final int icon_type = 2130837655;
        public static final int id = 2130837657;
        public static final int imageAspectRatio = 2130837658;
        public static final int imageAspectRatioAdjust = 2130837659;
        public static final int name = 2130837753;
        public static final int src = 2130837795;
        public static final int themeVersion = 2130837822;
        public static final int uptime = 2130837850;
        public static final int version = 2130837851;
        public static final int versionName = 2130837852;
    }
}
