/*
 * Drives MainActivity under Robolectric as a user would, launched with a chosen SIM country, and
 * checks what it shows, stores and starts: the saved-number list, the number dialog with its dial
 * code and flag, the menu, the consent and relevant-ads dialogs, the exit dialog and the ads.
 * Every https request goes to a URL handler installed once for the class, which answers from
 * memory, records each request in the static fetched list and holds JP.png behind japanGate. The
 * ad classes come from stubs that post their loads to the main looper and are steered through
 * AdLoader's static switches, which resetAds clears after each test. Preferences, database rows
 * and handler apps must be in place before launch, and most helpers idle the main looper after
 * acting so posted work lands before the assertions.
 */
package com.peltalor.OpenwithWhatsApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Prefix under which the URL handler below serves flag images; tests compare the last fetched
     * URL with this prefix plus the ISO code and ".png".
     */
    private static final String FLAGS = "https://raw.githubusercontent.com/gosquared/flags/master/flags/flags-iso/shiny/48/";
    /** Flag URLs the app asked for; the flag of Germany fails to download, Japan's waits for the gate. */
    private static final List<String> fetched = new ArrayList<>();
    /**
     * Holds a JP.png download for up to three seconds until the flag test counts it down; it is
     * never reset, so once opened every later JP request goes straight through.
     */
    private static final CountDownLatch japanGate = new CountDownLatch(1);

    static {
        // No network: the flags host is answered here with a small PNG.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            // For any protocol but https the factory returns null, which makes URL fall back to
            // its built-in handler, so only https URLs reach this handler; the factory can be set
            // once per JVM, and a second call throws an Error.
            @Override
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws IOException {
                        // Recorded before any wait or failure, so delayed and refused requests
                        // count too; the list is static and grows across tests, so tests read only
                        // its size or its last entry.
                        fetched.add(url.toString());
                        try {
                            // await with a timeout returns false after three seconds instead of
                            // throwing, so a JP request that is never released is still served,
                            // just late.
                            if (url.toString().endsWith("/JP.png")) japanGate.await(3, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            throw new IOException(e);
                        }
                        // URLs outside the flags prefix and the German flag fail like a dropped
                        // connection, which lets the flag test check that a failed download keeps
                        // the previous flag.
                        if (!url.toString().startsWith(FLAGS) || url.toString().endsWith("/DE.png"))
                            throw new IOException("no network");
                        ByteArrayOutputStream png = new ByteArrayOutputStream();
                        // An 8x8 all-black PNG; every flag is the same picture, so tests tell
                        // flags apart by drawable identity, not by pixels.
                        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
                        return new ByteArrayInputStream(png.toByteArray());
                    }
                };
            }
        });
    }

    /**
     * Robolectric gives each test a fresh application, so preferences and the database start empty
     * unless a test fills them before launch.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * The AdLoader switches are static and would otherwise carry one test's ad setup into the next
     * test.
     */
    @After
    public void resetAds() {
        AdLoader.serveContentAds = false;
        AdLoader.failLoads = false;
        AdLoader.leaveOutIcons = false;
    }

    /**
     * Runs the tasks queued on the main looper, including the ad callbacks the stubs post there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the flag downloads queued so far, then shows their results. */
    private static void awaitFlags() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this empty task finishes
        // only after every AsyncTask queued before it; get() blocks until then, and a JP download
        // held by the gate holds this wait too.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        queued.get();
        // onPostExecute is posted to the main looper, so results reach the views only once it is
        // idled.
        idle();
    }

    private MainActivity launch(String simCountry) {
        // Set before the activity is built because the tests expect the country to shape the first
        // screen: the dial code, the consent dialog and the ads menu item.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(simCountry);
        // setup() drives create, start, resume and visible; the following idle delivers work
        // posted meanwhile, such as the stub ad loads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Lets an app handle ACTION_VIEW for the scheme. */
    private void install(String scheme) {
        // Each scheme gets its own package name, so several schemes can be installed at once.
        ComponentName handler = new ComponentName("handler." + scheme, "Handler");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Implicit intents started with startActivity carry CATEGORY_DEFAULT, so a filter without
        // it would not match and the scheme would still count as unhandled.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private static String startedUri(MainActivity activity) {
        // Pops the next recorded start, so each start is seen once and null means nothing new was
        // started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getAction() + " " + intent.getDataString();
    }

    private static AlertDialog latestAlert() {
        // Throws ClassCastException when the newest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    private static View row(MainActivity activity, int position) {
        // Idling first lets the RecyclerView bind its rows; an unbound position makes
        // findViewHolderForAdapterPosition return null and this line throw.
        idle();
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the number dialog with the fab, types the number and taps "Open WhatsApp". */
    private static AlertDialog openChat(MainActivity activity, String number, boolean save) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        AlertDialog dialog = latestAlert();
        ((EditText) dialog.findViewById(R.id.NumValue)).setText(number);
        ((CheckBox) dialog.findViewById(R.id.saveNum)).setChecked(save);
        // The dialog is returned even when the positive button closes it, so callers can still
        // read its fields and ad container.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        return dialog;
    }

    private static MenuItem menuItem(MainActivity activity, int id) {
        // findItem gives null when the toolbar menu has no item with that id, as for item 5 on a
        // US launch.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Taps the menu item as the toolbar does. */
    private static void select(MainActivity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void launchListsSavedNumbersNewestFirstUnderItsOwnPackage() {
        // Inserted before launch so the activity finds them when it first loads the list; 222 goes
        // in second and gets row id 2, which row 0 shows.
        NumberDatabase database = new NumberDatabase(app);
        database.insertNumber(new NumberEntry("111"));
        database.insertNumber(new NumberEntry("222"));
        // No active network makes the activity show its no-connection message.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        MainActivity activity = launch("us");
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.app_name), toolbar.getTitle().toString());
        assertNotNull(activity.getSupportActionBar());
        assertEquals("2", ((TextView) row(activity, 0).findViewById(R.id.itemID)).getText().toString());
        assertEquals("222", ((TextView) row(activity, 0).findViewById(R.id.itemName)).getText().toString());
        assertEquals("111", ((TextView) row(activity, 1).findViewById(R.id.itemName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noConnectionMsg).getVisibility());

        // packageNamePart15 is static, so it is restored in finally; with it set to "q", building
        // the activity throws NullPointerException.
        String last = MainActivity.packageNamePart15;
        MainActivity.packageNamePart15 = "q";
        try {
            assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(MainActivity.class).setup());
        } finally {
            MainActivity.packageNamePart15 = last;
        }
    }

    @Test
    public void launchWithNoNumbersOnlineShowsEmptyTextAndNoConnectionHidden() {
        // Robolectric reports an active network by default, so only the empty-list text shows.
        MainActivity activity = launch("us");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.noConnectionMsg).getVisibility());
    }

    @Test
    public void numberDialogOpensChatWithSimDialCode() {
        // An empty SIM country still fills the code field with 1.
        MainActivity activity = launch("");
        AlertDialog dialog = openChat(activity, "", false);
        assertEquals("1", ((EditText) dialog.findViewById(R.id.CodeValue)).getText().toString());
        assertEquals(app.getString(R.string.number_required), ShadowToast.getTextOfLatestToast());
        assertNull(startedUri(activity));

        // Without a whatsapp handler the app shows a toast instead of starting anything.
        openChat(activity, "0123", false);
        assertEquals(app.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast());
        assertNull(startedUri(activity));

        install("whatsapp");
        openChat(activity, "00123", false);
        // 10123 is code 1 followed by 00123 with one leading zero dropped; the same rule turns
        // 07700 under code 44 into 447700 in the save test.
        assertEquals(Intent.ACTION_VIEW + " whatsapp://send?phone=10123", startedUri(activity));
    }

    @Test
    public void flagFollowsSimCountryAndKnownDialCodes() throws Exception {
        MainActivity activity = launch("fr");
        activity.findViewById(R.id.fab).performClick();
        // The dialog asks for the French flag as it opens, and awaitFlags lets that download
        // finish and reach the ImageView.
        awaitFlags();
        AlertDialog dialog = latestAlert();
        ImageView flag = dialog.findViewById(R.id.FlagIMG);
        EditText code = dialog.findViewById(R.id.CodeValue);
        assertEquals(FLAGS + "FR.png", fetched.get(fetched.size() - 1));
        assertEquals("33", code.getText().toString());
        Drawable french = flag.getDrawable();
        // A BitmapDrawable shows the served PNG was decoded and set.
        assertTrue(french instanceof BitmapDrawable);

        code.setText("44");
        awaitFlags();
        assertEquals(FLAGS + "GB.png", fetched.get(fetched.size() - 1));
        Drawable british = flag.getDrawable();
        // The GB image has the same pixels, so only a new drawable object proves the flag changed.
        assertNotSame(french, british);

        int asked = fetched.size();
        // 4 is not a known dial code, so no download is asked for.
        code.setText("4");
        assertEquals(asked, fetched.size());
        code.setText("49");
        awaitFlags();
        // DE is requested but the handler fails it, so the British flag stays.
        assertEquals(FLAGS + "DE.png", fetched.get(fetched.size() - 1));
        assertSame(british, flag.getDrawable());

        // JP waits at the gate; idling the main looper alone cannot deliver it, so the old flag
        // still shows.
        code.setText("81");
        idle();
        assertSame(british, flag.getDrawable());
        // Opening the gate lets the download finish; awaitFlags then waits for it and shows the
        // new drawable.
        japanGate.countDown();
        awaitFlags();
        assertNotSame(british, flag.getDrawable());
    }

    @Test
    public void savedNumberGoesOnTopOnceAndChatStillOpens() {
        install("whatsapp");
        // A gb SIM gives code 44.
        MainActivity activity = launch("gb");
        openChat(activity, "07700", true);
        assertEquals(Intent.ACTION_VIEW + " whatsapp://send?phone=447700", startedUri(activity));
        assertEquals("447700", ((TextView) row(activity, 0).findViewById(R.id.itemName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());

        // Saving the same number again, typed without its zero, leaves one row; the test expects
        // the duplicate insert to be logged under the SQLiteDatabase tag, and the chat still
        // opens.
        openChat(activity, "7700", true);
        assertEquals(Intent.ACTION_VIEW + " whatsapp://send?phone=447700", startedUri(activity));
        assertEquals(1, new NumberDatabase(app).getAllNumbers().size());
        assertFalse(ShadowLog.getLogsForTag("SQLiteDatabase").isEmpty());
    }

    @Test
    public void savedRowOpensChatAndDeletesAfterConfirmation() {
        // Inserted before launch, so it is the only row, at position 0.
        new NumberDatabase(app).insertNumber(new NumberEntry("4912345"));
        MainActivity activity = launch("us");
        row(activity, 0).findViewById(R.id.go_whatsapp).performClick();
        assertEquals(app.getString(R.string.whatsapp_not_found), ShadowToast.getTextOfLatestToast());
        install("whatsapp");
        row(activity, 0).findViewById(R.id.go_whatsapp).performClick();
        assertEquals(Intent.ACTION_VIEW + " whatsapp://send?phone=4912345", startedUri(activity));

        row(activity, 0).findViewById(R.id.ac_delete).performClick();
        // Delete asks first; idling lets the confirmation appear.
        idle();
        // Negative cancels, so the row stays.
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, new NumberDatabase(app).getAllNumbers().size());

        row(activity, 0).findViewById(R.id.ac_delete).performClick();
        idle();
        // Back presses and outside taps cannot dismiss the confirmation, so the user must pick a
        // button.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, new NumberDatabase(app).getAllNumbers().size());
        // After deleting, the adapter count and the empty text follow the database.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void menuRatesSharesAndFallsBackToTheWeb() {
        MainActivity activity = launch("us");
        String details = "details?id=com.peltalor.OpenwithWhatsApp";
        // The expected URIs show ids 1 to 4 as rate, share, the developer's market page and a help
        // video; with no market handler, rating falls back to the Play web page.
        select(activity, 1);
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/" + details, startedUri(activity));

        select(activity, 2);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(app.getString(R.string.sharetext) + "https://play.google.com/store/apps/" + details,
                share.getStringExtra(Intent.EXTRA_TEXT));

        install("market");
        install("http");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent
        // nothing handles, which is why http is installed for the help video.
        shadowOf(app).checkActivities(true);
        select(activity, 1);
        // Once a market handler exists, rating uses the market scheme.
        assertEquals(Intent.ACTION_VIEW + " market://" + details, startedUri(activity));
        select(activity, 3);
        assertEquals(Intent.ACTION_VIEW + " market://dev?id=DEVELOPER_ID", startedUri(activity));
        select(activity, 4);
        assertEquals(Intent.ACTION_VIEW + " http://www.youtube.com/watch?v=HELP_VIDEO_ID", startedUri(activity));
    }

    @Test
    public void consentDialogOnFirstEeaLaunchSavesTheChoice() {
        // A US SIM gets no consent dialog.
        launch("us");
        assertNull(ShadowDialog.getLatestDialog());

        // Set to true first, so the positive button must actively store false.
        preferences.edit().putBoolean("isNoPersonalized", true).apply();
        MainActivity activity = launch("de");
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals(2, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // Each default passed to getBoolean is the opposite of the expected value, so a missing
        // key fails the assertion.
        assertFalse(preferences.getBoolean("isNoPersonalized", true));
        assertFalse(preferences.getBoolean("isFirstRun", true));
        assertFalse(activity.isFinishing());

        // Marking the first run again brings the dialog back on the next launch.
        preferences.edit().putBoolean("isFirstRun", true).apply();
        activity = launch("de");
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.getBoolean("isNoPersonalized", false));
        assertFalse(preferences.getBoolean("isFirstRun", true));
        // Refusing stores the choice and restarts the activity: it finishes and starts its own
        // intent again.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());

        // isFirstRun is now false, so a new launch shows no dialog and the latest dialog stays the
        // old one.
        Dialog shown = ShadowDialog.getLatestDialog();
        launch("de");
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void relevantAdsToggleAsksOnlyToTurnThemOff() {
        // Skips the consent dialog, so the toggle's own dialog is the latest one.
        preferences.edit().putBoolean("isFirstRun", false).apply();
        MainActivity activity = launch("de");
        // Item 5 is checked while personalised ads are on.
        assertTrue(menuItem(activity, 5).isChecked());
        select(activity, 5);
        // Turning them off asks first; declining changes nothing.
        click(latestAlert(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        select(activity, 5);
        // Accepting stores the choice and restarts the activity.
        click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(preferences.getBoolean("isNoPersonalized", false));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());

        activity = launch("de");
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.AdContainer)).getChildAt(0);
        // After the restart the banner's request carries npa set to 1 in the AdMobAdapter extras.
        assertEquals("1", banner.request.networkExtras.get(AdMobAdapter.class).getString("npa"));
        assertFalse(menuItem(activity, 5).isChecked());
        Dialog shown = ShadowDialog.getLatestDialog();
        // Turning them back on needs no dialog: the preference flips, the activity restarts and
        // the latest dialog stays the same.
        select(activity, 5);
        assertFalse(preferences.getBoolean("isNoPersonalized", true));
        assertTrue(activity.isFinishing());
        assertSame(shown, ShadowDialog.getLatestDialog());

        // A US launch has no item 5 at all.
        assertNull(menuItem(launch("us"), 5));
    }

    @Test
    public void backShowsExitDialogWithNativeAd() {
        MainActivity activity = launch("us");
        // Back does not leave at once; it shows an exit dialog that back presses and outside taps
        // cannot dismiss.
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(shadowOf(exit).isCancelable());
        ViewGroup ad = exit.findViewById(R.id.NativeAdContainer);
        // The stub AdLoader serves the app-install format by default.
        assertTrue(ad.getChildAt(0) instanceof NativeAppInstallAdView);

        // exit_later only closes the dialog.
        exit.findViewById(R.id.exit_later).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        exit.findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsFillTheirContainers() {
        MainActivity activity = launch("us");
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(View.VISIBLE, activity.findViewById(R.id.AdContainer).getVisibility());
        // The loaded banner makes room: the list gets 100dp of bottom padding and the fab a 60dp
        // margin, converted by density and truncated by the int cast.
        assertEquals((int) (100 * density), activity.findViewById(R.id.recycler_view).getPaddingBottom());
        assertEquals((int) (60 * density), ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.fab).getLayoutParams()).bottomMargin);
        // An empty number only raises a toast, so the dialog stays readable and its small ad has
        // loaded by the idle in click.
        AlertDialog dialog = openChat(activity, "", false);
        ViewGroup small = dialog.findViewById(R.id.NativeAdContainer2);
        NativeAppInstallAdView install = (NativeAppInstallAdView) small.getChildAt(0);
        assertEquals("Test ad", ((TextView) install.getHeadlineView()).getText().toString());

        // Content format from the next launch on; its exit dialog then shows a content ad view
        // with the stub's body text.
        AdLoader.serveContentAds = true;
        launch("us").onBackPressed();
        ViewGroup exitAd = ShadowDialog.getLatestDialog().findViewById(R.id.NativeAdContainer);
        NativeContentAdView content = (NativeContentAdView) exitAd.getChildAt(0);
        assertEquals("This is a test ad.", ((TextView) content.getBodyView()).getText().toString());

        AdLoader.serveContentAds = false;
        // Ads without an icon still appear in the app-install view in both ad places.
        AdLoader.leaveOutIcons = true;
        MainActivity iconless = launch("us");
        iconless.onBackPressed();
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.NativeAdContainer)).getChildAt(0) instanceof NativeAppInstallAdView);
        assertTrue(((ViewGroup) openChat(iconless, "", false).findViewById(R.id.NativeAdContainer2)).getChildAt(0) instanceof NativeAppInstallAdView);

        // With every load failing, the number dialog hides its small ad container; the dialog is
        // only opened here, not submitted.
        AdLoader.failLoads = true;
        MainActivity failed = launch("us");
        failed.findViewById(R.id.fab).performClick();
        idle();
        assertEquals(View.GONE, latestAlert().findViewById(R.id.NativeAdContainer2).getVisibility());
    }
}
