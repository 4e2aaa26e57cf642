package com.norrevex.genesisapp.forms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.shared.GenesisBaseActivity

/**
 * Shows one form (FormFragment) on its own screen. FormFragment closes this screen once the form
 * is submitted. GenesisBaseActivity skips its token refresh here, because the form refreshes the
 * token itself before loading.
 */
class FormActivity : GenesisBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        setupToolbarWithTitle("", true)

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val fragment = FormFragment.newInstance(
                intent.getStringExtra(FormFragment.ARG_FORM_ID) ?: "",
                intent.getBooleanExtra(FormFragment.ARG_FROM_LIST, false),
                intent.getBooleanExtra(FormFragment.ARG_FROM_CALENDAR, false),
                intent.getBooleanExtra(FormFragment.ARG_IS_EVENT_FORM, false),
                intent.getBooleanExtra(FormFragment.ARG_IS_CONTACT_FORM, false),
                intent.getBooleanExtra(FormFragment.ARG_SHOW_SPECIAL_FORM, false)
            )
            supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .commit()
        }
    }

    companion object {
        /**
         * Does nothing without a context.
         */
        @JvmStatic
        fun start(
            context: Context?,
            formId: String,
            fromList: Boolean,
            fromCalendar: Boolean,
            isEventForm: Boolean,
            isContactForm: Boolean,
            showSpecialForm: Boolean
        ) {
            context ?: return
            val intent = Intent(context, FormActivity::class.java)
            intent.putExtra(FormFragment.ARG_FORM_ID, formId)
            intent.putExtra(FormFragment.ARG_FROM_LIST, fromList)
            intent.putExtra(FormFragment.ARG_FROM_CALENDAR, fromCalendar)
            intent.putExtra(FormFragment.ARG_IS_EVENT_FORM, isEventForm)
            intent.putExtra(FormFragment.ARG_IS_CONTACT_FORM, isContactForm)
            intent.putExtra(FormFragment.ARG_SHOW_SPECIAL_FORM, showSpecialForm)
            context.startActivity(intent)
        }
    }
}
