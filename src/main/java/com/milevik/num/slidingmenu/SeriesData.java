package com.milevik.num.slidingmenu;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the mobile series table shipped in assets/series.csv (series, operator, state, icon
 * drawable name, lat, lang per line) into Contact records.
 */
public class SeriesData {

    /** The Contact for a 4-digit series, or null when the series is not in the table. */
    public static Contact getContact(Context context, String series) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("series.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.split(",");
                if (f[0].equals(series)) {
                    int icon = context.getResources().getIdentifier(f[3], "drawable", context.getPackageName());
                    return new Contact(Integer.parseInt(f[0]), f[1], f[2], icon, f[4], f[5]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
