package com.nornero.app;

import com.lorrimex.stocks.LorriMexApp;

import java.io.File;

/**
 * Where the HTTP response cache lives: a folder in the app's cache directory. Read it only once
 * the application has been created.
 */
public class AppConfig2 {

    public static final String cacheDir =
            new File(LorriMexApp.getInstance().getCacheDir(), "http_cache").getAbsolutePath();
}
