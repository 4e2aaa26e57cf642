// Stand-in for the Pendo SDK (sdk.pendo.io:pendoIO), which no registry serves: only the members the
// app calls. It keeps the visitor and account of the current session in memory. Pendo's servers
// are not part of this build, so the session's visitor and account data go nowhere.
// The app starts a session through its own PendoUtil, which calls startSession.
package sdk.pendo.io;

import java.util.Map;

public final class Pendo {

    // "" while no session runs, so callers may compare the ids without a null check.
    private static String visitorId = "";
    private static String accountId = "";

    private Pendo() {
    }

    /**
     * Starts a session for the visitor and account. A null id is kept as "". The data maps may be
     * null.
     */
    public static synchronized void startSession(String visitorId,
                                                 String accountId,
                                                 Map<String, Object> visitorData,
                                                 Map<String, Object> accountData) {
        Pendo.visitorId = visitorId != null ? visitorId : "";
        Pendo.accountId = accountId != null ? accountId : "";
    }

    public static synchronized String getVisitorId() {
        return visitorId;
    }

    public static synchronized String getAccountId() {
        return accountId;
    }

    public static synchronized void endSession() {
        visitorId = "";
        accountId = "";
    }
}
