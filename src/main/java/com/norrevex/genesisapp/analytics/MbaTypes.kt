/*
 * Two enums pair each event type and event name with the string that AnalyticsEvent passes to
 * AnalyticsHelper. Only that string is sent, so a constant can be renamed without changing what is
 * sent, while editing the string changes it.
 */
package com.norrevex.genesisapp.analytics

/**
 * The event types and names the app sends, with the strings that go on the wire.
 */
object MbaTypes {

    /**
     * eventType is the sent type string; AnalyticsEvent.logPageView always uses PAGE_VIEW.
     */
    enum class EventType(val eventType: String) {
        CALENDAR_FORM("Calendar Form"),
        CHECKIN("Check-In"),
        CONTACT_FORM("Contact Form"),
        EVENT_FORM("Event Form"),
        LIVE_STREAM("Live Stream"),
        MESSAGE("Message"),
        PAGE_VIEW("Page View"),
        PROFILE("Profile"),
        SERMON("Sermon"),
        SETUP("Setup")
    }

    /**
     * eventName is the sent name string. Some texts are the same as type strings, e.g. CHECK_IN
     * sends "Check-In", as the CHECKIN type does, and PROFILE sends "Profile" in both enums.
     */
    enum class EventNames(val eventName: String) {
        CALENDAR("Calendar"),
        CALENDAR_EVENT_DETAIL("Calendar Event Detail"),
        CALENDAR_EVENT_FORM("Calendar Event Form"),
        CHECKIN_BADGECODE("Check-In Badge Code"),
        CHECKIN_LAUNCH("Check-In Launch"),
        CHECKIN_QRCODE("Check-In QR Code"),
        CHECK_IN("Check-In"),
        CHURCH_SELECTION("Church Selection"),
        DIRECTORY("Directory"),
        DISCOVER("Discover"),
        EDIT("Edit"),
        EDIT_PROFILE("Edit Profile"),
        EVENT_DETAIL("Event Detail"),
        GET_CONFIG("Get Config"),
        GIVING_SPECIAL_DETAIL("Giving Special Detail"),
        GROUP_DETAILS("Group Details"),
        GROUP_FINDER("Group Finder"),
        MESSAGES("Messages"),
        MESSAGE_DETAIL("Message Detail"),
        MY_GROUPS("My Groups"),
        PAGES("Pages"),
        PERSON_DETAILS("Person Details"),
        PLAY("Play"),
        PROFILE("Profile"),
        READ("Read"),
        SERMONS("Sermons"),
        SERMON_DETAIL("Sermon Detail"),
        SESSION_START("Session Start"),
        SIGN_IN("Sign In"),
        SIGN_UP("Sign Up"),
        SUBMIT("Submit")
    }
}
