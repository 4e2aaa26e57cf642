/*
 * Lets the user search organizations by typed text and opens the one chosen. The keyboard's search
 * action runs search, which calls the ministry-one organizations endpoint and hands the result
 * list to OrgAdapter. The adapter binds each entry to a row and loads its logo with Picasso. A
 * tapped row calls open, which starts SplashActivity with the organization id as the
 * CHURCH_ORGANIZATION_ID extra. The adapter's list is the only state, and each result replaces it
 * whole.
 */
package com.norrevex.genesisapp.orgSearch

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.ListItemLayoutOrgBinding
import com.norrevex.genesisapp.services.RetrofitInstances
import com.norrevex.genesisapp.shared.SplashActivity
import com.squareup.picasso.Picasso
import mb.android.kits.kmm.shared.config.network.BaseResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The container app's church search. No church is loaded here: the text searched finds the live
 * churches by name or city, and a chosen church starts SplashActivity with its organization id.
 */
class OrgSearchActivity : AppCompatActivity() {
    private val adapter = OrgAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_org_search)
        findViewById<RecyclerView>(R.id.orgSearchList).let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Returning true only for the search action consumes it; any other editor action is left
        // to the default handling.
        findViewById<EditText>(R.id.orgSearchInput).setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(view.text.toString().trim())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    /** Blank text clears the list; a failed search shows no churches. */
    private fun search(text: String) {
        // The text is already trimmed, so whitespace-only input such as "   " arrives here as ""
        // and clears the list without sending a request.
        if (text.isEmpty()) {
            adapter.show(emptyList())
            return
        }
        RetrofitInstances.ministryOne.create(OrgSearchApi::class.java).search(text)
            .enqueue(object : Callback<BaseResponse<List<OrgSearchApi.Organization>>> {
                override fun onResponse(
                    call: Call<BaseResponse<List<OrgSearchApi.Organization>>>,
                    response: Response<BaseResponse<List<OrgSearchApi.Organization>>>
                ) {
                    // A non-2xx response or a body without data shows an empty list, the same as a
                    // failed call.
                    adapter.show(response.body()?.data.orEmpty())
                }

                override fun onFailure(call: Call<BaseResponse<List<OrgSearchApi.Organization>>>, t: Throwable) {
                    adapter.show(emptyList())
                }
            })
    }

    private fun open(organization: OrgSearchApi.Organization) {
        startActivity(Intent(this, SplashActivity::class.java)
            .putExtra("CHURCH_ORGANIZATION_ID", organization.organizationId))
    }

    private inner class OrgViewHolder(val binding: ListItemLayoutOrgBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class OrgAdapter : RecyclerView.Adapter<OrgViewHolder>() {
        private var organizations: List<OrgSearchApi.Organization> = emptyList()

        fun show(found: List<OrgSearchApi.Organization>) {
            organizations = found
            // The whole list is replaced, so every visible row is rebound.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            OrgViewHolder(ListItemLayoutOrgBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: OrgViewHolder, position: Int) {
            val organization = organizations[position]
            with(holder.binding) {
                churchName.text = organization.organizationName
                // Fields default to empty strings, so missing parts leave their separators: an
                // organization with only city "Aurora" shows ", Aurora, " followed by a space.
                churchAddress.text = "${organization.streetAddress}, ${organization.city}, ${organization.state} ${organization.zip}"
                churchDescription.text = organization.description
                // Rows are recycled. When there is no logo, the pending load for this ImageView is
                // cancelled and the image cleared, so the row does not keep or later receive a
                // logo bound for another organization.
                if (!organization.logoURL.isNullOrEmpty()) {
                    Picasso.with(this@OrgSearchActivity).load(organization.logoURL).into(churchImage)
                } else {
                    Picasso.with(this@OrgSearchActivity).cancelRequest(churchImage)
                    churchImage.setImageDrawable(null)
                }
                // The listener is set again on every bind and captures this position's
                // organization, so a recycled row opens the organization it currently shows.
                root.setOnClickListener { open(organization) }
            }
        }

        override fun getItemCount() = organizations.size
    }
}
