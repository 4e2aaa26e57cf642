/*
 * Decides which People-related menu entries appear by combining feature flags, stored CRM
 * settings, a person record cached in shared preferences, and the People content type in the
 * project config. Private helpers resolve that content type and its first Directory or Groups tab,
 * and every public check except shouldShowPeopleModule returns false when the relevant tab is
 * absent. shouldShowPeopleModule requires a login, the CHMS integration flag and a non-empty
 * subdomain, then defers to the groups and directory checks. Settings and the person record are
 * reloaded on each call, so the methods need no call order.
 */
package com.norrevex.genesisapp.navigation

import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.features.FeatureFlag
import com.norrevex.genesisapp.features.RuntimeBehavior
import com.norrevex.genesisapp.models.Config
import mb.android.kits.kmm.shared.config.getContentTypeOrNull
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TabType
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

object MenuHelper {
    /**
     * Non-admins also need the group whose gid equals directoryID to have mgActive true, plus
     * directoryEnabled; an admin with directoryID 12 and no matching group still passes if the tab
     * exists.
     */
    fun shouldShowDirectory(): Boolean {
        val directoryID = SccrmSettings.load(GenesisAppApplication.getInstance()).directoryID

        val settings = SccrmSettings.load(GenesisAppApplication.getInstance())
        val person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(),
            GetPersonResult()
        )
        // Null when no person is cached or no group matches; the elvis below then treats it as
        // inactive.
        val selectedGroup = person?.groups?.firstOrNull { it.gid == directoryID }

        if (!RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE) || directoryID == 0) {
            return false
        }

        if (!settings.isAdmin) { // user is not an admin, directory state gets evaluated
            if (!(selectedGroup?.mgActive ?: false) || !settings.directoryEnabled) {
                return false
            }
        }

        directoryTab() ?: return false

        return true
    }

    /**
     * Shows groups when SC_GROUPS is on and either a qualifying membership exists or the tab
     * enables the group finder.
     */
    fun shouldShowGroups(): Boolean {
        val groupsTab = groupsTab()
        groupsTab ?: return false
        val person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(),
            GetPersonResult()
        )
        // Flags are compared with == true, so null values fail; the directory's own group is
        // excluded from the count.
        val groups = person?.groups
            ?.filter { group ->
                group.active == true &&
                group.mgActive == true &&
                group.visibleMembership == true &&
                (group.gid != SccrmSettings.load(GenesisAppApplication.getInstance()).directoryID)
            }

        // With no cached person, groups is null, so only groupFinder decides.
        val canShowGroups = groups?.isNotEmpty() == true || groupsTab.groupFinder

        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_GROUPS) && canShowGroups
    }

    /**
     * Only SC_GROUPS and the tab's groupFinder value affect the result.
     */
    fun shouldShowGroupFinder(): Boolean {
        val groupsTab = groupsTab()
        groupsTab ?: return false
        val person = SharedPreferencesUtil.getFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(),
            GetPersonResult()
        )
        val groups = person?.groups
            ?.filter { group ->
                group.active == true &&
                group.mgActive == true &&
                group.visibleMembership == true &&
                (group.gid != SccrmSettings.load(GenesisAppApplication.getInstance()).directoryID)
            }

        val canShowGroups = groupsTab.groupFinder

        return RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_GROUPS) && canShowGroups
    }

    fun shouldShowPeopleModule(): Boolean {
        val isLoggedIn = SccrmSettings.load(GenesisAppApplication.getInstance()).isLoggedIn
        val hasSubdomain = Config.projectConfig.settings.app.sccrmSubdomain.isNotEmpty()

        // Evaluation short-circuits, so the groups and directory checks run only after login, flag
        // and subdomain pass.
        return isLoggedIn &&
                RuntimeBehavior.isFeatureEnabled(FeatureFlag.CHMS_INTEGRATION) &&
                hasSubdomain &&
                (shouldShowGroups() || shouldShowDirectory())
    }

    /**
     * Needs no feature flag or login, only a Groups tab in the config.
     */
    fun groupsModuleAvailableWhileLoggedOut(): Boolean {
        groupsTab() ?: return false
        return true
    }

    /**
     * Unlike shouldShowDirectory, this skips the directoryID, admin and group-membership checks.
     */
    fun directoryModuleAvailableWhileLoggedOut(): Boolean {
        if (!RuntimeBehavior.isFeatureEnabled(FeatureFlag.SC_PEOPLE)) {
            return false
        }

        // If the directoryEnabled is true and the directoryTab is present that means that directory module should be available.
        return SccrmSettings.load(GenesisAppApplication.getInstance()).directoryEnabled && directoryTab() != null
    }

    /**
     * Null when the People content type is missing or has no Directory tab.
     */
    private fun directoryTab(): TabType.PeopleTab.Directory? =
        peopleModule()?.peopleTabs?.filterIsInstance<TabType.PeopleTab.Directory>()?.firstOrNull()

    private fun groupsTab(): TabType.PeopleTab.Groups? =
        peopleModule()?.peopleTabs?.filterIsInstance<TabType.PeopleTab.Groups>()?.firstOrNull()

    /**
     * The safe cast yields null if the lookup returns any other type.
     */
    private fun peopleModule(): ContentType.People? =
        Config.projectConfig.getContentTypeOrNull(ContentType.People::class) as? ContentType.People
}
