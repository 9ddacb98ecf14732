/*
 * Chat screen: the user's own messages are published over MQTT and appended locally, while
 * messages arriving on channel 3 of the registry are parsed and appended to the same list, which
 * ChatAdapter renders anchored to the bottom. onCreate sets up views, registration, the send
 * button and the adapter in that order, and onDestroy unregisters. A Facebook interstitial is
 * requested on creation and shown as soon as it loads. A delayed task tries again ten seconds
 * later if the ad is still loaded and valid.
 */
package com.jalrenix.mylocation.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.adapter.ChatAdapter;
import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.channels.Handler2;
import com.jalrenix.mylocation.model.TextStore;
import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.utility.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends AppCompatActivity implements Handler2 {

    private EditText messageInput;
    private ImageView sendButton;
    private Context context;

    private RecyclerView recyclerView;
    private LocationHelper prefManager;
    /**
     * Shared with ChatAdapter by reference; both the send path and handle append here and then
     * call notifyDataSetChanged.
     */
    private List<TextStore> messages = new ArrayList<>();
    private ChatAdapter adapter = null;
    private InterstitialAd interstitialAd;
    private final String TAG = ChatActivity.class.getSimpleName();

    // Listens on channel 3 (chat messages)
    private void registerListener() {
        ChannelRegistry.getInstance().getChannel(3).register(this, 1000);
    }

    private void unregisterListener() {
        ChannelRegistry.getInstance().getChannel(3).unregister(this);
    }

    private void initViews() {
        context = this;
        recyclerView = findViewById(R.id.recyclerView);
        messageInput = findViewById(R.id.etSend);
        sendButton = findViewById(R.id.ivSend);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        // Stacking from the end fills the list from the bottom, so the latest messages sit at the
        // bottom even when the list is shorter than the screen.
        mLayoutManager.setStackFromEnd(true);
        prefManager = new LocationHelper(context);
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_add_unit_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
                Toast.makeText(ChatActivity.this,"add displayed",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                Toast.makeText(ChatActivity.this,"add dismissed",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                Toast.makeText(ChatActivity.this, ""+ adError.getErrorMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // The ad is shown straight from the load callback, so it normally appears without
                // waiting for scheduleAd.
                Toast.makeText(ChatActivity.this, "add loaded and ready to be displayed!", Toast.LENGTH_SHORT).show();
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // Loading is asynchronous; the outcome arrives through the listener set above.
        interstitialAd.loadAd();
    }

    private void scheduleAd(){
        // Show the ad some time in the future.
        final Handler handler = new Handler();
        // Posted to the main thread's looper and run 10000 ms later; it shows the ad only if it is
        // loaded and not invalidated, otherwise it does nothing and does not retry.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if interstitialAd has been loaded successfully
                if(interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show the ad if it is already expired or invalidated
                if(interstitialAd.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                interstitialAd.show();
            }
        }, 10000);
    }

    private void setupSendButton() {

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payload is "c,<userId>,<text>" with the text trimmed; handle reads incoming
                // payloads as comma-separated fields with the sender in field 1 and the text in
                // field 2.
                MqttManager.getInstance().publish(prefManager.getTopic(), "c,"+prefManager.getUserId() + "," + messageInput.getText().toString().trim());
                TextStore textStore = new TextStore();
                // The local copy is labelled with this user's id, which makes ChatAdapter draw it
                // on the right.
                textStore.setLabel(prefManager.getUserId());
                textStore.setText(messageInput.getText().toString().trim());
                messages.add(textStore);
                adapter.notifyDataSetChanged();
                // Input is cleared only after its text was read twice above, once for the payload
                // and once for the local copy.
                messageInput.setText("");
                // Posted so the scroll runs after the RecyclerView has processed the data change
                // and knows the new item count.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll to the newest message
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
            }
        });
    }

    private void setupAdapter() {
        adapter = new ChatAdapter(this, messages);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int handle(int msg, Object obj) {
        // Returns 2 after a chat message (id 3) is handled and 3 for any other message id.
        int next = 3;
        switch (msg) {
            case 3:
                TextStore textStore = new TextStore();
                // A limit of -1 keeps trailing empty fields, so "c,u7," still yields three fields
                // and an empty text; a payload with fewer than three fields throws
                // ArrayIndexOutOfBoundsException.
                String[] fields = obj.toString().split(",", -1);
                textStore.setLabel(fields[1]);
                textStore.setText(fields[2]);
                messages.add(textStore);
                adapter.notifyDataSetChanged();
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll to the newest message
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                });
                next = 2;
                break;
            default:
                break;
        }
        return next;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getSupportActionBar().setTitle(R.string.chat);
        // initViews must run first because the later steps use the views and prefManager it
        // assigns.
        initViews();
        registerListener();
        setupSendButton();
        setupAdapter();
        //schedule add after 1o second
        scheduleAd();
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial before the listener is removed and the activity is torn down.
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
        unregisterListener();
        super.onDestroy();
    }
}
