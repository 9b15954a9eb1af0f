/*
 * Lets a host receive a sender name plus arbitrary data from its fragments.
 */
package com.brinetor.mydss.interfaces;

public interface OnFragmentInteractionListener {
    void onFragmentInteraction(String source, Object data);
}
