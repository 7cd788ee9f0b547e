/*
 * OkHttp CookieJar that answers from an in-memory list and writes every change through to the
 * CookieJarImpl2 store. The constructor loads the store into memory. saveFromResponse replaces any
 * cookie with the same name, domain and path. loadForRequest prunes expired cookies from both
 * memory and the store while it picks the ones that match the URL. The list is only touched under
 * the jar's lock, because OkHttp may call the jar from several threads.
 */
package com.by.discount.di.cookie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar: cookies live in memory and are written through to CookieJarImpl2, so they
 * outlast the process. sync() reloads memory from the store.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieJarImpl2 store;
    private final List<Cookie> cookies = new ArrayList<>();

    public CookieJarImpl(CookieJarImpl2 store) {
        this.store = store;
        sync();
    }

    public synchronized void sync() {
        cookies.clear();
        cookies.addAll(store.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            removeSame(cookie);
            // A cookie that arrives already expired works as a delete: its old copy was just
            // removed from memory, and here it is removed from the store too.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                store.remove(cookie);
            } else {
                cookies.add(cookie);
                store.save(url, cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
                store.remove(cookie);
            } else if (cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private void removeSame(Cookie cookie) {
        Iterator<Cookie> it = cookies.iterator();
        while (it.hasNext()) {
            Cookie old = it.next();
            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path())) {
                it.remove();
            }
        }
    }
}
