package com.zoho.livechat.android.modules.core.domain.entities;

/** A chat channel's entities. */
public final class Channel {
    private Channel() {
    }

    /** A department that chats and articles belong to. */
    public static final class Department {
        private final String id;
        private final String name;

        public Department(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
