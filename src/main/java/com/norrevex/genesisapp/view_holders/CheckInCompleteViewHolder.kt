/*
 * Binds one row of the check-in summary: the person's full name, an optional bold badge-code line
 * and a profile picture fetched asynchronously. The badge line is hidden when no code is given,
 * and the text colours come from the shared appearance.
 */
package com.norrevex.genesisapp.view_holders

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.utils.ImageLoaderUtil
import com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import mb.android.kits.sccrm.service.SimpleChurchService

class CheckInCompleteViewHolder(val view: View, private val appearance: Appearance) : GenesisViewHolder(view, appearance) {

    fun setupView(person: CheckedInFamilyMember, badgeCode: String?, sccrmInstanceName: String) {

        val personName = view.findViewById<TextView>(R.id.personName)
        val personIcon = view.findViewById<CircleImageView>(com.norrevex.genesisapp.R.id.personIcon)
        val badgeText = view.findViewById<TextView>(com.norrevex.genesisapp.R.id.badge_info)
        personName.setTextColor(appearance.primaryTextColor)
        badgeText.setTextColor(appearance.primaryTextColor)

        personName.text = "${person.firstName} ${person.lastName}"
        if (!badgeCode.isNullOrEmpty()) {
            badgeText.visibility = View.VISIBLE
            // Any comma means several codes, so the plural form for 2 is chosen: "A12" gives 1 and
            // "A12,B7" gives 2. Only the label comes from the plural resource; the codes are
            // appended as given.
            val quantity = if (!badgeCode.contains(",")) 1 else 2
            val badge = view.context.resources.getQuantityString(com.norrevex.genesisapp.R.plurals.plural_num_badge_codes, quantity)
            val spannable = SpannableString("$badge $badgeCode")
            // The bold span starts at the label's end, so it covers the joining space and every
            // code; a 5-character label with code "A12" bolds indices 5 to 9.
            spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    badge.length,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            badgeText.text = spannable
        } else {
            badgeText.visibility = View.GONE
        }
        // The callback reads personName.text, which was set above. When no bitmap arrives, a
        // generated placeholder built from the name and uid is shown instead. A bitmap that
        // arrives after the row was bound to another person is dropped.
        personIcon.tag = person.uid
        // The tag is set before the request, so the callback compares against whoever the row
        // shows by the time the bitmap arrives.
        SimpleChurchService.getProfileBitmap(person.uid, sccrmInstanceName) { bitmap ->
            if (personIcon.tag != person.uid) return@getProfileBitmap
            if (bitmap != null)
                ImageLoaderUtil.loadBitmapIntoImageView(bitmap, personIcon, 0)
            else
                ImageLoaderUtil.loadImageIntoView("", personIcon, personName.text.toString(), true, person.uid)
        }
    }
}
