package com.milevik.num.example;

/**
 * One app of the catalog: its name and store link.
 */
public class Datum {

    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
