/*
 * Owns the app's single MqttAsyncClient. initialize builds it once, with this phone's user id as
 * client id, and starts an asynchronous connect with automatic reconnect. Each completed connect
 * subscribes to the shared topic, and publish sends with QoS 1. Broker callbacks run on the
 * client's thread, and the channels hand their payloads to the main thread.
 */
package com.jalrenix.mylocation.mqtt;

import android.content.Context;
import android.util.Log;

import com.jalrenix.mylocation.MyApplication;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.utility.LocationHelper;
import com.jalrenix.mylocation.utility.MessageCache;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The one connection to the MQTT broker. Arriving chat messages ("c,<userId>,<text>") from the
 * other phone go to channel 3, arriving locations ("lat,lng") to channel 2.
 */
public class MqttManager implements MqttCallbackExtended {
    private static final String TAG = "MqttManager";
    private static final MqttManager instance = new MqttManager();
    private MqttAsyncClient client;

    public static MqttManager getInstance() {
        return instance;
    }

    /** Connects to the broker that R.string.mqtt_broker names, unless connected already. */
    public synchronized void initialize(Context context) {
        try {
            if (client == null) {
                client = new MqttAsyncClient(context.getString(R.string.mqtt_broker),
                        new LocationHelper(context).getUserId(), new MemoryPersistence());
                client.setCallback(this);
            }
            if (!client.isConnected()) {
                MqttConnectOptions options = new MqttConnectOptions();
                options.setAutomaticReconnect(true);
                // connect returns before the broker answers; the subscription follows later, in
                // connectComplete.
                client.connect(options);
            }
        } catch (MqttException e) {
            Log.e(TAG, "Could not connect", e);
        }
    }

    /** Logs, and does not throw, when the message can't be sent. */
    public synchronized void publish(String topic, String payload) {
        if (client == null) {
            Log.e(TAG, "Not connected: " + payload + " not sent");
            return;
        }
        try {
            // The message is not retained, so a phone that subscribes later does not get the last
            // payload. QoS 1 may deliver a message more than once.
            client.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            Log.e(TAG, payload + " not sent", e);
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            // Runs after the first connect and after every automatic reconnect. With the default
            // clean session the broker drops subscriptions on disconnect, so subscribing each time
            // restores them.
            client.subscribe(new LocationHelper(MyApplication.getAppContext()).getTopic(), 1);
        } catch (MqttException e) {
            Log.e(TAG, "Could not subscribe", e);
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        if (payload.startsWith("c,")) {
            // This phone's own messages come back too: ChatActivity has shown them already.
            if (!payload.split(",", -1)[1].equals(new LocationHelper(MyApplication.getAppContext()).getUserId())) {
                ChannelRegistry.getInstance().getChannel(3).send(payload);
            }
        } else {
            // Any payload without the "c," prefix counts as a location, for example "1.5,2.5". The
            // cache serves screens opened later, and channel 2 reaches handlers already
            // registered.
            MessageCache.cachedMessage = payload;
            ChannelRegistry.getInstance().getChannel(2).send(payload);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.e(TAG, "Connection lost", cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
