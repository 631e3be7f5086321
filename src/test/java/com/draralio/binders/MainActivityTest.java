/*
 * Drives MainActivity through Robolectric and checks its visible and stored effects: the
 * achievements pager and its indicator dots, the name dialog, whiskey clicks, the PeakyService
 * broadcast and the debug-only setup launch. Each test launches the activity, acts on views or the
 * service, calls settle so queued main-thread work runs, then reads the screen, toasts, dialogs
 * and the PeakyPrefs preferences. Preferences written by one launch are read by a later launch in
 * the same test, which is how persistence across restarts is checked.
 */
package com.draralio.binders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests seed and assert on this preferences file directly, treating it as the store
     * MainActivity reads and writes.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PeakyPrefs", Context.MODE_PRIVATE);

    /**
     * Runs main-looper work queued up to one second ahead, such as broadcast delivery, toasts and
     * dialog dismissal.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller;
    }

    /**
     * Saving a name before launch keeps the name dialog from appearing, so tests that do not care
     * about naming start on the plain screen.
     */
    private MainActivity launchNamed() {
        prefs.edit().putString("user_name", "Ada").commit();
        return launch().get();
    }

    private static String card(Activity activity, int index) {
        ViewPager2 pager = activity.findViewById(R.id.achievements_pager);
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0; the index must be a page
        // that is laid out, which the tests ensure by checking or setting the current page first.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index);
        return ((TextView) holder.itemView.findViewById(R.id.achievement_description)).getText().toString();
    }

    private static int dot(Activity activity, int id) {
        // Gives the resource id the background was inflated from, so active and inactive dots
        // compare against R.drawable ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Does not settle, so callers settle when they need the result of the click to show.
     */
    private static AlertDialog submitName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_input)).setText(name);
        dialog.findViewById(R.id.submit_button).performClick();
        return dialog;
    }

    @Test
    public void startShowsScreenBindsServiceAndCleansUpOnClose() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals("Peaky Binders", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(3, ((ViewPager2) activity.findViewById(R.id.achievements_pager)).getAdapter().getItemCount());
        assertEquals(app.getString(R.string.achievement_1_locked), card(activity, 0));
        assertEquals(R.drawable.indicator_dot_active, dot(activity, R.id.indicator_1));
        assertEquals(R.drawable.indicator_dot, dot(activity, R.id.indicator_3));
        assertTrue(activity.findViewById(R.id.whiskey_button).isShown());
        assertEquals(PeakyService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A single receiver registered by the activity is expected on start.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());

        // Destroying must unbind the one service connection and unregister the receiver, checked
        // by the next two asserts.
        controller.pause().stop().destroy();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void emptyNameIsRefusedAndOtherNameIsKeptWithoutUnlock() {
        MainActivity activity = launch().get();
        // A whitespace-only name counts as empty: the field shows an error, the dialog stays open
        // and nothing is saved.
        AlertDialog dialog = submitName("  ");
        assertEquals("Name is required", ((EditText) dialog.findViewById(R.id.name_input)).getError().toString());
        assertTrue(dialog.isShowing());
        assertFalse(prefs.contains("user_name"));

        submitName("Ada");
        settle();
        assertFalse(dialog.isShowing());
        assertEquals("Ada", prefs.getString("user_name", ""));
        // A name not matching the family check is saved but leaves the first achievement locked
        // and shows no toast.
        assertEquals(app.getString(R.string.achievement_1_locked), card(activity, 0));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shelbyNameIsSavedAndUnlocksFirstAchievement() {
        launch();
        // This name, with the surname in capitals, is expected to unlock the first achievement.
        submitName("Tommy SHELBY");
        settle();
        assertEquals("Welcome to the family, Tommy SHELBY!", ShadowToast.getTextOfLatestToast());

        // Clearing the latest dialog makes the null check below prove that the second launch, with
        // a saved name, opened no name dialog.
        ShadowDialog.reset();
        MainActivity next = launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.achievement_1_desc), card(next, 0));
    }

    @Test
    public void twentiethWhiskeyAcrossRestartUnlocksSecondAchievement() {
        MainActivity first = launchNamed();
        // Nineteen clicks in one activity stay one short of the unlock, so no toast appears yet,
        // while the button is left animating.
        for (int i = 0; i < 19; i++) {
            first.findViewById(R.id.whiskey_button).performClick();
        }
        assertTrue(first.findViewById(R.id.whiskey_button).getAnimation() != null);
        assertNull(ShadowToast.getLatestToast());

        // A fresh activity must continue from the stored 19, so its single click reaches 20 and
        // unlocks achievement two, moving the pager to page 1.
        MainActivity second = launch().get();
        second.findViewById(R.id.whiskey_button).performClick();
        settle();
        assertEquals(20, prefs.getInt("whiskey_clicks", 0));
        assertEquals("You're a true patron of the Garrison!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager2) second.findViewById(R.id.achievements_pager)).getCurrentItem());
        assertEquals(app.getString(R.string.achievement_2_desc), card(second, 1));
    }

    @Test
    public void movingToPageMakesItsDotActive() {
        MainActivity activity = launchNamed();
        ((ViewPager2) activity.findViewById(R.id.achievements_pager)).setCurrentItem(2);
        settle();
        assertEquals(R.drawable.indicator_dot, dot(activity, R.id.indicator_1));
        assertEquals(R.drawable.indicator_dot_active, dot(activity, R.id.indicator_3));
    }

    @Test
    public void longPressOnTitleForgetsNameAndAsksAgain() {
        MainActivity activity = launchNamed();
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.title).performLongClick();
        assertFalse(prefs.contains("user_name"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setupLaunchStoresStateAndFinishes() {
        Intent setup = new Intent(app, MainActivity.class).putExtra("setupName", "Arthur").putExtra("setupClicks", 19);
        // While the app is not debuggable the setup extras are ignored: the activity runs normally
        // and stores no name, clicks or achievement.
        MainActivity release = Robolectric.buildActivity(MainActivity.class, new Intent(setup).putExtra("setupClicks", 20)).setup().get();
        assertFalse(release.isFinishing());
        assertFalse(prefs.contains("user_name") || prefs.contains("whiskey_clicks") || prefs.contains("achievement_2"));

        ShadowDialog.reset();
        // Marking the app debuggable is what enables the setup launch for the rest of this test.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // With setupClicks 19 the activity stores state and finishes without building its screen,
        // and 19 clicks do not unlock achievement two.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, setup).create().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.findViewById(R.id.achievements_pager));
        assertFalse(prefs.contains("achievement_2"));

        // A second setup launch with 20 clicks stores the unlock; the normal launch after it shows
        // no dialog, the name Arthur and the unlocked card.
        Robolectric.buildActivity(MainActivity.class, new Intent(setup).putExtra("setupClicks", 20)).create();
        MainActivity next = launch().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Arthur", prefs.getString("user_name", ""));
        assertEquals(app.getString(R.string.achievement_2_desc), card(next, 1));
    }

    @Test
    public void serviceCallUnlocksThirdAchievementInOpenActivity() throws Exception {
        MainActivity activity = launchNamed();
        IPeakyService service = IPeakyService.Stub.asInterface(
                Robolectric.setupService(PeakyService.class).onBind(new Intent(app, PeakyService.class)));

        // Indexes are zero-based over three achievements, so 3 is out of range and must change
        // nothing.
        service.unlockAchievement(3);
        settle();
        assertFalse(prefs.contains("achievement_3"));

        // Index 2 is the third achievement: expect its toast, the pager moved to page 2, the
        // unlocked text and a stored flag.
        service.unlockAchievement(2);
        settle();
        assertEquals("By order of the Peaky Blinders!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager2) activity.findViewById(R.id.achievements_pager)).getCurrentItem());
        assertEquals(app.getString(R.string.achievement_3_desc), card(activity, 2));
        assertTrue(prefs.getBoolean("achievement_3", false));
    }

    @Test
    public void whiskeyTastingToastsOnItsOwn() {
        // Launched alone, without MainActivity, it must still show its own toast.
        Robolectric.buildActivity(WhiskeyTastingActivity.class).setup();
        assertEquals("Sláinte! Enjoy your virtual whiskey.", ShadowToast.getTextOfLatestToast());
    }
}
