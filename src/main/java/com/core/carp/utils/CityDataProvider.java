/*
 * Reads the bundled city.json asset as UTF-8 and parses it with Gson into a list of CityInfo.
 */
package com.core.carp.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrimex.stocks.LorriMexApp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import model.CityInfo;

/** Provinces and their cities for the address pickers, from assets/city.json. */
public class CityDataProvider {

    public static List<CityInfo> loadCityList() {
        Reader reader = null;
        try {
            reader = new InputStreamReader(LorriMexApp.getInstance().getAssets().open("city.json"), "UTF-8");
            return new Gson().fromJson(reader, new TypeToken<List<CityInfo>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
            // An asset that cannot be opened or read gives an empty list instead of null, so
            // callers can iterate the result directly.
            return new ArrayList<>();
        } finally {
            // Closes the reader whether parsing succeeded or failed.
            FileUtil.closeQuietly(reader);
        }
    }
}
