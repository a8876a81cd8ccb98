/*
 * Holds the latest location snapshot, which the listener writes and myLocation reads: a success
 * flag, coordinates, country, address and a failure message. The coordinates are Double objects,
 * so null means no successful fix has been recorded yet.
 */
package com.meltatec.enterprise.location;

class LocationInfo {

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This holds the failure text in the form "code,info,detail" and is set only when a location
     * attempt fails.
     */
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The flag starts false, so a snapshot reports failure until a successful fix sets it.
     */
    private boolean success = false;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private Double longitude;
    private Double latitude;
    private String country;
    private String address;
}
