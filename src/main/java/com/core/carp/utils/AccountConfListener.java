package com.core.carp.utils;

/** A host of product cards (AccountConfFragment) that handles their turn-out and turn-in. */
public interface AccountConfListener extends AccountTurnListener {
}
