/*
 * Holds one contact record whose nine String values are set only in the constructor; getters
 * return the id, Bengali name, both numbers, email and address.
 */
package com.brinetor.mydss.model;

/**
 * One contact row: an officer's designation, numbers, email and office address. The last two
 * fields are left null by every caller.
 */
public class ContactItem {
    private String id;
    private String name_en;
    private String name_bn;
    private String cell_no;
    private String phone_number;
    private String email;
    private String address;
    private String extra1;
    private String extra2;

    /**
     * Every parameter is a String, so swapping two arguments still compiles; callers must follow
     * this order: id, both names, cell, phone, email, address, then the two extras.
     */
    public ContactItem(String id, String name_en, String name_bn, String cell_no, String phone_number, String email, String address, String extra1, String extra2) {
        this.id = id;
        this.name_en = name_en;
        this.name_bn = name_bn;
        this.cell_no = cell_no;
        this.phone_number = phone_number;
        this.email = email;
        this.address = address;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public String getId() {
        return id;
    }

    public String getName_bn() {
        return name_bn;
    }

    public String getCell_no() {
        return cell_no;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}
