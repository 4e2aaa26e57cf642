/*
 * Holds the string keys and small integers the app shares: SharedPreferences names, argument keys
 * with a package-style prefix, and the exact key spellings for configuration, organization,
 * color-scheme and feature data. Every member is static, so callers read values through the class
 * name with no instance. Because it subclasses the kit's Constants, callers can also reach the
 * parent's static members under this name. Some fields are final and the rest are plain static, so
 * those can be reassigned at runtime.
 */
package com.norrevex.genesisapp.helpers;

public class Constants extends com.norrevex.fmskit.utils.Constants {
    // General Constants
    public static final String MBP_PREF_SEED = "PREF_SEED_PLACEHOLDER";

    /**
     * Java treats a final String field set from a literal as a compile-time constant and copies it
     * into calling classes, so changing one means recompiling its users; the non-final fields
     * below are read at runtime instead.
     */
    public static final String MESSAGE_ID_ARG = "MESSAGE_ID_ARG";

    public static final String appMenuObjectSharedPrefsName = "AppMenuObject";
    public static final String appModuleObjectSharedPrefsName = "AppModuleObject";
    public static final String appConfigObjectSharedPrefsName = "AppConfigObject";
    /**
     * Not final, unlike the three names above, so it can be reassigned and is not copied into
     * callers at compile time.
     */
    public static String ORGANIZATION_SHARED_PREFS_NAME = "organizationObject";

    // Tab Bar Constants
    public static int MAX_SIZE_TAB_MENU = 5;
    /**
     * Zero-based index of the last tab: with MAX_SIZE_TAB_MENU at 5, positions run 0 to 4, so
     * changing one value without the other puts them out of step.
     */
    public static int LAST_TAB_MENU_ITEM_POSITION = 4;

    // Feature Constants
    public static int FEATURE_DIRECTORY_ID = 9;

    // App Constants
    public static String bundledAppConfigFileName = "appconfig.json";
    /**
     * A single fixed name with no placeholder, as opposed to loggedInUserPrefsId, which must be
     * passed through String.format with an integer before use.
     */
    public static String userPrefsId = "com.norrevex.genesisapp.helpers.DemoPreferences";
    /**
     * Format with a user id, e.g. String.format(loggedInUserPrefsId, 42) gives
     * "com.norrevex.genesisapp.helpers.User_42", so each logged-in user gets a separate
     * preferences file.
     */
    public static String loggedInUserPrefsId = "com.norrevex.genesisapp.helpers.User_%d";

    // Argument Constants
    public static String argAppConfigUpdated = "com.norrevex.genesisapp.helpers.argAppConfigUpdated";
    @Deprecated
    public static String argCurrentMenuConfig = "com.norrevex.genesisapp.helpers.argCurrentMenuConfig";
    @Deprecated
    public static String argCurrentModuleConfig = "com.norrevex.genesisapp.helpers.argCurrentModuleConfig";
    @Deprecated
    public static String argAppConfig = "com.norrevex.genesisapp.helpers.argAppConfig";

