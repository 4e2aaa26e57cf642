package com.norrevex.genesisapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.utils.ImageLoaderUtil
import de.hdodenhof.circleimageview.CircleImageView
import mb.android.kits.sccrm.directory.entities.GetPersonResult

/**
 * One family member in a person's details: the directory row (name badge, name, chevron) styled
 * like the directory list. The badge is drawn from the name; no photo is fetched, because the
 * directory's photo permission belongs to the person being shown, not to the member.
 */
class FamilyMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val name: TextView
    private val icon: CircleImageView
    private val chevron: ImageView
    private val chevronDark: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.directory_people_cell, this, true)
        name = findViewById(R.id.personName)
        icon = findViewById(R.id.personIcon)
        chevron = findViewById(R.id.chevron_image_view)
        chevronDark = findViewById(R.id.chevron_image_view_dark)

        val appearance = Config.appearance
        name.setTextColor(appearance.primaryTextColor)
        // As in the directory list: one chevron per theme, and the row background follows it.
        if (appearance.isLightTheme) {
            setBackgroundColor(appearance.toolbarBackgroundColor)
            chevron.visibility = VISIBLE
            chevronDark.visibility = GONE
        } else {
            setBackgroundColor(appearance.backgroundColor)
            chevron.visibility = GONE
            chevronDark.visibility = VISIBLE
        }
    }

    fun setFamilyMember(familyMember: GetPersonResult.FamilyMember) {
        name.text = familyMember.fullName
        ImageLoaderUtil.loadImageIntoView(null, icon, familyMember.fullName, true, familyMember.uid)
    }

    /**
     * For members that cannot be opened.
     */
    fun hideChevron() {
        chevron.visibility = GONE
        chevronDark.visibility = GONE
    }
}
