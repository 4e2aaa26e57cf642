package com.norrevex.fmskit.interfaces;

/**
 * Where the kit's screens hand a sign-in request to the host app.
 */
public interface KitSignInListener {
}
