package com.brinetor.mydss.model;

/**
 * An office's marker on the map: its name and coordinates as decimal text.
 */
public class OfficeItemForMap {
    private String office_name;
    private String latitude;
    private String longitude;

    public OfficeItemForMap(String office_name, String latitude, String longitude) {
        this.office_name = office_name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getOffice_name() {
        return office_name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
