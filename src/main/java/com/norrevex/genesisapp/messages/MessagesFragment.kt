/*
 * Shows the stored messages in a list with a count label. onCreateView inflates the layout and
 * gets the view model, onViewCreated builds the RecyclerView and its adapter, and onStart
 * subscribes to the view model's message LiveData. Each emitted list goes to both the count label
 * and the adapter, so the adapter must already exist when onStart runs.
 */
package com.norrevex.genesisapp.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment

class MessagesFragment : GenesisBaseFragment() {

    private lateinit var viewModel: MessagesViewModel
    private lateinit var adapter: MessageListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_messages, container, false)

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it survives
        // configuration changes and keeps its cached LiveData.
        viewModel = ViewModelProviders.of(this).get(MessagesViewModel::class.java)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
    }

    private fun setupUI() {
        // The context comes from the RecyclerView, so the !! below throws unless the view has
        // already been created, which holds when this is called from onViewCreated.
        val context = view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.context
        val logoBitmap = ImageUtils.getElevatedCircleLogo(context!!, Config.projectConfig.settings.app.projectName)

        view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.setBackgroundColor(Config.appearance.backgroundColor)

        view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.setHasFixedSize(false)

        // The adapter gets the logo bitmap built above and is assigned before onStart, where the
        // observer feeds it.
        adapter = MessageListAdapter(this.context!!, logoBitmap)
        view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.layoutManager = LinearLayoutManager(this.context)
        view?.findViewById<RecyclerView>(R.id.messages_recyclerview)?.addItemDecoration(DividerItemDecoration(this.context, LinearLayout.VERTICAL))
    }

    override fun onStart() {
        super.onStart()

        // onStart can run many times while the fragment lives, so earlier observers are removed
        // first and only one stays registered.
        viewModel.getAllMesages().removeObservers(this)
        viewModel.getAllMesages().observe(this, Observer { messages ->
            view?.findViewById<TextView>(R.id.numberOfMessages)?.text = messages.size.toString()
            adapter.setMessages(messages)
        })
    }
}
