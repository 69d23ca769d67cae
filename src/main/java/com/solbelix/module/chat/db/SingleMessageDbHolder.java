/*
 * Holds the sole SingleMessageDb, created when this class first loads.
 */
package com.solbelix.module.chat.db;

final class SingleMessageDbHolder {

    public static SingleMessageDb instance;

    static {
        instance = new SingleMessageDb((byte) 0);
    }
}
