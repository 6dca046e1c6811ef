/*
 * Hands out a fresh MessageBuilder for each message to be shown.
 */
package com.selbero.azimov.util.messages;

/** Entry point for user messages. */
public final class Messages {

    private Messages() {
    }

    public static MessageBuilder builder() {
        return MessageBuilder.create();
    }
}
