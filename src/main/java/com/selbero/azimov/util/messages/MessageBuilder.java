/*
 * Collects a text and a duration and shows them as a toast on the Controller context. setText
 * resolves the string resource right away, while setMessage takes the text as given, and whichever
 * runs last wins. Duration defaults to SHORT, and only LONG maps to a long toast.
 */
package com.selbero.azimov.util.messages;

import android.widget.Toast;

import com.selbero.azimov.Controller;

/** Builds a message and shows it as a toast. */
public class MessageBuilder {

    private CharSequence text;
    private Message.Duration duration = Message.Duration.SHORT;

    public static MessageBuilder create() {
        return new MessageBuilder();
    }

    public MessageBuilder setText(int textRes) {
        text = Controller.getContext().getString(textRes);
        return this;
    }

    public MessageBuilder setMessage(String message) {
        text = message;
        return this;
    }

    public MessageBuilder setDuration(Message.Duration duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        Toast.makeText(Controller.getContext(), text, duration == Message.Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
