package com.core.carp.utils;

/** Turn-out and turn-in clicks on a product card. */
public interface AccountTurnListener {

    void onTurnOut();

    void onTurnIn();
}
