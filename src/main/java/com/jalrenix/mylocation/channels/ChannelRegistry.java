/*
 * Keeps one Channel per integer id in a process-wide singleton. Handlers register on a channel,
 * and send, called from any thread, posts a task to the main looper that calls each handler's
 * handle(id, obj) in registration order. Nothing is buffered, so a message whose task finds no
 * handlers is dropped.
 */
package com.jalrenix.mylocation.channels;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Numbered channels between the app's parts. 1: this phone's address, 2: the other phone's
 * "lat,lng", 3: chat messages, 4: this phone's "lat,lng".
 */
public class ChannelRegistry {
    private static final ChannelRegistry instance = new ChannelRegistry();
    private final Map<Integer, Channel> channels = new HashMap<>();

    public static ChannelRegistry getInstance() {
        return instance;
    }

    /**
     * Creates the channel on first request. Later calls with the same id return the same object,
     * so a handler may register before the first send.
     */
    public synchronized Channel getChannel(int id) {
        Channel channel = channels.get(id);
        if (channel == null) {
            channel = new Channel(id);
            channels.put(id, channel);
        }
        return channel;
    }

    public static class Channel {
        private final int id;
        private final Set<Handler2> handlers = new LinkedHashSet<>();

        private Channel(int id) {
            this.id = id;
        }

        /** Registers handler once, however often it is called; the callers' priority is not used. */
        public synchronized void register(Handler2 handler, int priority) {
            handlers.add(handler);
        }

        public synchronized void unregister(Handler2 handler) {
            handlers.remove(handler);
        }

        /** Hands obj, from any thread, to each registered handler's handle(id, obj) on the main thread. */
        public void send(final Object obj) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    List<Handler2> registered;
                    synchronized (Channel.this) {
                        // The copy lets a handler register or unregister during dispatch, and
                        // handlers run without the lock held. It is taken when the task runs, so a
                        // handler removed between send and then is skipped.
                        registered = new ArrayList<>(handlers);
                    }
                    for (Handler2 handler : registered) {
                        handler.handle(id, obj);
                    }
                }
            });
        }
    }
}
