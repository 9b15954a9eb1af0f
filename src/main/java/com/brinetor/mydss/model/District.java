/*
 * Holds one district row with the id of its division, set once in the constructor; only the id and
 * Bengali name can be read.
 */
package com.brinetor.mydss.model;

/**
 * A district of a division.
 */
public class District {
    private String id;
    private String name_en;
    private String name_bn;
    private String division_id;

    /**
     * All four values are Strings, so callers must pass them in this order.
     */
    public District(String id, String name_en, String name_bn, String division_id) {
        this.id = id;
        this.name_en = name_en;
        this.name_bn = name_bn;
        this.division_id = division_id;
    }

    public String getId() {
        return id;
    }

    public String getName_bn() {
        return name_bn;
    }
}
