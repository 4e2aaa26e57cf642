/*
 * Exposes the locally stored messages to the UI through a repository. The message list LiveData is
 * fetched lazily and cached in lateinit fields. Read-state changes run as coroutines on the IO
 * dispatcher under a job that onCleared cancels. A one-time WorkManager request starts the
 * messages worker.
 */
package com.norrevex.genesisapp.messages

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.norrevex.genesisapp.messages.db.Message
import com.norrevex.genesisapp.messages.db.MessagesDatabase
import com.norrevex.genesisapp.messages.repository.MessageRepository
import com.norrevex.genesisapp.workers.MessagesWorker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MessagesViewModel(application: Application) : AndroidViewModel(application) {

    private val workManager = WorkManager.getInstance()
    private lateinit var allMessages: LiveData<List<Message>>
    private lateinit var unreadMessages: LiveData<List<Message>>
    lateinit var selectedMessageId: String
    private lateinit var selectedDetailsMessage: LiveData<Message>
    private val repository: MessageRepository = MessageRepository(MessagesDatabase.getDatabase(application).messageDao())

    @Suppress("unused")
    fun getSingleMessage(messageId: String): LiveData<Message> {
        return repository.getSingleMessage(messageId).also {
            selectedDetailsMessage = it
        }
    }

    /**
     * The write runs on Dispatchers.IO to keep the database off the main thread; the returned Job
     * lets a caller wait for it or cancel it.
     */
    fun setSingleMessageToRead(messageId: String) = scope.launch(Dispatchers.IO) {
            repository.setSingleMessageToRead(messageId)
    }
    fun setSingleMessageToUnread(messageId: String) = scope.launch(Dispatchers.IO) {
        repository.setSingleMessageToUnread(messageId)
    }

    fun getAllMesages(): LiveData<List<Message>> {
        // The load happens only on the first call, so later callers get the same LiveData
        // instance.
        if (!::allMessages.isInitialized) {
            loadAllMessages()
        }
        return allMessages
    }

    fun getUnreadMesages(): LiveData<List<Message>> {
        if (!::unreadMessages.isInitialized) {
            loadUnreadMessages()
        }
        return unreadMessages
    }

    private fun loadAllMessages() {
        allMessages = repository.allMessages()
    }

    private fun loadUnreadMessages() {
        unreadMessages = repository.unreadMessages()
    }

    fun setAllMessagesToRead() = scope.launch(Dispatchers.IO) {
        repository.setAllMessagesToRead()
    }

    /**
     * This must stay declared above scope: initializers run in order, and scope reads parentJob
     * through coroutineContext when it is built.
     */
    private var parentJob = Job()
    override fun onCleared() {
        super.onCleared()

        // Cancelling the parent job stops any read-state updates still pending when the view model
        // is discarded.
        parentJob.cancel()
    }

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Main
    /**
     * The context getter is read only once, here, so scope stays bound to this parentJob.
     */
    private val scope = CoroutineScope(coroutineContext)

    internal fun checkForNewMessages() {
        // The tag lets this work be looked up or cancelled as a group; each call enqueues a
        // separate request.
        val checkMessages = OneTimeWorkRequest.Builder(MessagesWorker::class.java)
            .addTag(MessageConstants.MESSAGES_WORKER_TAG)
            .build()
        WorkManager.getInstance().enqueue(checkMessages)
    }
}
