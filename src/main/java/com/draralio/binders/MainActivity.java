/*
 * Runs a small achievement screen: three achievements are shown as pages in a ViewPager2 with dot
 * indicators, and their unlocked flags, the whiskey click count and the user name are kept in a
 * private SharedPreferences file. Achievements unlock through three routes (a name containing
 * "shelby", reaching the click target on the whiskey button, or an ACHIEVEMENT_UNLOCKED broadcast
 * carrying an index), and each route goes through unlockAchievement, which updates the list, the
 * adapter and the stored flag. onCreate must build the views and the achievement list before
 * loadProgress applies stored flags. In a debuggable build, setup extras are instead written to
 * preferences and the activity finishes without showing any UI.
 */
package com.draralio.binders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Preference keys; KEY_ACHIEVEMENT_1 to KEY_ACHIEVEMENT_3 correspond to list indices 0 to 2 in
     * both unlockAchievement and loadProgress.
     */
    private static final String PREFS_NAME = "PeakyPrefs";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_WHISKEY_CLICKS = "whiskey_clicks";
    private static final String KEY_ACHIEVEMENT_1 = "achievement_1";
    private static final String KEY_ACHIEVEMENT_2 = "achievement_2";
    private static final String KEY_ACHIEVEMENT_3 = "achievement_3";
    /**
     * Click count that unlocks achievement index 1; onWhiskeyClick tests for equality, so only the
     * click that reaches exactly 20 triggers it.
     */
    private static final int WHISKEY_TARGET = 20;

    private ViewPager2 viewPager;
    private ImageButton whiskeyButton;
    private View[] indicators;
    private SharedPreferences prefs;

    private List<Achievement> achievements;
    private AchievementAdapter adapter;
    /**
     * In-memory copy of the stored click count, restored in loadProgress and written back after
     * every click.
     */
    private int whiskeyClicks = 0;

    // True once the service is bound and the receiver registered
    private boolean registered = false;

    /**
     * Assigned when the bound service connects, and null until then.
     */
    private IPeakyService peakyService;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stub.asInterface returns the local object when in the same process, otherwise a
            // proxy for the remote binder.
            peakyService = IPeakyService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private BroadcastReceiver achievementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is handled; a missing extra yields the default -1 and is ignored
            // here, while indices past the list are rejected inside unlockAchievement.
            if ("com.draralio.binders.ACHIEVEMENT_UNLOCKED".equals(intent.getAction())) {
                int index = intent.getIntExtra("achievement_index", -1);
                if (index >= 0) {
                    unlockAchievement(index);
                    Toast.makeText(MainActivity.this,
                            "By order of the Peaky Blinders!",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the branch because both the setup path and the normal path read or write
        // these preferences.
        prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        // Check if we have setup parameters in the launching intent (debuggable builds only)
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                && (getIntent().hasExtra("setupName") || getIntent().hasExtra("setupClicks"))) {
            // Returning here skips setContentView, binding and registration, so registered stays
            // false and onDestroy does no teardown.
            handleSetup(getIntent());
            finish(); // Close the activity after setup
            return;
        }

        setContentView(R.layout.activity_main);

        // Bind to the service
        Intent serviceIntent = new Intent(this, PeakyService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the connection is released in
        // onDestroy.
        bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        // Register broadcast receiver
        IntentFilter filter = new IntentFilter("com.draralio.binders.ACHIEVEMENT_UNLOCKED");
        // API 26 and above pass the RECEIVER_NOT_EXPORTED flag; older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(achievementReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(achievementReceiver, filter);
        }
        // Guards onDestroy, which would otherwise unbind and unregister things the setup path
        // never set up.
        registered = true;

        // Order matters: initializeAchievements uses viewPager from initializeViews, and
        // loadProgress needs the achievement list and adapter.
        initializeViews();
        initializeAchievements();
        checkFirstLaunch();
        loadProgress();
    }

    private void initializeViews() {
        viewPager = findViewById(R.id.achievements_pager);
        whiskeyButton = findViewById(R.id.whiskey_button);
        // One dot per achievement page; updateIndicators assumes page positions 0 to 2 line up
        // with these array slots.
        indicators = new View[]{
            findViewById(R.id.indicator_1),
            findViewById(R.id.indicator_2),
            findViewById(R.id.indicator_3)
        };

        // Setup whiskey button
        whiskeyButton.setOnClickListener(v -> onWhiskeyClick());

        // Setup ViewPager page change listener
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });

        // Marks the first dot active before any page change callback has fired.
        updateIndicators(0);

        // Easter egg - long click on title to reset name
        findViewById(R.id.title).setOnLongClickListener(v -> {
            // Clearing the name first means checkFirstLaunch will prompt again on the next launch
            // if no new name is submitted.
            prefs.edit().remove(KEY_USER_NAME).apply();
            showNameDialog();
            return true;
        });
    }

    private void initializeAchievements() {
        achievements = new ArrayList<>();
        achievements.add(new Achievement(1,
                getString(R.string.achievement_1_title),
                getString(R.string.achievement_1_desc),
                getString(R.string.achievement_1_locked),
                false));

        achievements.add(new Achievement(2,
                getString(R.string.achievement_2_title),
                getString(R.string.achievement_2_desc),
                getString(R.string.achievement_2_locked),
                false));

        achievements.add(new Achievement(3,
                getString(R.string.achievement_3_title),
                getString(R.string.achievement_3_desc),
                getString(R.string.achievement_3_locked),
                false));

        adapter = new AchievementAdapter(achievements);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current page built.
        viewPager.setOffscreenPageLimit(1);

        // Add page transformer for visual feedback
        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 0 the page is full size and opaque; at ±0.5 scale is 0.925 and alpha
                // 0.5; at ±1 or beyond, scale bottoms out at 0.85 and alpha at 0.5.
                float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(Math.max(0.5f, 1 - Math.abs(position)));
            }
        });
    }

    private void checkFirstLaunch() {
        // The empty default treats a missing key and an empty stored name the same way.
        String userName = prefs.getString(KEY_USER_NAME, "");
        if (userName.isEmpty()) {
            showNameDialog();
        }
    }

    private void showNameDialog() {
        // Custom dialog styling
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_name_input, null);
        builder.setView(dialogView);
        // Not cancelable, so the dialog closes only when a non-blank name is submitted.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        // Transparent window background
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        EditText nameInput = dialogView.findViewById(R.id.name_input);
        Button submitButton = dialogView.findViewById(R.id.submit_button);

        submitButton.setOnClickListener(v -> {
            // The input is trimmed, so whitespace-only entries count as empty and show the field
            // error instead of closing the dialog.
            String name = nameInput.getText().toString().trim();
            if (!name.isEmpty()) {
                prefs.edit().putString(KEY_USER_NAME, name).apply();
                dialog.dismiss();
                // The name is saved before the "shelby" check, so it persists whether or not
                // anything unlocks.
                checkShelbyName(name);
            } else {
                nameInput.setError("Name is required");
            }
        });

        dialog.show();
    }

    private void checkShelbyName(String name) {
        // Case-insensitive substring match in the default locale; for example "MrShelby99" unlocks
        // index 0.
        if (name.toLowerCase().contains("shelby")) {
            // Easter egg for Thomas Shelby!
            unlockAchievement(0);
            Toast.makeText(this, "Welcome to the family, " + name + "!",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void onWhiskeyClick() {
        // Play animation
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.whiskey_click);
        whiskeyButton.startAnimation(animation);

        // Update counter
        whiskeyClicks++;
        // The count is persisted on every click, so a restart resumes from the same number.
        prefs.edit().putInt(KEY_WHISKEY_CLICKS, whiskeyClicks).apply();

        // Check achievement
        if (whiskeyClicks == WHISKEY_TARGET) {
            unlockAchievement(1);
            Toast.makeText(this, "You're a true patron of the Garrison!",
                    Toast.LENGTH_LONG).show();
        }
    }

    private void loadProgress() {
        // Restores the counter, then sets flags on the already-built list items and refreshes all
        // pages.
        whiskeyClicks = prefs.getInt(KEY_WHISKEY_CLICKS, 0);

        // Load achievements
        if (prefs.getBoolean(KEY_ACHIEVEMENT_1, false)) {
            achievements.get(0).setUnlocked(true);
        }
        if (prefs.getBoolean(KEY_ACHIEVEMENT_2, false)) {
            achievements.get(1).setUnlocked(true);
        }
        if (prefs.getBoolean(KEY_ACHIEVEMENT_3, false)) {
            achievements.get(2).setUnlocked(true);
        }

        // A full refresh is used because any subset of the three items may have changed.
        adapter.notifyDataSetChanged();
    }

    public void unlockAchievement(int index) {
        // The bounds check and the already-unlocked check make repeated or out-of-range calls
        // change nothing.
        if (index >= 0 && index < achievements.size() && !achievements.get(index).isUnlocked()) {
            achievements.get(index).setUnlocked(true);
            adapter.updateAchievement(index);

            String key = "";
            // Maps the list index to its stored flag (0 to achievement_1, 1 to achievement_2, 2 to
            // achievement_3); while the list holds three items, the bounds check limits index to
            // these cases.
            switch (index) {
                case 0:
                    key = KEY_ACHIEVEMENT_1;
                    break;
                case 1:
                    key = KEY_ACHIEVEMENT_2;
                    break;
                case 2:
                    key = KEY_ACHIEVEMENT_3;
                    break;
            }
            prefs.edit().putBoolean(key, true).apply();

            // Scroll to unlocked achievement
            viewPager.setCurrentItem(index, true);
        }
    }

    private void handleSetup(Intent intent) {
        // Apply setup values passed as intent extras
        SharedPreferences.Editor editor = prefs.edit();

        if (intent.hasExtra("setupName")) {
            // Stores the name exactly as given, without the trimming that the dialog applies.
            editor.putString(KEY_USER_NAME, intent.getStringExtra("setupName"));
        }
        if (intent.hasExtra("setupClicks")) {
            // For example, setupClicks 25 stores 25 and marks achievement index 1 unlocked, while
            // 10 stores only the count.
            int clicks = intent.getIntExtra("setupClicks", 0);
            editor.putInt(KEY_WHISKEY_CLICKS, clicks);
            if (clicks >= WHISKEY_TARGET) {
                editor.putBoolean(KEY_ACHIEVEMENT_2, true);
            }
        }

        // A single apply covers all edits; loadProgress and checkFirstLaunch read these values on
        // the next normal launch.
        editor.apply();
    }

    private void updateIndicators(int position) {
        for (int i = 0; i < indicators.length; i++) {
            // For position 1, dots 0 and 2 get the plain drawable and dot 1 gets the active one.
            indicators[i].setBackgroundResource(
                    i == position ? R.drawable.indicator_dot_active : R.drawable.indicator_dot
            );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs only when onCreate got past the setup branch and actually bound and
        // registered.
        if (registered) {
            unbindService(connection);
            unregisterReceiver(achievementReceiver);
        }
    }
}
