package com.norrevex.genesisapp.messages

/**
 * Names shared by the messages sync, the push-token registration and their preferences.
 */
object MessageConstants {
    const val MESSAGES_WORKER_TAG = "MESSAGES_WORKER_TAG"
    const val SHARED_PREFERENCE_FILE_MESSAGES = "com.norrevex.genesisapp.messages"
    const val PREF_FIREBASE_USER_TOKEN = "PREF_FIREBASE_USER_TOKEN"
    const val TOKEN_REGISTERED = "TOKEN_REGISTERED"
    const val PLATFORM = "android"
}
