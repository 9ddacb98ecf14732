/*
 * Home screen that starts the location service, shows the current address in a driving-mode view
 * and opens the map and chat screens. Tapping the sender text swaps the main layout for the
 * driving layout and registers on channel 1, whose messages handle writes into the address text;
 * back returns to the main layout. onCreate initialises MQTT and either starts LatLongService or
 * asks for location permission first. The options menu shows the user id or a language picker that
 * saves the choice and restarts the activity. currentMode and the static MessageCache.drivingMode
 * flag are changed together on every switch.
 */
package com.jalrenix.mylocation.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.jalrenix.mylocation.MyApplication;
import com.jalrenix.mylocation.R;
import com.jalrenix.mylocation.channels.ChannelRegistry;
import com.jalrenix.mylocation.channels.Handler2;
import com.jalrenix.mylocation.mqtt.MqttManager;
import com.jalrenix.mylocation.service.LatLongService;
import com.jalrenix.mylocation.utility.CustomTextView;
import com.jalrenix.mylocation.utility.LocationHelper;
import com.jalrenix.mylocation.utility.MessageCache;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Handler2 {
    // 1: main screen, 2: driving mode
    private int currentMode = 1;
    private TextView receiverText, senderText, addressText;
    private ImageView senderImage, receiverImage;
    private FrameLayout drivingLayout;
    private LinearLayout mainLayout;
    private Button chatButton;
    private LocationHelper prefManager;
    private GoogleProgressBar progressBar;
    private AdView adView;
    /**
     * Rebuilt on each Language menu selection; the option listeners use this field to dismiss it.
     */
    private Dialog languageDialog = null;

    private void initViews() {
        senderText = findViewById(R.id.tvSender);
        receiverText = findViewById(R.id.tvReceiver);
        addressText = findViewById(R.id.tvAddress);
        mainLayout = findViewById(R.id.ll_main);
        drivingLayout = findViewById(R.id.fl_driving);
        chatButton = findViewById(R.id.btnChat);
        receiverImage = findViewById(R.id.ivReceiver);
        senderImage = findViewById(R.id.ivSender);
        progressBar = findViewById(R.id.google_progress);
        // Both address texts and the chat button route to this activity's onClick switch.
        senderText.setOnClickListener(this);
        receiverText.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        prefManager = new LocationHelper(this);
        MessageCache.loadImage(this, receiverImage);
        MessageCache.loadImage(this, senderImage);

        adView = findViewById(R.id.adView);
        // A default request with no targeting; results are reported only through toasts in the
        // listener below.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Toast.makeText(MainActivity.this, "add load", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(MainActivity.this, ""+errorCode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                Toast.makeText(MainActivity.this, "add close", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }
        });
    }


    // Listens on channel 1 (address updates)
    private void registerListener() {
        // Called from the sender click and from onBackPressed, not from onCreate, so address
        // updates are received only after driving mode has been entered once.
        ChannelRegistry.getInstance().getChannel(1).register(this, 1000);
    }

    private void unregisterListener() {
        ChannelRegistry.getInstance().getChannel(1).unregister(this);
    }

    @Override
    public int handle(int msg, Object obj) {
        // Returns 2 when an address message (id 1) is shown and 3 for any other id.
        int next = 3;
        switch (msg) {
            case 1:
                progressBar.setVisibility(View.GONE);
                addressText.setText("");
                next = 2;
                // The address arrives as the payload's toString value and replaces the text, and
                // the spinner shown on entering driving mode is hidden.
                addressText.setText(obj.toString());
                break;
            default:
                break;
        }
        return next;
    }


    @Override
    public void onBackPressed() {
        // In driving mode, back keeps the activity open and restores the main layout; in main mode
        // it falls through to the default behaviour.
        if (currentMode == 2) {
            drivingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            // registerListener is called again here, and unregisterListener runs only in
            // onDestroy.
            registerListener();
            progressBar.setVisibility(View.GONE);
            currentMode = 1;
            MessageCache.drivingMode = false;
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clicks on mainLayout also arrive here but match no case.
        switch (v.getId()) {
            case R.id.tvSender:
                try {
                    drivingLayout.setVisibility(View.VISIBLE);
                    mainLayout.setVisibility(View.GONE);
                    registerListener();
                    // The spinner stays visible until handle receives the first address on channel
                    // 1.
                    progressBar.setVisibility(View.VISIBLE);
                    currentMode = 2;
                    MessageCache.drivingMode = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tvReceiver:
                intent = new Intent(MainActivity.this, MapsActivity.class);
                startActivity(intent);
                break;
            case R.id.btnChat:
                intent = new Intent(MainActivity.this, ChatActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reset on every creation, including the restart after a language change, so a new
        // instance starts outside driving mode.
        MessageCache.drivingMode = false;
        try {
            getSupportActionBar().setTitle(R.string.app_name);
            initViews();
            // Initialised with the application context from MyApplication rather than this
            // activity.
            MqttManager.getInstance().initialize(MyApplication.getAppContext());
            // The service starts here only if fine or coarse location is already granted.
            // Otherwise only fine location is requested, with request code 1, and the service
            // starts in onRequestPermissionsResult once it is granted.
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        1);
            } else {
                startService(new Intent(MainActivity.this, LatLongService.class));
            }
        } catch (Exception e) {
            // An exception in any step above is printed and the rest of the block is skipped, so
            // the service may not start.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only fine location is requested; a denial or an
        // empty result, as on a cancelled request, leaves the service stopped.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startService(new Intent(MainActivity.this, LatLongService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterListener();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.UserId:
                MessageCache.showUserId(this);
                return true;
            case R.id.Language:
                // The custom style and cancel-on-outside-touch set how the picker dialog looks and
                // closes.
                languageDialog = new Dialog(this, R.style.selectLanguageDialog);
                languageDialog.setCanceledOnTouchOutside(true);
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.select_language, null);
                languageDialog.setContentView(view);

                CustomTextView engOption = view.findViewById(R.id.tvEnglish);
                CustomTextView hinOption = view.findViewById(R.id.tvHindi);
                CustomTextView gujOption = view.findViewById(R.id.tvGujarati);
                // The Hindi and Gujarati labels are drawn with fonts loaded from assets; the
                // English label keeps its layout typeface.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "hindi.ttf");
                Typeface fontGuj = Typeface.createFromAsset(getAssets(), "guj.ttf");
                hinOption.setTypeface(typeface);
                gujOption.setTypeface(fontGuj);
                hinOption.setText("हिंदी");
                gujOption.setText("ગુજરાતી");

                engOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option saves its code to preferences, where MyApplication reads it
                        // on the next process start, applies it now, then starts a fresh
                        // MainActivity and finishes this one so the screen is rebuilt.
                        prefManager.saveLanguage("en");
                        languageDialog.dismiss();
                        MessageCache.setLanguage(MainActivity.this, "en");
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                });
                hinOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefManager.saveLanguage("hi");
                        languageDialog.dismiss();
                        MessageCache.setLanguage(MainActivity.this, "hi");
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                });
                gujOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prefManager.saveLanguage("gu");
                        languageDialog.dismiss();
                        MessageCache.setLanguage(MainActivity.this, "gu");
                        startActivity(new Intent(MainActivity.this, MainActivity.class));
                        finish();
                    }
                });
                languageDialog.show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
