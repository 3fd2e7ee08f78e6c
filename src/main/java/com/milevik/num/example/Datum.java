package com.milevik.num.example;

/**
 * One app of the catalog: its name, icon address and store link.
 */
public class Datum {

    private String name;
    private String icon;
    private String link;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
