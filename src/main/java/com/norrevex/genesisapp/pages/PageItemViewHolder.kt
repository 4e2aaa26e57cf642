/*
 * Base RecyclerView holder for page items, giving subclasses shared helpers that bind text-detail
 * models to TextViews, start video playback, and route a tapped content item to a page, form or
 * URL. Every navigation helper looks up the foreground activity through
 * GenesisBaseActivity.currentActivityReference and returns quietly when none is held. The
 * companion inflates each page item layout into its matching holder type and keeps header text
 * sizes loaded once from the application resources.
 */
package com.norrevex.genesisapp.pages

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.youtube.player.YouTubeIntents
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.calendar.view.CalendarListActivity
import com.norrevex.genesisapp.contact.ContactActivity
import com.norrevex.genesisapp.events.EventsActivity
import com.norrevex.genesisapp.forms.FormActivity
import com.norrevex.genesisapp.giving.GivingActivity
import com.norrevex.genesisapp.helpers.Constants
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setCurrentMenuId
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.pages.viewholders.Banner
import com.norrevex.genesisapp.pages.viewholders.Event
import com.norrevex.genesisapp.pages.viewholders.Link
import com.norrevex.genesisapp.pages.viewholders.LiveStream
import com.norrevex.genesisapp.pages.viewholders.SectionDivider
import com.norrevex.genesisapp.pages.viewholders.Sermon
import com.norrevex.genesisapp.pages.viewholders.Text
import com.norrevex.genesisapp.pages.viewholders.TextWithImage
import com.norrevex.genesisapp.pages.viewholders.Title
import com.norrevex.genesisapp.pages.viewholders.Video
import com.norrevex.genesisapp.people.PeopleActivity
import com.norrevex.genesisapp.sermons.SermonsListActivity
import com.norrevex.genesisapp.sermons.WebViewVideoActivity
import com.norrevex.genesisapp.sermons.YoutubePlayerActivity
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.shared.PlayVideoActivity
import com.squareup.picasso.Picasso

import mb.android.kits.kmm.shared.config.getModuleTypeByPageIdOrNull
import mb.android.kits.kmm.shared.config.model.content.ContentSize
import mb.android.kits.kmm.shared.config.model.content.TapType
import mb.android.kits.kmm.shared.config.pages.ContentTap
import mb.android.kits.kmm.shared.config.pages.ContentType
import mb.android.kits.kmm.shared.config.pages.TextDetail
import mb.android.kits.kmm.shared.config.pages.TextDetailWithSize

/**
 * Open so the item-specific holders can extend it; contentDivider builds it directly, since a
 * content divider needs no binding.
 */
