/*
 * Holds a sub-section's id, both names and the id of its section, set once; only the id and
 * Bengali name can be read.
 */
package com.brinetor.mydss.model;

/**
 * A sub-section of a headquarters section.
 */
public class SubSection {
    private String id;
    private String name_en;
    private String name_bn;
    private String section_id;

    /**
     * All four are Strings, so the argument order is the caller's to keep.
     */
    public SubSection(String id, String name_en, String name_bn, String section_id) {
        this.id = id;
        this.name_en = name_en;
        this.name_bn = name_bn;
        this.section_id = section_id;
    }

    public String getId() {
        return id;
    }

    public String getName_bn() {
        return name_bn;
    }
}