    /**
     * Each value carries a package-path prefix, so it differs from the short key names further
     * down even where the suffix matches, for example argTitle versus titleParam's "Title".
     */
    public static String argTitle = "com.norrevex.genesisapp.helpers.argTitle";
    public static String argGiftsHistory = "com.norrevex.genesisapp.helpers.argGiftsHistory";
    public static String argPaymentMethod = "com.norrevex.genesisapp.helpers.argPaymentMethod";
    public static String argPaymentMethodType = "com.norrevex.genesisapp.helpers.argPaymentMethodType";
    public static String argIsSignUpView = "com.norrevex.genesisapp.helpers.argIsSignUpView";
    public static String argExitPreviewMode = "com.norrevex.genesisapp.helpers.argExitPreviewMode";
    public static String argMediaItemURL = "com.norrevex.genesisapp.helpers.argMediaItemURL";
    public static String argMediaType = "com.norrevex.genesisapp.helpers.argMediaType";
    public static String argTappedItem = "com.norrevex.genesisapp.helpers.argTappedItem";
    public static String argFeaturedItem = "com.norrevex.genesisapp.helpers.argFeaturedItem";
    /**
     * These three are final and use a sccrm prefix instead of helpers, so their values do not
     * share the prefix of the keys around them.
     */
    public static final String argCheckinFamilyMember = "com.norrevex.genesisapp.sccrm.CheckinFamilyMember";
    public static final String argStation = "com.norrevex.genesisapp.sccrm.Station";
    public static final String argStationSingleOnlyAvailable = "com.norrevex.genesisapp.sccrm.SingleStationOnlyAvailable";
    public static String previewCodeParam = "com.norrevex.genesisapp.helpers.previewCode";
    public static String previewModeStartTimeParam = "com.norrevex.genesisapp.helpers.previewModeStartTimeParam";
    public static String previewModeEndTimeParam = "com.norrevex.genesisapp.helpers.previewModeEndTimeParam";
    public static String previewModeStartTimeStringParam = "com.norrevex.genesisapp.helpers.previewModeStartTimeStringParam";

    // Key Param Constants
    public static String nameCapitalizedParam = "Name";
    public static String titleParam = "Title";
    public static String formsParam = "Forms";
    /**
     * String equality is case-sensitive, so "$id", "Id" and "ID" are three distinct keys, and a
     * lookup matches only the exact spelling used in the data being read.
     */
    public static String idLowercaseParam = "$id";
    public static String idCapitalizedParam = "Id";
    public static String idAllCapsParam = "ID";
    public static String organizationIDParam = "OrganizationID";
    public static String organizationNameParam = "OrganizationName";
    public static String organizationChurchLogoParam = "ChurchLogo";
    public static String resellerIdParam = "ResellerId";
    public static String resellerNameParam = "ResellerName";
    public static String configCodeParam = "ConfigCode";
    public static String modulesParam = "Modules";
    public static String formIdParam = "FormId";
    public static String formCategoryIdParam = "FormCategoryId";
    public static String projectIdParam = "ProjectId";
    public static String dateParam = "Date";
    public static String sectionParam = "Section";
    public static String typeParam = "Type";
    public static String moduleTypeParam = "ModuleType";
    public static String versionIdParam = "VersionId";
    public static String historyParam = "History";
    public static String versionParam = "Version";
    public static String enabledParam = "Enabled";
    public static String guidParam = "Guid";
    public static String changesParam = "Changes";

    public static String genesisBaseURLParam = "GenesisBaseURL";
    public static String genesisOrganizationIDParam = "GenesisOrganizationID";
    /**
     * Differs from genesisOrganizationIDParam only in the case of its first letter, which is
     * enough for a case-sensitive match to treat them as separate keys.
     */
    public static String genesisOrganizationIDParamCamelCase = "genesisOrganizationID";
    public static String supportURLParam = "SupportURL";
    public static String genesisAdminFMSClientIDParam = "GenesisAdminFMSClientID";
    public static String genesisAdminFMSUserIDParam = "GenesisAdminFMSUserID";
    public static String assetsVersionParam = "Assets-Version";
    /**
     * Values with spaces or hyphens, such as "Special Donations" and "Assets-Version", are matched
     * character for character, including the space and the hyphen.
     */
    public static String specialDonationsParam = "Special Donations";

    public static String override = "override";
    public static String giveNowParam = "Give Now";
    public static String givingParam = "Giving";
    public static final String MINISTRY_ONE_LOGO_PATH = "/MinistryOneLogo";
    /**
     * The value names a .jpg file, so any path built from this constant ends in .jpg.
     */
    public static final String CHURCH_LOGO_PNG = "ChurchLogo.jpg";
    public static String mediaTypeParam = "MediaType";
    public static String youtubeUrlComponentParam = "youtubeUrlComponentParam";
    public static String isYoutubeEmbedUrlParam = "isYoutubeEmbedUrl";

