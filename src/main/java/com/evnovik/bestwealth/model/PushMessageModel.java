package com.evnovik.bestwealth.model;

import com.google.gson.annotations.Expose;

/**
 * Umeng push message as delivered in the "body" extra: {"body":{"title","text","after_open",
 * "custom","activity"}}. With after_open "go_custom", custom is a CustomBean JSON string;
 * otherwise it is a login flag and activity names the screen to open.
 */
public class PushMessageModel {

    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {

        @Expose
        private String title;
        @Expose
        private String text;
        @Expose
        private String after_open;
        @Expose
        private String custom;
        @Expose
        private String activity;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getAfter_open() {
            return after_open;
        }

        public String getCustom() {
            return custom;
        }

        public String getActivity() {
            return activity;
        }
    }
}
