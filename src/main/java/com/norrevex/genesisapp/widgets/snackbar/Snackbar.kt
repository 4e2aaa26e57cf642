package com.norrevex.genesisapp.widgets.snackbar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * One bar at a time, shown at the bottom of a screen with a caller-built content view. Set it up
 * with [with], [contentView] and [duration], then call [show]; [dismiss] removes it. Views and
 * the activity are held weakly, so a bar left up does not keep a finished screen alive.
 */
object Snackbar {
    private var activity: WeakReference<Activity>? = null
    private var container: WeakReference<ViewGroup>? = null
    private var content: WeakReference<View>? = null
    private var heightDp = 0
    private var duration = Duration.INFINITE
    private var shown: WeakReference<View>? = null

    /**
     * [container] null shows the bar over the bottom of the activity's content. A container gets
     * the bar as a child just above its last child (the bottom navigation bar of the tabbed
     * screen), so the content above shrinks instead of being covered.
     */
    @JvmStatic
    fun with(activity: Activity, container: ViewGroup?) {
        this.activity = WeakReference(activity)
        this.container = container?.let { WeakReference(it) }
    }

    @JvmStatic
    fun contentView(view: View, heightDp: Int) {
        content = WeakReference(view)
        this.heightDp = heightDp
    }

    /**
     * INFINITE, the only duration, leaves the bar up until [dismiss].
     */
    @JvmStatic
    fun duration(duration: Duration) {
        this.duration = duration
    }

    /**
     * Replaces a bar shown earlier. Does nothing when the activity or content view is gone.
     */
    @JvmStatic
    fun show() {
        val activity = activity?.get() ?: return
        val view = content?.get() ?: return
        dismiss()
        (view.parent as? ViewGroup)?.removeView(view)

        val heightPx = pxFromDp(activity, heightDp.toFloat()).toInt()
        val parent = container?.get()
        if (parent != null) {
            parent.addView(view, maxOf(0, parent.childCount - 1), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx))
        } else {
            activity.findViewById<ViewGroup>(android.R.id.content)
                .addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM))
        }
        shown = WeakReference(view)
    }

    @JvmStatic
    fun dismiss() {
        shown?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = null
    }

    /**
     * For example, 64 dp is 168 px on a 2.625 density screen.
     */
    @JvmStatic
    fun pxFromDp(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
