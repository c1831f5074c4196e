/*
 * Robolectric tests of the ActLogin screen with no API server. They cover the layout and ad slot,
 * the runtime permission request and the dialogs shown after a denial, the Go button with an empty
 * name, the grid of GridItem entries, the share button and the exit prompt. start builds and
 * resumes the activity and then drains the main looper, so any work the screen posted has run
 * before the assertions. A test sets GridItem's static item list, and clearItems resets it after
 * every test so it cannot leak into the next one.
 */
package videochat.livechat.livevideochat.adultchat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.GridItem;
import videochat.livechat.livevideochat.adultchat.R;

@RunWith(RobolectricTestRunner.class)
public class ActLoginTest {

    @After
    public void clearItems() {
        GridItem.setItems(null);
    }

    private ActLogin start() {
        ActLogin activity = Robolectric.buildActivity(ActLogin.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstStartShowsLayoutAndAdAndAsksForPermissions() {
        // location already granted, so the app's own location request (121) leaves the first one standing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActLogin activity = start();

        // The name field and the ad container must exist once setup has run; the ad view is
        // expected as the container's first child.
        assertTrue(activity.findViewById(R.id.username) instanceof EditText);
        LinearLayout adView = activity.findViewById(R.id.adView);
        assertTrue(adView.getChildAt(0) instanceof NativeExpressAdView);
        // The last permission request is expected to carry code 100 and to list the camera and
        // both location permissions, even though location was granted beforehand.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION), Arrays.asList(request.requestedPermissions));
        // A first start must not show any dialog; the explaining dialogs are expected only on
        // later starts, as the next tests show.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void goWithEmptyNameAsksForName() {
        ActLogin activity = start();
        Button go = activity.findViewById(R.id.go);
        // The click is followed by draining the looper so that the toast and any view changes
        // posted by the click are visible.
        go.performClick();
        ShadowLooper.idleMainLooper();

        // An empty name must stop at a toast: Go stays enabled, the progress bar stays hidden and
        // no username is written to the preferences.
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertTrue(go.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertFalse(activity.getSharedPreferences("user_name", 0).contains("username"));
    }

    @Test
    public void laterStartWithPermissionsDeniedSendsToSettings() {
        // The first start leaves the permissions unanswered, so they count as denied; only the
        // second start of a fresh activity is expected to show the settings dialog.
        start();
        ActLogin activity = start();
        // Clearing the recorded launches drops anything the start opened, so the next intent read
        // is the one the dialog's button starts.
        shadowOf(activity).clearNextStartedActivities();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Need Multiple Permissions",
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The expected package ends in .alienchat and not in the Java package of these classes,
        // because getPackageName reports the app's installed package.
        assertEquals("package:videochat.livechat.livevideochat.adultchat.alienchat", settings.getDataString());
    }

    @Test
    public void rationaleGrantAsksForPermissionsAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActLogin first = start();
        // With a camera rationale due, the second start's dialog is expected to ask for the
        // permissions again from its positive button, again with code 100.
        shadowOf(first.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        ActLogin activity = start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void gridShowsItemsAndOpensTheirStorePage() {
        GridItem item = new GridItem();
        item.setTitle("Chess");
        item.setPackageName("com.example.chess");
        ArrayList<GridItem> items = new ArrayList<>();
        items.add(item);
        GridItem.setItems(items);
        ActLogin activity = start();

        GridView grid = activity.findViewById(R.id.grid);
        // The test asks the adapter directly for row 0 with no recycled view, so the title can be
        // read without laying out the grid.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Chess", ((TextView) row.findViewById(R.id.title)).getText().toString());
        grid.performItemClick(row, 0, 0);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.chess", market.getDataString());
    }

    @Test
    public void moreSharesTheStoreLink() {
        ActLogin activity = start();
        // Robolectric only records the activity a click starts and does not launch it, so the
        // intent is read back and ShareData is built by hand from it.
        activity.findViewById(R.id.btnmore).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareData.class.getName(), more.getComponent().getClassName());

        ShareData share = Robolectric.buildActivity(ShareData.class, more).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser intent carries the real send intent in its EXTRA_INTENT extra, which is where
        // the text is checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("market://details?id=videochat.livechat.livevideochat.adultchat.alienchat",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void backAsksBeforeExit() {
        ActLogin activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button must only dismiss the dialog; the second round checks that the
        // positive button finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
