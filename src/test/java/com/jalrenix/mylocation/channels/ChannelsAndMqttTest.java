package com.jalrenix.mylocation.channels;

import static com.jalrenix.mylocation.TestSupport.connectApp;
import static com.jalrenix.mylocation.TestSupport.otherPhone;
import static com.jalrenix.mylocation.TestSupport.topic;
import static com.jalrenix.mylocation.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.utility.LocationHelper;
import com.jalrenix.mylocation.utility.MessageCache;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChannelsAndMqttTest {

    @Test
    public void aMessageReachesEachRegisteredHandlerOnceOnTheMainThread() throws Exception {
        final List<String> calls = new CopyOnWriteArrayList<>();
        Handler2 registeredTwice = (msg, obj) -> {
            calls.add(msg + ":" + obj + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            return 2;
        };
        Handler2 unregistered = (msg, obj) -> {
            calls.add("unregistered");
            return 3;
        };
        final ChannelRegistry.Channel channel = ChannelRegistry.getInstance().getChannel(9);
        channel.register(registeredTwice, 1000);
        channel.register(registeredTwice, 1000);
        channel.register(unregistered, 1000);
        channel.unregister(unregistered);
        Thread sender = new Thread(() -> channel.send("hello"));
        sender.start();
        sender.join();
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("9:hello:true"), calls);
    }

    @Test
    public void arrivingLocationsGoToChannel2AndChatFromTheOtherPhoneToChannel3() throws Exception {
        final List<String> routed = new CopyOnWriteArrayList<>();
        Handler2 handler = (msg, obj) -> {
            routed.add(msg + ":" + obj);
            return 2;
        };
        ChannelRegistry.getInstance().getChannel(2).register(handler, 1000);
        ChannelRegistry.getInstance().getChannel(3).register(handler, 1000);
        MqttClient otherPhone = otherPhone(new ArrayList<String>());
        connectApp(otherPhone);
        String own = new LocationHelper(RuntimeEnvironment.getApplication()).getUserId();
        otherPhone.publish(topic(), ("c," + own + ",mine").getBytes(), 1, false);
        otherPhone.publish(topic(), "c,friend,hello".getBytes(), 1, false);
        otherPhone.publish(topic(), "23.02,72.57".getBytes(), 1, false);
        waitFor(() -> routed.contains("3:c,friend,hello") && routed.contains("2:23.02,72.57"));
        assertFalse(routed.contains("3:c," + own + ",mine"));
        assertEquals("23.02,72.57", MessageCache.cachedMessage);
        ChannelRegistry.getInstance().getChannel(2).unregister(handler);
        ChannelRegistry.getInstance().getChannel(3).unregister(handler);
        otherPhone.disconnect();
    }

    @Test
    public void publishWithoutABrokerLogsAndDoesNotThrow() {
        new MqttManager().publish(topic(), "23.02,72.57");
    }
}