open class PageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val context: Context
    protected val picasso: Picasso

    init {
        // The application context, not itemView's, so Picasso and the Toasts below are not tied to
        // one activity; activities are still started from the current activity reference.
        context = GenesisAppApplication.getInstance()
        picasso = Picasso.with(context)
    }

    /**
     * The view parameter defaults to the receiver. Blank text hides the view and returns before
     * Color.parseColor runs, so a blank entry needs no valid color. Otherwise details.color must
     * be a string parseColor accepts, such as #RRGGBB or #AARRGGBB, or it throws.
     */
    protected fun TextView.setTextFromDetails(details: TextDetail, view: TextView = this) {
        view.visibility = if (details.text.isNotBlank()) View.VISIBLE else View.GONE

        if (details.text.isBlank()) return

        view.text = details.text

        val color = Color.parseColor(details.color)

        view.setTextColor(color)
    }

    protected fun TextView.setTextFromDetailsWithSize(details: TextDetailWithSize, view: TextView = this) {
        view.visibility = if (details.text.isNotBlank()) View.VISIBLE else View.GONE

        if (details.text.isBlank()) return

        view.text = details.text
        view.setTextColor(Color.parseColor(details.color))

        // The sizes come from Resources.getDimension, so they are already in pixels; that is why
        // COMPLEX_UNIT_PX is used below and the value is not scaled a second time.
        val headerSize = when (details.textSize) {
            ContentSize.Small -> headerSizeSmall
            ContentSize.Medium -> headerSizeMedium
            ContentSize.Large -> headerSizeLarge
        }

        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize)
    }

    protected open fun showYoutubeVideo(url: String?) {
        val activity = GenesisBaseActivity.currentActivityReference?.get() ?: return

        val videoId = url?.substring(url.lastIndexOf('/') + 1)

        val intent: Intent?

        // YouTube app is not installed on user's device
        if (!YouTubeIntents.isYouTubeInstalled(context)) {
            // Opens the standard watch URL with ACTION_VIEW, so a browser or another handler plays
            // it.
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.youtube.com/watch?v=" + videoId)
        } else {
            // Playback the video in the app
            intent = Intent(activity, YoutubePlayerActivity::class.java)
            // Only the id is passed; YoutubePlayerActivity receives no full URL.
            intent.putExtra(Constants.youtubeUrlComponentParam, videoId)
        }

        activity.startActivity(intent)
    }

    /**
     * The URL goes unchanged to the web view player; unlike the YouTube path, no id is extracted.
     */
    protected open fun showVimeoVideo(url: String?) {
        val activity = GenesisBaseActivity.currentActivityReference?.get() ?: return

        val intent = Intent(activity, WebViewVideoActivity::class.java)
        intent.putExtra(Constants.argMediaItemURL, url)

        activity.startActivity(intent)
    }

    /**
     * The title is optional and is sent as a null extra when absent. The intent is built before
     * the activity lookup, so with no current activity nothing starts.
     */
    protected open fun showInAppVideo(url: String?, title: String? = null) {
        val intent = Intent(context, PlayVideoActivity::class.java)
        intent.putExtra(Constants.argMediaItemURL, url)
        intent.putExtra(Constants.argTitle, title)

        GenesisBaseActivity.currentActivityReference?.get()?.startActivity(intent)
    }

    /**
     * A null or empty destination ends the tap. Form taps treat the destination as an event id for
     * openEvent, and tap types outside the three listed do nothing.
     */
    protected fun handleContentTap(contentTap: ContentTap) {
        val destination = contentTap.tapDestination

        if (destination.isNullOrEmpty()) return

        when (contentTap.tapType) {
            TapType.Page -> openPage(destination)
            TapType.Form -> openEvent(destination)
            TapType.Url -> openUrl(destination)
            else -> { }
        }
    }

    protected fun openEvent(eventId: String, showSpecialForm: Boolean = false) {
        val activity = GenesisBaseActivity.currentActivityReference?.get() ?: return

        // Only showSpecialForm varies between callers; the other FormActivity flags are fixed
        // here.
        FormActivity.start(activity, eventId, false, false, true, false, showSpecialForm)
    }

    /**
     * Tries three routes in order: switch tabs when the page is a menu item of a tabbed host, then
     * open a module screen by content type, and only for ids with no module type fall back to
     * PageActivity.
     */
    protected fun openPage(pageId: String) {
        val activity = GenesisBaseActivity.currentActivityReference?.get() ?: return

        if (activity is TabbedNavigationActivity) {
            val menuItem = Config.projectConfig.menu.menuItems.firstOrNull { it.pageId == pageId }

            if (menuItem != null) {
                // Set before showFragmentForCurrentModule, because that call shows the fragment
                // for whichever menu id is current.
                setCurrentMenuId(pageId)

                activity.showFragmentForCurrentModule(null, false)
                activity.setSelectedTab(pageId)

                return
            }
        }

        val pageType = Config.projectConfig.getModuleTypeByPageIdOrNull(pageId)

        // A page with a module type that has no branch below does nothing and does not fall back
        // to PageActivity.
        if (pageType != null) {
            when (pageType) {
                is ContentType.Calendar -> CalendarListActivity.start(activity, pageId)
                is ContentType.Contact -> ContactActivity.start(activity, pageId)
                is ContentType.Events -> EventsActivity.start(activity, pageId)
                is ContentType.Giving -> GivingActivity.start(activity, pageId)
                is ContentType.People -> PeopleActivity.start(activity, pageId)
                is ContentType.Sermons -> SermonsListActivity.start(activity, pageId)
                else -> { }
            }
        } else {
            PageActivity.start(activity, pageId)
        }
    }

    protected fun openUrl(url: String) {
        val activity = GenesisBaseActivity.currentActivityReference?.get() ?: return

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(URLUtil.guessUrl(url))

        if (intent.data == null) {
            Toast.makeText(context, "Unable to open invalid link.", Toast.LENGTH_SHORT).show()
            return
        }

        // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
        // for the URI; that case is shown as a Toast instead of crashing.
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "There is no web browser available to open the link.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Empty hooks that subclasses override; the base holder does nothing on attach or detach.
     */
    open fun onAttach(activity: Activity) {}
    open fun onDetach(activity: Activity) {}

    companion object {
        /**
         * Companion values are created on first use of the companion, so the application instance
         * must exist by then.
         */
        private val resources = GenesisAppApplication.getInstance().resources
        private val inflater = LayoutInflater.from(GenesisAppApplication.getInstance())

        /**
         * Dimensions are resolved once for the process and shared by every holder.
         */
        private val headerSizeLarge = resources.getDimension(R.dimen.pageTextHeaderLarge)
        private val headerSizeMedium = resources.getDimension(R.dimen.pageTextHeaderMedium)
        private val headerSizeSmall = resources.getDimension(R.dimen.pageTextHeaderSmall)

        /**
         * attachToRoot is false because RecyclerView adds the item view itself; parent only
         * supplies the layout params.
         */
        fun title(parent: ViewGroup): Title {
            return Title(inflater.inflate(R.layout.page_item_title, parent, false))
        }

        fun sectionDivider(parent: ViewGroup): SectionDivider {
            return SectionDivider(inflater.inflate(R.layout.page_item_section_divider, parent, false))
        }

        fun contentDivider(parent: ViewGroup): PageItemViewHolder {
            return PageItemViewHolder(inflater.inflate(R.layout.page_item_content_divider, parent, false))
        }

        fun text(parent: ViewGroup): Text {
            return Text(inflater.inflate(R.layout.page_item_text, parent, false))
        }

        fun textWithImage(parent: ViewGroup): TextWithImage {
            return TextWithImage(inflater.inflate(R.layout.page_item_text_with_image, parent, false))
        }

        fun banner(parent: ViewGroup): Banner {
            return Banner(inflater.inflate(R.layout.page_item_banner, parent, false))
        }

        fun video(parent: ViewGroup): Video {
            return Video(inflater.inflate(R.layout.page_item_video, parent, false))
        }

        fun link(parent: ViewGroup): Link {
            return Link(inflater.inflate(R.layout.page_item_link, parent, false))
        }

        fun event(parent: ViewGroup): Event {
            return Event(inflater.inflate(R.layout.page_item_event, parent, false))
        }

        fun sermon(parent: ViewGroup): Sermon {
            return Sermon(inflater.inflate(R.layout.page_item_sermon, parent, false))
        }

        fun livestream(parent: ViewGroup): LiveStream {
            return LiveStream(inflater.inflate(R.layout.page_item_live_stream, parent, false))
        }
    }
}
