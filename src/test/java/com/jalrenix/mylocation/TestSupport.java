package com.jalrenix.mylocation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.utility.MessageCache;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class TestSupport {
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until condition holds, for 10 s at most. */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    public static String topic() {
        return RuntimeEnvironment.getApplication().getString(R.string.mqtt_topic);
    }

    /** The other phone: a second MQTT client on the topic, keeping what arrives there. */
    public static MqttClient otherPhone(final List<String> received) throws Exception {
        MqttClient client = new MqttClient(RuntimeEnvironment.getApplication().getString(R.string.mqtt_broker),
                "other-phone", new MemoryPersistence());
        client.connect();
        client.subscribe(topic(), (topic, message) -> received.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        return client;
    }

    /** Connects the app to the broker, then waits until a fix sent by the other phone comes through. */
    public static void connectApp(final MqttClient otherPhone) throws Exception {
        MqttManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        MessageCache.cachedMessage = "";
        waitFor(() -> {
            otherPhone.publish(topic(), "1.5,2.5".getBytes(), 1, false);
            return MessageCache.cachedMessage.equals("1.5,2.5");
        });
    }
}
