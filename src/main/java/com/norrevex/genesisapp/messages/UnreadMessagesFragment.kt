/*
 * Builds the Unread tab's view in two steps: onCreateView inflates the binding and gets a view
 * model scoped to this fragment, then onViewCreated sets up the list and labels and subscribes to
 * the view model's unread messages. Each emission of that list drives the count, which views are
 * visible, the adapter, the activity's tab title and the badge together. The binding field lives
 * only between onCreateView and onDestroyView.
 */
package com.norrevex.genesisapp.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.norrevex.genesisapp.databinding.FragmentUnreadMessagesBinding
import com.norrevex.genesisapp.helpers.ImageUtils
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseFragment

/**
 * The Unread tab: the unread messages, "mark all as read", and an empty view when none are left.
 * It keeps the tab title's count and the unread badge in step with the list.
 */
class UnreadMessagesFragment : GenesisBaseFragment() {

    private lateinit var viewModel: MessagesViewModel
    private lateinit var adapter: MessageListAdapter
    private var binding: FragmentUnreadMessagesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUnreadMessagesBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same view model is returned when the pager recreates the
        // view.
        viewModel = ViewModelProvider(this).get(MessagesViewModel::class.java)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null local copy, captured by the click and observer lambdas below.
        val binding = binding ?: return

        val logoBitmap = ImageUtils.getElevatedCircleLogo(requireContext(), Config.projectConfig.settings.app.projectName)
        adapter = MessageListAdapter(requireContext(), logoBitmap)
        binding.messagesRecyclerview.setBackgroundColor(Config.appearance.backgroundColor)
        binding.messagesRecyclerview.setHasFixedSize(false)
        binding.messagesRecyclerview.adapter = adapter
        binding.messagesRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.messagesRecyclerview.addItemDecoration(DividerItemDecoration(context, LinearLayout.VERTICAL))

        binding.numberOfMessages.setTextColor(Config.appearance.secondaryTextColor)
        binding.markAllAsRead.text = "Mark all as read"
        binding.markAllAsRead.setTextColor(Config.appearance.actionColor)
        binding.markAllAsRead.setOnClickListener { viewModel.setAllMessagesToRead() }
        binding.noNewMessages.text = "No new messages"
        binding.noNewMessages.setTextColor(Config.appearance.primaryTextColor)
        binding.allCaughtUp.text = "You're all caught up."
        binding.allCaughtUp.setTextColor(Config.appearance.secondaryTextColor)

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed, before the
        // binding is dropped.
        viewModel.getUnreadMesages().observe(viewLifecycleOwner, Observer { messages ->
            binding.numberOfMessages.text = messages.size.toString()
            // With zero messages, the empty view shows and both the list and "Mark all as read"
            // are hidden; with one or more, it is the reverse.
            binding.messagesNoMessages.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            binding.messagesRecyclerview.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
            binding.markAllAsRead.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
            adapter.setMessages(messages)
            (activity as? MessageListActivity)?.setUnreadTitle(messages.size)
            // The badge is on whenever at least one unread message remains.
            KitUtils.setUnreadMessagesBadge(binding.root.context, messages.isNotEmpty())
        })

        // Runs after the observer is registered, each time the view is created.
        viewModel.checkForNewMessages()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view in the pager, so the binding is released here.
        binding = null
    }
}
