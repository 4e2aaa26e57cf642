/*
 * Keeps the signed-in user's session, feature flags and permission data in memory and persists
 * them to one private SharedPreferences file. The constructor calls reload, which reads every
 * stored key. Callers change fields, then call save, which writes them back and commits
 * synchronously. The user meta is held as a raw JSON string and parsed again on each access. Every
 * permission check starts from that parse, follows its "permissions" object down to the "perms"
 * map, and lets isAdmin short-circuit to true.
 */
package mb.android.kits.sccrm.session.entities

import android.content.Context
import android.net.Uri
import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.Locale
import kotlin.text.Regex

class SccrmSettings(context: Context) {

    /**
     * Raw JSON of the User held in session; reload deserializes it with Moshi and updateSession
     * rewrites it, so the two stay in step.
     */
    protected var sessionJSON: String? = null
    /**
     * Raw JSON text of the user meta, parsed on demand by userMeta_2; null or "" means no meta.
     */
    protected var userMeta: String? = null
    /**
     * Filled only by extractPermissions; save never writes it, so reload does not bring it back.
     */
    protected var groupLeaderOnlyGidsJSON: String? = null

    /**
     * Loaded from a single "|"-joined preference string; canViewDirectoryField compares its
     * entries against AllowedFields.keyName.
     */
    var allowedDirectoryFields = ArrayList<String>()
    var calendarEnabled = false
    var childCheckinSelfEnabled = false
    var directoryEnabled = false
    var isInDirectory = false
    /**
     * Defaults to DOESNT_EXIST (-1) when the preference was never written; canUserSeeDirectory
     * compares it to the ids in the "view group views" array.
     */
    var directoryID = 0
    var isAdmin = false
    var sessionID: String? = null
    var session: User? = null
    var groupLeaderOnlyGids = ArrayList<Long>()
    var domain: String? = null
    var twilioEnabled = false
    var hgsEnabled = false
    var username: String? = null
    var currentVersionCode = 0
    var previousVersionCode = 0
    var preferredName: String? = null
    var lastSuccessfulSync: Long = 0

    init {
        reload(context)
    }

    /**
     * Returns a fresh instance that reads the preferences again; this instance is left unchanged.
     */
    fun load(context: Context) = SccrmSettings(context)

    fun getProfilePicturePath() = getProfilePicturePath("orig")
    val isDevDomain: Boolean
        get() {
            // Lowercases before the "mobdev" prefix check but not before the regex, and matches
            // needs the whole domain to fit. So "qa", "dev" and "dev12" pass, while "church.dev1"
            // and "DEV1" fail that branch.
            return domain?.let { it.lowercase(Locale.US).startsWith("mobdev") || it.matches(Regex("((dev|qa)(\\d+|$))\$")) } ?: false
        }

    val isValidSession: Boolean
        get() = domain?.let { it.isNotEmpty() } ?: false

    val isLoggedIn: Boolean
        get() = sessionID != null

    val currentUserUID: Int
        get() = if (session != null) session!!.uid else 0

    val givingChurchId: Int
        get() = userMeta_2?.optInt("givingChurchId", 0) ?: 0

    val locationCoordinates: Array<Double>
        get() {
            // Index 0 is latitude and index 1 is longitude; each stays 0.0 when the "location"
            // object or its key is absent.
            val locations = arrayOf(0.0, 0.0)
            userMeta_2?.optJSONObject("location")?.let {
                locations[0] = it.optDouble("lat", 0.0)
                locations[1] = it.optDouble("lon", 0.0)
            }
            return locations
        }

    val termForGroups: String
        get() = getTermFor("groups", "Groups")

    val termForMembers: String
        get() = getTermFor("members", "People")

