package com.core.carp.utils;

/** What a password entry accepts and whether it shows the characters. */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE
}