    public static String colorSchemeParam = "ColorScheme";
    public static String primaryParam = "Primary";
    public static String primaryTextParam = "PrimaryText";
    public static String accentParam = "Accent";
    public static String actionParam = "Action";
    public static String secondaryParam = "Secondary";
    public static String textColorParam = "TextColor";
    public static String secondaryTextParam = "SecondaryText";

    public static String organizationChurchLogoImagePathParam = "ImagePath";
    /**
     * Uses the same package-path prefix as the arg keys, not the short form of the Param keys
     * around it.
     */
    public static String newConfigAvailableNotification = "com.norrevex.genesisapp.helpers.newConfigAvailableNotification";
    public static String myEventsParam = "My Events";
    public static String upcomingEventsParam = "Upcoming";
    public static String appearanceParam = "Appearance";
    public static String appParam = "App";

    public static String channelsParam = "Channels";
    public static String subheaderParam = "Subheader";
    public static String thumbnailImageParam = "ThumbnailImage";
    public static String headerParam = "Header";
    public static String descriptionParam = "Description";
    public static String bannerImageParam = "BannerImage";
    public static String styleParam = "Style";
    public static String sourceParam = "Source";

    public static String featuredEventTypeParam = "FeaturedEventType";

    public static String showUpcomingEventsParam = "ShowUpcomingEvents";
    public static String showFeaturedSermonParam = "ShowFeaturedSermon";
    public static String feedURLParam = "FeedURL";
    public static String showFeaturedEventParam = "ShowFeaturedEvent";

    public static String showFeaturedParam = "ShowFeatured";
    public static String featuredDataParam = "featuredDataParam";
    public static String featuredFormIdParam = "FeaturedFormId";
    public static String startPreviewModeParam = "startPreviewMode";
    public static String themeParam = "Theme";

    public static String speakerParam = "Speaker";
    public static String layoutTypeParam = "LayoutType";
    public static String menuStyleParam = "MenuStyle";
    public static String tabsParam = "Tabs";

    public static String urlParam = "URL";
    public static String featuredIdParam = "FeaturedId";
    public static String featuredTypeParam = "FeaturedType";
    public static String displayOrderParam = "DisplayOrder";
    public static String itemsParam = "Items";
    /**
     * These two keys are camelCase, unlike the capitalized keys beside them, so each must keep its
     * own exact casing.
     */
    public static String sessionTokenNeedsRefreshParam = "sessionTokenNeedsRefresh";
    public static String sessionTokenExpirationTimeParam = "sessionTokenExpirationTime";
    public static String marketingURLParam = "MarketingURL";
    public static String showSpecialDonationsTabParam = "ShowSpecialDonationsTab";
    public static String prayerParam = "Prayers";
    public static String configDownloadTimeParam = "configDownloadTime";
    public static String paymentDisplayNameParam = "displayName";

    public static String splashScreenURLParam = "splashScreenURLParam";


    /**
     * The spaces inside "Prayer Request" and "Contact Us" are part of the key, and under equals
     * "Contact" is a separate key that does not match either of them.
     */
    public static String prayerRequestParam = "Prayer Request";
    public static String contactUsParam = "Contact Us";
    public static String contactParam = "Contact";

    public static String specialDonationCategoryIdParam = "SpecialDonationCategoryId";

    public static String STREAMING_PLAYING_SWIPE_NOTIFICAITON = "com.norrevex.genesisapp.streamingNotification";

    public static String FEATURES_PARAMS = "Features";
    /**
     * FEATURE_ID, FEATURE_TITLE, FEATURE_MODULE_TYPE and FEATURE_DISPLAY_ORDER hold the same
     * strings as idCapitalizedParam, titleParam, moduleTypeParam and displayOrderParam, so either
     * name gives the same lookup, but reassigning one field does not change its twin.
     */
    public static String FEATURE_ID = "Id";
    public static String FEATURE_TITLE = "Title";
    public static String FEATURE_MODULE_TYPE = "ModuleType";
    public static String FEATURE_DISPLAY_ORDER = "DisplayOrder";
    public static String FEATURE_STREAMING_NAME = "StreamingName";
    public static String FEATURE_STREAMING_ID = "StreamingId";

}
