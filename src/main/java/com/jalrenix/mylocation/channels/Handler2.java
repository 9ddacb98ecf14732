package com.jalrenix.mylocation.channels;

/** Receives the messages sent on the channels that it is registered with. */
public interface Handler2 {
    /** Returns 2 when the message was taken, 3 when not. */
    int handle(int msg, Object obj);
}