    /**
     * Only scheme, domain and the church's subdomain (the domain's first label) are filled here.
     * The "/%d_size.jpg?%d" tail is appended after formatting, so its two %d placeholders survive
     * for the uid and timestamp in getProfilePictureUri.
     */
    private fun getProfilePicturePath(size: String) = String.format(Locale.US, "%s://%s/upload/%s/profilePictures", "https", domain, domain?.substringBefore('.')) + "/%d_${size}.jpg?%d"

    @JvmOverloads
    fun getProfilePictureUri(uid: Long, updateTimestamp: Long = System.currentTimeMillis()): Uri = Uri.parse(String.format(Locale.US, getProfilePicturePath(), uid, updateTimestamp))

    @JvmOverloads
    fun getProfilePictureUri(uid: Long, size: String, updateTimestamp: Long = System.currentTimeMillis()): Uri = Uri.parse(String.format(Locale.US, getProfilePicturePath(size), uid, updateTimestamp))

    /**
     * Clears only the user-specific fields. The domain, feature flags, directory id and version
     * codes stay in place.
     */
    fun logout(context: Context) {
        sessionID = null
        sessionJSON = null
        userMeta = null
        username = null
        isAdmin = false

        lastSuccessfulSync = 0
        groupLeaderOnlyGidsJSON = null
        preferredName = null
        isInDirectory = false

        // Null strings passed to putString remove their keys. The reload that follows therefore
        // falls back to defaults and sets session to null, because sessionJSON is gone.
        save(context)
        reload(context)
    }

    @Synchronized
    fun reload(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Splitting "" gives [""], and dropLastWhile removes the empty tail, so an empty
        // preference becomes an empty list rather than a list with one blank entry.
        allowedDirectoryFields = ArrayList(prefs.getString("allowedDirectoryFields", "")!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() })
        calendarEnabled = prefs.getBoolean("calendarEnabled", false)
        childCheckinSelfEnabled = prefs.getBoolean("childCheckinSelfEnabled", false)
        directoryEnabled = prefs.getBoolean("directoryEnabled", false)
        directoryID = prefs.getInt("directoryID", DOESNT_EXIST)
        isInDirectory = prefs.getBoolean("isInDirectory", false)
        isAdmin = prefs.getBoolean("isAdmin", false)
        sessionID = prefs.getString("session_id", null)
        sessionJSON = prefs.getString("sessionJSON", null)

        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        if (!sessionJSON.isNullOrBlank()) {
            // Reached only for non-blank JSON; otherwise the in-memory User is cleared so it
            // cannot outlive its stored JSON.
            session = moshi.adapter(User::class.java).fromJson(sessionJSON!!)
        } else {
            session = null
        }

