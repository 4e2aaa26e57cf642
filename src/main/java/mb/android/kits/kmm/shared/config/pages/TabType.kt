/*
 * Lists the tabs that each tabbed content section may hold, with one sealed family per section so
 * that a ContentType list accepts only its own tab kinds. Every tab has a title. Give and the
 * contact tabs name a form, Special names a donation category, and MyGroups and the people Groups
 * tab carry a groupFinder flag.
 */
package mb.android.kits.kmm.shared.config.pages

sealed class TabType {

    sealed class ContactTab : TabType() {

        class Contact(
            val title: String,
            val formId: String,
        ) : ContactTab()

        class Prayer(
            val title: String,
            val formId: String,
        ) : ContactTab()
    }

    sealed class GivingTab : TabType() {

        class Give(
            val title: String,
            val formId: String,
        ) : GivingTab()

        class History(
            val title: String,
        ) : GivingTab()

        class Special(
            val title: String,
            val specialDonationCategoryId: String
        ) : GivingTab()
    }

    sealed class PeopleTab : TabType() {

        class Groups(
            val title: String,
            val groupFinder: Boolean
        ) : PeopleTab()

        class Directory(
            val title: String,
        ) : PeopleTab()
    }

    sealed class GroupsTab : TabType() {

        class MyGroups(
            val title: String,
            val groupFinder: Boolean
        ) : GroupsTab()

        class AllGroups(
            val title: String
        ) : GroupsTab()
    }
}
