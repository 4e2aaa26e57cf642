package mb.android.kits.sccrm.signin

import android.content.Context
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.directory.entities.GetPersonResult
import mb.android.kits.sccrm.session.entities.SccrmSettings
import mb.android.kits.sccrm.utils.SharedPreferencesUtil

class Logout {

    /**
     * Ends the SCCRM session: SccrmSettings drops the session, user and meta, and the stored
     * person of that session and the family's check-ins are removed. The organization stays; it
     * is the church's, not the user's.
     */
    fun logout(context: Context) {
        SccrmSettings.load(context).logout(context)
        SharedPreferencesUtil.removeFromSharedPreferences(SharedPreferencesUtil.getSharedPreferences(), GetPersonResult())
        CheckedinManager.clear()
        CurrentCheckinManager.clear()
    }
}
