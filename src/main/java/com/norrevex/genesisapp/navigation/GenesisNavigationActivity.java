/*
 * Hosts the app's navigation screen. On creation it stores the organization logo as an image file,
 * either downloaded from the configured URL or drawn as a round text badge, and it starts a login
 * unless the static launch flag is set. The shown fragment is held in mCurrentFragment.
 * updateCurrentMenuToPosition records the chosen page id through ConfigKt, and
 * showFragmentForCurrentModule reads that id back, builds the matching fragment and swaps it into
 * the frame container. After each resume a delayed task may post a check-in notification, and
 * sign-in, sign-up and profile results are passed on to the current fragment.
 */
package com.norrevex.genesisapp.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amulyakhare.textdrawable.TextDrawable;
import com.norrevex.fmskit.interfaces.OnFragmentInteractionListener;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.calendar.view.CalendarListFragment;
import com.norrevex.genesisapp.contact.ContactFragment;
import com.norrevex.genesisapp.demo.activities.ExitActivity;
import com.norrevex.genesisapp.events.EventsFragment;
import com.norrevex.genesisapp.giving.GivingFragment;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.messages.MessageDetailActivity;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.navigation.grid.TiledNavigationActivity;
import com.norrevex.genesisapp.navigation.tabs.MoreFragment;
import com.norrevex.genesisapp.pages.PageFragment;
import com.norrevex.genesisapp.people.PeopleTabFragment;
import com.norrevex.genesisapp.profile.PleaseSignInFragment;
import com.norrevex.genesisapp.sermons.SermonsListFragment;
import com.norrevex.genesisapp.services.MessagingService;
import com.norrevex.genesisapp.shared.GenesisBaseActivity;
import com.norrevex.genesisapp.widgets.CircleTransform;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import mb.android.kits.kmm.shared.config.ProjectConfigPagesExtKt;
import mb.android.kits.kmm.shared.config.menu.Menu;
import mb.android.kits.kmm.shared.config.model.MenuStyle;
import mb.android.kits.sccrm.service.QrCodeService;

@Deprecated()
public class GenesisNavigationActivity extends GenesisBaseActivity  implements OnFragmentInteractionListener, PleaseSignInFragment.OnSignInButtonListener, GestureDetector.OnGestureListener {
    /**
     * Static, so it is shared by every instance; while it is false, each onCreate starts
     * performLoginBySccrm, and nothing in this class sets it to true.
     */
    public static Boolean PERFORMED_LAUNCH_LOGIN = false;
    protected Fragment mCurrentFragment;
    /**
     * Singleton that supplies the menu lists, menu style, logo URL and organization name used
     * throughout.
     */
    private final Config config = Config.INSTANCE;


    private GestureDetector mDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the login check, so the logo file is refreshed on every creation, whether or
        // not a login follows.
        saveCopyOfChurchImage();
        if (!PERFORMED_LAUNCH_LOGIN) {
            performLoginBySccrm();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Posted on the main looper 4000 ms after every resume, so each resume queues its own
        // check; two quick resumes give two checks.
        new Handler(getMainLooper()).postDelayed(this::sendNotification, 4000);

}

    /**
     * Notifies only when QrCodeService reports a code stored within its time limit and the qr_code
     * path is a directory holding at least one file. The first entry from listFiles, whose order
     * File does not guarantee, is decoded as the notification image.
     */
    private void sendNotification() {
        QrCodeService service = new QrCodeService();
        if (service.hasStoredCodeWithinTimeLimit()) {
            MessagingService messagingService = new MessagingService();
            String fileName = getFilesDir().toString() + "qr_code";
            File directory = new File(fileName);

            File[] files;
            if (directory.isDirectory())// checking whether it is a directory or not
            {
                files = directory.listFiles();  // listing all files
                if (files.length > 0) {
                    messagingService.sendCheckinNotification(this, "Check-In process", "Please complete your check-in", BitmapFactory.decodeFile(files[0].getPath()));
                }
            }
        }
    }

