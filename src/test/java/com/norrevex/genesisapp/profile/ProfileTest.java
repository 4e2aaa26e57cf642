/*
 * Robolectric tests of the signed-in member's profile, reached through the home toolbar's profile
 * action. They cover viewing it, editing and saving fields, taking a photo through camera and
 * crop, input validation, a refused session, and logout. openProfile and openEdit start the next
 * activity and wait for loaded data (the header name, or an enabled save button) before a test
 * acts. Results go through the test server's stored SCCRM person, fetched with sccrmPerson, and
 * through SccrmSettings. Where Robolectric does not pass activity results back on its own, the
 * tests hand them over with receiveResult.
 */
package com.norrevex.genesisapp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.norrevex.genesisapp.HostedAppTest;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.sccrm.signin.SignInActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mb.android.kits.sccrm.directory.entities.GetPersonResult;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.session.entities.User;
import mb.android.kits.sccrm.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The signed-in member's profile, from the home's profile action: view, edit, photo, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends HostedAppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The seed member signed in: home, then the toolbar's profile action (until Profile shows the name, when given). */
    private ProfileActivity openProfile(Activity home, String name) throws InterruptedException {
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        ProfileActivity profile = startNext(10_000);
        if (name != null) {
            // Polls because the name is filled in after the person is fetched from the server.
            assertTrue("the name " + name, waitUntil(() -> name.equals(text(profile, R.id.headerName)), 15_000));
        }
        return profile;
    }

    private ProfileSCCRMActivity openEdit(ProfileActivity profile) throws InterruptedException {
        profile.findViewById(R.id.editProfileImageButton).performClick();
        ProfileSCCRMActivity edit = startNext(10_000);
        // The save button turns on only once the loaded fields pass validation, so an enabled
        // button means the form has been filled.
        assertTrue("the filled form", waitUntil(() -> edit.findViewById(R.id.nextBtn).isEnabled(), 15_000));
        return edit;
    }

    @Test
    public void memberSeesTheProfileEditsNameAndPhoneAndSeesThemWhenProfileReopens() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        ProfileActivity profile = openProfile(home, "Dan Harper");
        assertEquals("Grace Community Church", text(profile, R.id.churchName));

        ProfileSCCRMActivity edit = openEdit(profile);
        assertEquals("dan.harper@example.org", text(edit, R.id.emailInput));
        assertEquals("Daniel", text(edit, R.id.firstNameInput));
        ((EditText) edit.findViewById(R.id.preferredNameInput)).setText("Danny");
        ((EditText) edit.findViewById(R.id.homePhoneInput)).setText("2175550123");
        edit.findViewById(R.id.nextBtn).performClick();
        assertTrue("the edit to close", waitUntil(edit::isFinishing, 15_000));
        assertEquals("Your account has been updated.", ShadowToast.getTextOfLatestToast());
        // Saving writes the fields to the server's person 101.
        assertEquals("Danny", server.sccrmPerson("101").get("preferredName").getAsString());
        assertEquals("2175550123", server.sccrmPerson("101").get("phoneHome").getAsString());

        profile.finish();
        // Reopening shows the preferred name in place of the first name, so the header reads
        // "Danny Harper".
        openProfile(home, "Danny Harper");
    }

    /** Android's own MediaStore.Images.Media.getBitmap: in NATIVE mode Robolectric's shadow answers 100 x 100 for any photo. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaStoreBitmaps {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes the real bytes, so the photo's true 1200 x 800 size reaches the crop step.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * NATIVE graphics gives real pixels and dimensions to the JPEG encode and decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = MediaStoreBitmaps.class)
    public void photoIsCroppedSquareAndServedAsTheThumbnail() throws Exception {
        storeSeedSession();
        ProfileSCCRMActivity edit = openEdit(openProfile(startHome(SEED_ORG), null));
        // The test writes the photo itself to the pictures file the app reads after the camera
        // returns. The cropped avatar lands in the same folder.
        File photo = new File(edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "profilephoto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1200 x 800 landscape photo. Cropping it square keeps the shorter side, so the
            // thumbnail checked below is 800 x 800.
            Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With the camera permission granted, tapping photoAdd skips the permission request and
        // starts the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Registers an activity for ACTION_CHOOSER so that the chooser intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        edit.findViewById(R.id.photoAdd).performClick();
        Intent picker = nextActivity(5_000);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, null); // the camera wrote the photo, request 903
        Intent cropRequest = nextActivity(5_000);
        // Runs the crop activity on the app's request and passes its result code and data back to
        // the edit screen.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropRequest).setup().get();
        shadowOf(edit).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        File avatar = new File(photo.getParentFile(), "avatar.jpg");
        // The avatar is written in the background, so the test waits until the file decodes.
        assertTrue("the photo prepared", waitUntil(() -> BitmapFactory.decodeFile(avatar.getPath()) != null, 10_000));

        edit.findViewById(R.id.nextBtn).performClick();
        assertTrue("the edit to close", waitUntil(edit::isFinishing, 15_000));
        assertTrue(server.sccrmPerson("101").get("hasPicture").getAsBoolean());
        String thumb = "https://grace.simplechurch.example/upload/grace/profilePictures/101_thumb.jpg";
        // The stored URI carries a query after the thumbnail path.
        assertTrue(new SccrmSettings(app).getProfilePictureUri(101, "thumb").toString().startsWith(thumb + "?"));
        HttpURLConnection served = (HttpURLConnection) new URL(server.url() + "/" + thumb.substring(8)).openConnection();
        try (InputStream in = served.getInputStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            assertEquals(800, picture.getWidth());
            assertEquals(800, picture.getHeight());
        }
    }

    @Test
    public void anEmptyMobilePhoneOrABadEmailDisablesSave() throws Exception {
        storeSeedSession();
        ProfileSCCRMActivity edit = openEdit(openProfile(startHome(SEED_ORG), null));
        EditText phone = edit.findViewById(R.id.mobilePhoneInput);
        // An empty mobile phone disables save, and a valid number enables it again.
        phone.setText("");
        assertFalse(edit.findViewById(R.id.nextBtn).isEnabled());
        phone.setText("2175550101");
        assertTrue(edit.findViewById(R.id.nextBtn).isEnabled());
        ((EditText) edit.findViewById(R.id.emailInput)).setText("dan@");
        assertFalse(edit.findViewById(R.id.nextBtn).isEnabled());
        // Nothing was saved, so the server still has the original email.
        assertEquals("dan.harper@example.org", server.sccrmPerson("101").get("email").getAsString());
    }

    @Test
    public void aRefusedSessionSignsOutAndClosesProfile() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        // Swaps in a session id the server does not know, after Home has started.
        new SccrmSettings(app).updateSession(
                new User("Daniel", "Harper", true, "Grace Community Church", "sess-unknown", 101, false), app);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        ProfileActivity profile = startNext(10_000);
        // Profile's load is refused, so it closes itself and clears the stored session.
        assertTrue("Profile to close", waitUntil(profile::isFinishing, 15_000));
        assertNull(new SccrmSettings(app).getSessionID());
    }

    @Test
    public void logoutEndsTheSessionAndTheProfileActionThenOpensSignIn() throws Exception {
        storeSeedSession();
        Activity home = startHome(SEED_ORG);
        ProfileActivity profile = openProfile(home, null);
        profile.findViewById(R.id.profileLogout).performClick();
        // Logout finishes Profile at once, with result code 22.
        assertTrue(profile.isFinishing());
        assertEquals(22, shadowOf(profile).getResultCode());
        assertNull(new SccrmSettings(app).getSessionID());
        assertNull(new SccrmSettings(app).getSession());
        // The cached person record is cleared along with the session.
        assertNull(SharedPreferencesUtil.Companion.getFromSharedPreferences(SharedPreferencesUtil.Companion.getSharedPreferences(), new GetPersonResult()));

        // Hands the logout result to Home. After that, the profile action opens sign-in instead of
        // Profile.
        shadowOf(home).receiveResult(new Intent(home, ProfileActivity.class), 22, null);
        shadowOf(home).clickMenuItem(R.id.action_view_profile);
        Intent next = nextActivity(5_000);
        assertNotNull(next);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }
}