        // Uses the same "|" format that save writes, for example "3|17" becomes 3 and 17.
        val tempGroupLeaderList = ArrayList(prefs.getString("groupLeaderOnlyGids", "")!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() })

        // Clears the existing list in place instead of replacing it, so any outside reference to
        // this list sees the reloaded ids.
        groupLeaderOnlyGids.clear()
        for (s in tempGroupLeaderList) {
            // Each entry goes through toLong, so the stored string must hold only "|"-separated
            // integers.
            groupLeaderOnlyGids.add(s.toLong())
        }

        domain = prefs.getString("subdomain", null)

        twilioEnabled = prefs.getBoolean("twilioEnabled", false)
        hgsEnabled = prefs.getBoolean("hgsEnabled", false)
        userMeta = prefs.getString("userMeta", null)
        username = prefs.getString("username", null)
        currentVersionCode = prefs.getInt("currentVersionCode", DOESNT_EXIST)
        previousVersionCode = prefs.getInt("previousVersionCode", DOESNT_EXIST)
        lastSuccessfulSync = prefs.getLong("lastSuccessfulSync", 0)
        preferredName = prefs.getString("preferredName", null)
    }

    @Synchronized
    fun save(context: Context) {
        // The preference keys must match those read in reload. Note that domain is stored under
        // "subdomain" and sessionID under "session_id".
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().apply {
            putString("allowedDirectoryFields", allowedDirectoryFields.joinToString("|"))
            putBoolean("calendarEnabled", calendarEnabled)
            putBoolean("childCheckinSelfEnabled", childCheckinSelfEnabled)
            putBoolean("directoryEnabled", directoryEnabled)
            putInt("directoryID", directoryID)
            putBoolean("isInDirectory", isInDirectory)
            putBoolean("isAdmin", isAdmin)
            putString("session_id", sessionID)
            putString("sessionJSON", sessionJSON)
            putString("subdomain", domain)
            putBoolean("twilioEnabled", twilioEnabled)
            putBoolean("hgsEnabled", hgsEnabled)
            putString("userMeta", userMeta)
            putString("username", username)
            putInt("currentVersionCode", currentVersionCode)
            putInt("previousVersionCode", previousVersionCode)
            putLong("lastSuccessfulSync", lastSuccessfulSync)
            putString("preferredName", preferredName)
            putBoolean("isInDirectory", isInDirectory)
            putString("groupLeaderOnlyGids", groupLeaderOnlyGids.joinToString("|"))
            // commit blocks until the write finishes, so a reload right after save, as logout
            // does, reads the new values.
            commit()
        }
    }

    /**
     * Each Double is truncated toward zero by toLong, so 12.9 becomes 12; a null list gives an
     * empty list.
     */
    private fun groupLeaderOnlyGidsLongValue(tempGroupLeaderList: ArrayList<Double>?): ArrayList<Long> {
        val workingList = arrayListOf<Long>()
        tempGroupLeaderList?.forEach {
            workingList.add(it.toLong())
        }
        return workingList
    }

    /**
     * Updates the User, its JSON copy, sessionID and isAdmin together and saves them. Other
     * permission fields come only from setUserMeta.
     */
    fun updateSession(updatedSession: User, context: Context) {
        Log.d("SESSION", updatedSession.toString())
        sessionID = updatedSession.session_id
        sessionJSON = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(User::class.java).toJson(updatedSession)

        session = updatedSession
        isAdmin = updatedSession.isAdmin

        save(context)
    }

    override fun toString() = String.format(Locale.US, "Username: %s\n Domain: %s\n Session: %s", username, domain, sessionID)

    /**
     * A user with admin rights or any "view members" entry sees every field; otherwise only fields
     * whose keyName appears in allowedDirectoryFields are visible.
     */
    fun canViewDirectoryField(fieldName: AllowedFields) = isAdmin || canViewMembers() || allowedDirectoryFields.contains(fieldName.keyName)

    fun canViewMembers() = userCanAccess("view members")

    /**
     * Replaces both lists with new objects, not clearing them in place, and does not save;
     * persisting the result is up to the caller.
     */
    protected fun extractPermissions(permissions: JSONObject) {
        allowedDirectoryFields = ArrayList()
        permissions.optJSONArray("allowedDirectoryFields")?.let {
            (0 until it.length()).forEach { i ->
                allowedDirectoryFields.add(it.optString(i))
            }
        }
        calendarEnabled = permissions.optBoolean("calendarEnabled", false)
        directoryEnabled = permissions.optBoolean("directoryEnabled", false)
        // isInDirectory is read from the "directoryEnabled" key, the same key as the line above.
        isInDirectory = permissions.optBoolean("directoryEnabled", false)
        isAdmin = permissions.optBoolean("isAdmin", false)
        twilioEnabled = permissions.optBoolean("twilioEnabled", false)
        hgsEnabled = permissions.optBoolean("hgsEnabled", false)

        groupLeaderOnlyGids = ArrayList()
        permissions.optJSONArray("groupLeaderOnlyGids")?.let {
            (0 until it.length()).forEach { i ->
                val gid: Long
                try {
                    // Only elements that org.json holds as Int are kept. Any other element throws
                    // at the cast, is logged, and is skipped, leaving the rest of the list intact.
                    gid = (it.get(i) as Int).toLong()
                    groupLeaderOnlyGids.add(gid)
                } catch (e: Exception) {
                    Log.e("Permission", e.message ?: e::class.java.simpleName)
                }
            }
        }

        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        // The list is serialized with Moshi into a JSON array text, for example [3,17].
        groupLeaderOnlyGidsJSON = moshi.adapter(List::class.java).toJson(groupLeaderOnlyGids)
    }

    /**
     * Indicates if the logged-in user has permission to view a specific group.
     *
     * @param viewGroupId The ID of the group to check.
     * @return `true` if the user has view permission on the specified group, otherwise `false`.
     */
    fun canViewGroup(viewGroupId: Long): Boolean {
        if (isAdmin) {
            return true
        }
        // "view members" can be the string "ALL", which grants every group, or an array of group
        // ids. optString on an array yields its JSON text, for example "[4,9]", so that case falls
        // through to the array scan.
        getUserPermissions(userMeta_2)?.let {
            if (it.has(PERMISSION_FIELD_NAME)) {
                // If "perms" exists but is not an object, the answer is false right away.
                val permObject: JSONObject = it.optJSONObject(PERMISSION_FIELD_NAME) ?: return false
                permObject.optString("view members").let { opt ->
                    if (opt.isNotBlank() && "ALL" == opt) return true
                }
                permObject.optJSONArray("view members")?.let { array ->
                    for (i in 0 until array.length()) {
                        if (array.optInt(i, 0).toLong() == viewGroupId) {
                            return true
                        }
                    }
                }
            }

        }
        return false
    }

    /**
     * Access to one group comes either from that gid being listed under "add/edit members" or
     * "edit group memberships", or from "add/edit members" being "ALL".
     */
    fun canEditGroups(gid: Long) =
        checkGroupPermission(gid, ADD_EDIT_MEMBERS)
                || checkGroupPermission(gid, EDIT_GROUP_MEMBERSHIP)
                || canEditMembersOfAllGroups()

    fun checkGroupPermission(groupIdToCheck: Long, permission: String): Boolean {
        if (isAdmin) {
            return true
        }
        getUserPermissions(userMeta_2)?.let {
            if (it.has(PERMISSION_FIELD_NAME)) {
                val permObject: JSONObject = it.optJSONObject(PERMISSION_FIELD_NAME) ?: return false
                // Only the array form is checked here. A string value such as "ALL" makes
                // optJSONArray return null and the result false, which is why canEditGroups also
                // calls canEditMembersOfAllGroups.
                permObject.optJSONArray(permission)?.let { array ->
                    for (i in 0 until array.length()) {
                        // Ids are read with optInt, so an element that is not numeric counts as 0.
                        val groupId: Long = array.optInt(i, 0).toLong()
                        if (groupId == groupIdToCheck) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    fun canEditMembersOfAllGroups(): Boolean {
        if (isAdmin) {
            return true
        }

        getUserPermissions(userMeta_2)?.let {
            if (it.has(PERMISSION_FIELD_NAME)) {
                val permObject: JSONObject = it.optJSONObject(PERMISSION_FIELD_NAME) ?: return false
                // Only the exact string "ALL" counts; an array under this key grants nothing here.
                permObject.optString(ADD_EDIT_MEMBERS).let { opt ->
                    if (opt.isNotBlank() && "ALL" == opt) return true
                }
            }
        }
        return false

    }

    fun getUserPermissions(meta: JSONObject?): JSONObject? = meta?.optJSONObject("permissions")

    /**
     * The JSON is parsed again on each access. A malformed string prints a stack trace and yields
     * null, which every permission check then treats as "no permissions".
     */
    val userMeta_2: JSONObject?
        get() = if (userMeta == null || userMeta == "") null else try {
            JSONObject(userMeta!!)
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }

    /**
     * Returns true when the serialized meta differs from the previous string. It does not save, so
     * the new meta is lost on reload unless save is called.
     */
    fun setUserMeta(meta: JSONObject): Boolean? {
        val newMeta = meta.toString()
        val metaChanged = newMeta != userMeta
        userMeta = newMeta
        // A meta without a "permissions" object throws NullPointerException here, before userMeta
        // has been… no, after userMeta has already been replaced by the line above.
        val permissions = getUserPermissions(meta)!! //user meta should always have permissions
        extractPermissions(permissions)
        return metaChanged
    }

    /**
     * Returns the ids listed under area. An empty array results when access is denied, when there
     * is no "perms" object, or when the value is not an array, such as "ALL". For an admin,
     * userCanAccess passes, but the ids still come from the meta.
     */
    fun permittedGroupIDsFor(area: String): IntArray {
        if (userCanAccess(area)) {
            getUserPermissions(userMeta_2)?.let {
                if (it.has(PERMISSION_FIELD_NAME)) {
                    val groups: JSONArray = it.optJSONObject(PERMISSION_FIELD_NAME).optJSONArray(area) ?: return intArrayOf()

                    return IntArray(groups.length()).apply {
                        for (i in 0 until groups.length()) {
                            try {
                                set(i, groups.getInt(i))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }
                }
            }
        }
        return intArrayOf()
    }

    fun userCanAccess(area: String): Boolean {
        if (isAdmin) return true
        getUserPermissions(userMeta_2)?.let {
            if (it.has(PERMISSION_FIELD_NAME)) {
                val permissionObjects = it.optJSONObject(PERMISSION_FIELD_NAME)
                // Only the presence of the key matters, so an empty array or any string under area
                // still grants access.
                return permissionObjects != null && permissionObjects.has(area)
            }
        }
        return false
    }

    @Throws(JSONException::class)
    fun canUserSeeDirectory(): Boolean {
        if (isAdmin) {
            return true
        }
        getUserPermissions(userMeta_2)?.let {
            if (it.has(PERMISSION_FIELD_NAME)) {
                val permissionsObject: JSONObject? = it.optJSONObject(PERMISSION_FIELD_NAME)
                permissionsObject?.let { obj ->
                    if (obj.has(GROUP_VISIBILITY)) {
                        val directories: JSONArray? = obj.getJSONArray(GROUP_VISIBILITY)
                        directories?.let { arr ->
                            for (i in 0 until arr.length()) {
                                if (arr.optInt(i, 0) == directoryID) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * optString returns defaultTerm when the term key is absent, and the outer fallback covers a
     * missing meta or a missing "displayTerms" object.
     */
    fun getTermFor(term: String, defaultTerm: String): String = userMeta_2?.optJSONObject("displayTerms")?.optString(term, defaultTerm) ?: defaultTerm

    /**
     * keyName is the exact string compared against entries in allowedDirectoryFields.
     */
    enum class AllowedFields(val keyName: String) {
        AGE("age"),
        ADDRESS("address"),
        DATE_BIRTH("dateBirth"),
        FAMILY("family"),
        MAIL("mail"),
        PHONE_CELL("phoneCell"),
        PHONE_HOME("phoneHome"),
        PHOTO("photo")
    }

    companion object {
        /**
         * Default for int preferences that were never saved, such as directoryID and the version
         * codes.
         */
        val DOESNT_EXIST = -1
        private const val PREFS_NAME = "SimpleChurchPrefs"
        private const val PERMISSION_FIELD_NAME = "perms"
        val ADD_GROUPS = "add groups"
        val EDIT_GROUPS = "edit groups"
        val EDIT_GROUP_MEMBERSHIP = "edit group memberships"
        val ADD_EDIT_MEMBERS = "add/edit members"
        val SEARCH_ALL_ADD_TO_GROUP = "search all add to group"
        val GROUP_VISIBILITY = "view group views"

        /**
         * Creates an instance whose constructor reads all stored values.
         */
        fun load(context: Context) = SccrmSettings(context)
    }
}
