package com.milevik.num.example;

import java.util.List;

/**
 * The app catalog's answer as Gson reads it: {"data": [ ... ]}.
 */
public class Example {

    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
