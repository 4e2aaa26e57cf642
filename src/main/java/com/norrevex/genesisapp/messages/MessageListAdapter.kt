package com.norrevex.genesisapp.messages

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.helpers.KitUtils
import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.models.Config

/**
 * Binds Message rows for the list. The same shadedCircleLogo bitmap is set on every row.
 */
class MessageListAdapter internal constructor(private val context: Context, val shadedCircleLogo: Bitmap) : RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var messages: List<Message> = emptyList()

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageItemView: TextView = itemView.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.textView)
        val messagedescription: TextView = itemView.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description)
        val messageItem: ConstraintLayout = itemView.findViewById(R.id.messageItem)
        val messageIcon: ImageView = itemView.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messageIcon)
        val dateText: TextView = itemView.findViewById(com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.dateText)
        val notificationDot: ImageView = itemView.findViewById(R.id.notificationDot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = inflater.inflate(R.layout.messages_item_layout, parent, false)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // position must be below messages.size, which getItemCount guarantees for RecyclerView.
        val current = messages[position]

        holder.messageIcon.setImageBitmap(shadedCircleLogo)
        holder.messageItemView.text = current.subject
        holder.messageItemView.setTextColor(Config.appearance.primaryTextColor)
        holder.messagedescription.text = current.body
        holder.messagedescription.setTextColor(Config.appearance.primaryTextColor)
        holder.dateText.text = KitUtils.prettifyDate(current.scheduledTime)
        holder.dateText.setTextColor(Config.appearance.secondaryTextColor)
        // Holders are recycled, so the dot visibility is set in both branches.
        if(current.isRead){
            holder.notificationDot.visibility = View.INVISIBLE
            holder.messageItemView.typeface = Typeface.create("Montserrat-Normal", Typeface.NORMAL)
        } else {
            holder.notificationDot.visibility = View.VISIBLE
            holder.messageItemView.typeface = Typeface.create("Montserrat-Bold", Typeface.BOLD)
            holder.messagedescription.typeface = Typeface.create("Montserrat-Medium", Typeface.BOLD)
        }
        holder.messageItem.setBackgroundColor(Config.appearance.toolbarBackgroundColor)

        // The listener captures this bind's message, and rebinding the holder replaces it.
        holder.messageItem.setOnClickListener {
            // The read event is logged only for unread messages. The adapter never marks the
            // message read itself.
            if(!current.isRead) {
                AnalyticsEvent.log(MbaTypes.EventType.MESSAGE, MbaTypes.EventNames.READ)
            }

            // The intent has no FLAG_ACTIVITY_NEW_TASK, so context must be an Activity.
            val detailIntent = Intent(context, MessageDetailActivity::class.java)
            detailIntent.putExtra(MessageDetailActivity.MESSAGE_ID_ARG, current.id)
            context.startActivity(detailIntent)
        }
    }

    /**
     * Replaces the whole list and rebinds every row without a diff. An empty list shows no rows.
     */
    internal fun setMessages(messages: List<Message>) {
        this.messages = messages
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messages.size
}
