package mb.android.kits.ministryid.network.request

/**
 * The person (uid) to send a one-time code to, and how: sendingMethod is "sms" or "email".
 */
class SendOTCRequest {
    var uid: Int = -1
    var sendingMethod: String = ""
}