    /**
     * Picasso keeps only a weak reference to a Target, so this one is held in a field to stay
     * reachable until loading ends; a local target could be collected and onBitmapLoaded would
     * never run.
     */
    private Target nonWeakReferenceTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            saveToFileSystem(bitmap);
        }

        // A failed download is ignored, so no logo file is written in that case.
        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private void saveCopyOfChurchImage() {
        String churchLogoUrl = config.getProjectConfig().getSettings().getApp().getLogoURL();
        // A null or empty URL takes the else branch and draws a text badge, so a logo file is
        // produced without a network call.
        if (churchLogoUrl != null && churchLogoUrl.length() > 0) {
            Log.d(TAG, "saveCopyOfChurchImage: V1" + config.getProjectConfig().getSettings().getApp().getLogoURL());
            Picasso.with(this).load(config.getProjectConfig().getSettings().getApp().getLogoURL()).transform(new CircleTransform()).into(nonWeakReferenceTarget);
        } else {
            // The badge is 300 by 300 px, round, with black 88 px text on white, showing what
            // KitUtils.getAcronym returns for the organization name with argument 4.
            Drawable drawable = TextDrawable.builder()
                    .beginConfig()
                    .width(300)  // width in px
                    .height(300) // height in px
                    .textColor(Color.BLACK)
                    .fontSize(88) /* size in px */
                    .useFont(ResourcesCompat.getFont(getApplicationContext(), R.font.montserrat_medium))
                    .endConfig()
                    .buildRound(KitUtils.getAcronym(config.getProjectConfig().getSettings().getApp().getOrganizationName(), 4), Color.WHITE);
            Logging.log("Save Navigation Bitmap");
            saveToFileSystem(KitUtils.drawableToBitmap(drawable));
        }
    }

    /**
     * Writes ChurchLogo.jpg in KitUtils.imageDirectory and replaces any earlier file. Any
     * exception, such as a failed mkdirs or write, is only logged, so callers never learn that the
     * save failed.
     */
    private void saveToFileSystem(Bitmap bitmap) {
        try {
            final File imageDirectory = KitUtils.imageDirectory(getApplicationContext());

            if (!imageDirectory.exists()) {
                imageDirectory.mkdirs();
            }

            File logo = new File(imageDirectory, "ChurchLogo.jpg");
            try (FileOutputStream fileOutputStream = new FileOutputStream(logo)) {
                // PNG is lossless, so Android ignores the quality value of 100 for this format.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (Exception ex) {
            Logging.logException(ex);
            Log.d(TAG, "saveToFileSystem: " + ex.getMessage());
        }
    }

    public void setCurrentFragment(Fragment fragment) {
        mCurrentFragment = fragment;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    /**
     * Updates the current module based on the navigation position provided
     *
     * @param position index of the item in the sorted menu
     */
    protected void updateCurrentMenuToPosition(int position) {
        // The list must match the one the menu was drawn from. Tiled style uses the list with
        // modules, and other styles drop unknown items, so the same position can point to a
        // different page in each list.
        List<Menu.MenuItem> menuItems;
        if (config.getProjectConfig().getSettings().getAppearance().getMenuStyle().getStyle() == MenuStyle.Tiled) {
           menuItems = config.getSortedMenuWithModules(keepPeople());
        } else {
            menuItems = config.getSortedMenuWithoutUnknownItems(keepPeople());
        }

        // Out-of-range input leaves the current id unchanged: with 3 items, positions 3 and -1 are
        // both ignored and only 0 to 2 select a page.
        if(menuItems.size() > 0 && position != -1 && menuItems.size() > position) {
            ConfigKt.setCurrentMenuId(menuItems.get(position).getPageId());
        }
    }

    protected void showFragmentForCurrentModule() {
        showFragmentForCurrentModule(null, false);
    }
    protected void showMoreFragment(){
        showFragmentForCurrentModule(null, true);
    }

    /**
     * Steps run in order: hide the old fragment, build the new one, replace the container
     * contents, then commit. commitAllowingStateLoss avoids the exception a plain commit throws
     * after the activity state is saved, at the cost of losing the change if the activity is then
     * recreated.
     */
    public void showFragmentForCurrentModule(Intent navigateToActivity, boolean isMoreFragment) {
        String menuId  = ConfigKt.getCurrentMenuId();
        Menu.MenuItem menuItem = ProjectConfigPagesExtKt.getMenuItemByPageIdOrNull(config.getProjectConfig(), menuId);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }


        // Only the tiled layout records back-stack entries, so Back there returns to the previous
        // screen instead of leaving.
        if(this instanceof TiledNavigationActivity) {
            transaction.addToBackStack(null);
        }
        // The More screen ignores the current menu id, and its title is fixed here because the
        // menu title step below is skipped for it.
        if (isMoreFragment) {
            mCurrentFragment = new MoreFragment();
            transaction.add(R.id.frameContainer, mCurrentFragment, "More");
            toolbar.setTitle("More");
        } else {
            setFragmentToContentType(menuItem);
        }

        // replace removes every fragment in the container, including the one just hidden, and
        // leaves only mCurrentFragment.
        if (mCurrentFragment != null) {
            transaction.replace(R.id.frameContainer, mCurrentFragment);
        }
        transaction.commitAllowingStateLoss();
        if (toolbar != null && menuItem != null && !isMoreFragment ) {
            toolbar.setTitle(menuItem.getTitle());
        }

        // The flag is cleared before the activity starts, so a pending jump to messages happens
        // once. A stored message id is passed along and then cleared so it cannot repeat.
        if (NavigationUtil.getNavigateToMessages(this)) {

            NavigationUtil.setNavigateToMessages(this, false);

            Intent intent = new Intent(this, MessageListActivity.class);
            if (NavigationUtil.getMessageId(this) != null) {
                intent.putExtra("MESSAGE_ID_ARG", NavigationUtil.getMessageId(this));
                intent.putExtra(MessageDetailActivity.Companion.getMESSAGE_FROM_OUT_OF_APP_NOTIFICATION(), true);
                NavigationUtil.setMessageId(this, null);
            }
            startActivity(intent);
        }
    }

    /**
     * The fallback runs only while mCurrentFragment is still null, which means no fragment has
     * been set yet and the item was null or matched no type. It then stores and shows the first
     * item of the list without unknown items.
     */
    private void setFragmentToContentType(Menu.MenuItem currentMenuItem) {
        setFragmentFromMenuItem(currentMenuItem);

        if (mCurrentFragment == null) {
            // if the current fragment cannot be found, fallback to the first item in the menu as a last resort.
            Menu.MenuItem menuItem = config.getSortedMenuWithoutUnknownItems(keepPeople()).get(0);
            ConfigKt.setCurrentMenuId(menuItem.getPageId());
            setFragmentFromMenuItem(menuItem);
        }
    }


    /**
     * If the item is null or its type matches no branch, mCurrentFragment keeps whatever it held
     * before. Page and Discover both open a PageFragment for the item's page id.
     */
    private void setFragmentFromMenuItem(Menu.MenuItem currentMenuItem) {
        if (currentMenuItem == null) {
            return;
        }
        Menu.MenuItemType menuItemType = currentMenuItem.getMenuItemType();
        if (menuItemType instanceof Menu.MenuItemType.Sermons) {
            mCurrentFragment = SermonsListFragment.newInstance(currentMenuItem.getPageId(), null, null);
        } else if (menuItemType instanceof Menu.MenuItemType.Events) {
            mCurrentFragment = EventsFragment.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.Giving) {
            mCurrentFragment = GivingFragment.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.Contact) {
            mCurrentFragment = ContactFragment.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.Calendar) {
            mCurrentFragment = CalendarListFragment.Companion.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.People) {
            mCurrentFragment = PeopleTabFragment.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.Page) {
            mCurrentFragment = PageFragment.newInstance(currentMenuItem.getPageId());
        } else if (menuItemType instanceof Menu.MenuItemType.Discover) {
            mCurrentFragment = PageFragment.newInstance(currentMenuItem.getPageId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The sign-in, sign-up and profile requests fall through to shared handling. Results
        // reach the current fragment only for RESULT_OK or logoutResultCode.
        switch (requestCode) {
            case signInActivityRequestCode:

            case signUpActivityRequestCode:

            case showProfileActivityRequestCode:

                if (resultCode == Activity.RESULT_OK || resultCode == logoutResultCode) {
                    if (mCurrentFragment != null) {
                        mCurrentFragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
                break;

        }

    }

    protected void demoAppSetup() {

    }


    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent motionEvent) {
        return super.dispatchTouchEvent(motionEvent);

    }


    private void exitDialog() {
        startActivity(new Intent(this, ExitActivity.class));
    }


    /**
     * All gesture callbacks return false or do nothing, so this activity consumes no gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onSignInButtonPressed() {
        // Sends the sign-in button press from PleaseSignInFragment to the shared sign-in flow of
        // the base activity.
        showSignInView(false, true);
    }

    /**
     * Does nothing here.
     */
    public void configureToolbar(boolean isNestedFragment, boolean isHavingTabs) { }
}
