package com.priravik.feature.wear.models;

public final class R {
    private R() {
    }

    public static final class string {
        public static int wear_capability_name = 2132018254;
        public static int wear_msg_action = 2132018255;
        public static int wear_noti_tag_ignore = 2132018256;
        public static int wear_path_toast = 2132018257;
        public static int wear_path_trips = 2132018258;

        private string() {
        }
    }
}
