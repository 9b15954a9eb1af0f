package com.brinetor.mydss.model;

/**
 * A type of institution; DataSource fills only the Bengali name.
 */
public class InstitutionType {
    private String id;
    private String name_en;
    private String name_bn;

    public InstitutionType(String id, String name_en, String name_bn) {
        this.id = id;
        this.name_en = name_en;
        this.name_bn = name_bn;
    }

    public String getId() {
        return id;
    }

    public String getName_bn() {
        return name_bn;
    }
}
