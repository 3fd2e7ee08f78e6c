package com.milevik.num.compassmap.entities;

import java.util.List;

/**
 * The geocoding answer as Gson reads it: its results, each with a formatted address.
 */
public class AddressMini {

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }

    public static class Result {

        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
