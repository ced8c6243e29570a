package com.telbedor;

/**
 * Permission names declared by this app. MainActivity requires C2D_MESSAGE of broadcast senders.
 */
public final class Manifest {

    public static final class permission {
        /**
         * Permission to handle GCM messages.
         */
        public static final java.lang.String C2D_MESSAGE = "com.telbedor.permission.C2D_MESSAGE";

    }
}
