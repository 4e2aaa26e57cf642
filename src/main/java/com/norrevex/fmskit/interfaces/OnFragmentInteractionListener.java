package com.norrevex.fmskit.interfaces;

/**
 * Marks a host activity that the kit's fragments may attach to (see FMSKitBaseFragment).
 */
public interface OnFragmentInteractionListener {
}
