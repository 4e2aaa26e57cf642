package com.norrevex.genesisapp.models.login;

import java.io.Serializable;

/**
 * The signed-in user of the app's own sign-in (UserSession.user). A preferred name, once set,
 * stands in for the first name everywhere the user is greeted.
 */
public class User implements Serializable {
    public long pid;
    public String fname;
    public String lname;
    public String preferredName;
    public String unityUserId;

    public String getFirstName() {
        return preferredName != null && !preferredName.trim().isEmpty() ? preferredName : fname;
    }

    /**
     * First (or preferred) name and last name, leaving out whichever is missing.
     */
    public String getFullName() {
        String first = getFirstName();
        if (first == null) return lname == null ? "" : lname;
        return lname == null ? first : first + " " + lname;
    }
}
