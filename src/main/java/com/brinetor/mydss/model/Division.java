package com.brinetor.mydss.model;

/**
 * A division; DataSource gives each row's id and both names.
 */
public class Division {
    private String id;
    private String name_en;
    private String name_bn;

    public Division(String id, String name_en, String name_bn) {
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
