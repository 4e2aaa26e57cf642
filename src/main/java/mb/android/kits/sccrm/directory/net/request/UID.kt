package mb.android.kits.sccrm.directory.net.request

/**
 * A person reference in request bodies: {"uid": 7}.
 */
data class UID(val uid: Int)
