/*
 * Mutable holder of twelve string fields describing one vendor listing: name, image link, vendor
 * id, distance, fees, opening time and day, two approval flags, open time and delivery option. The
 * constructor sets all of them at once, and each can then be read or replaced on its own. No value
 * is parsed, validated or defaulted, so flags and fees stay in whatever text form the caller
 * supplies.
 */
package com.lansalio.jinnuncle.models;

public class Restuarant {
    /**
     * Field names mix their letter cases, and each getter and setter copies its field's spelling
     * (for example getGSTfee and getISLEGALAPPROVE), so renaming a field means renaming its
     * accessor pair as well.
     */
    private String hotelName,ImageURL,vendorId,disTance,GSTfee,deliveryFee,OpenCloseTime,OpenCloseDay,ISLEGALAPPROVE,ISOPINFOAPPROVE,opentime,delivery_option;

    /**
     * Arguments map to the fields in the same order as the declaration above, ending with opentime
     * and then delivery_option; two adjacent strings swapped by a caller would compile without
     * complaint.
     */
    public Restuarant(String hotelName, String imageURL, String vendorId, String disTance, String GSTfee, String deliveryFee, String openCloseTime, String openCloseDay, String ISLEGALAPPROVE, String ISOPINFOAPPROVE, String opentime,String delivery_option) {
        this.hotelName = hotelName;
        // No this prefix is needed because the parameter imageURL differs in case from the field
        // ImageURL; the same holds for OpenCloseTime and OpenCloseDay below.
        ImageURL = imageURL;
        this.vendorId = vendorId;
        this.disTance = disTance;
        this.GSTfee = GSTfee;
        this.deliveryFee = deliveryFee;
        OpenCloseTime = openCloseTime;
        OpenCloseDay = openCloseDay;
        this.ISLEGALAPPROVE = ISLEGALAPPROVE;
        this.ISOPINFOAPPROVE = ISOPINFOAPPROVE;
        this.opentime = opentime;
        this.delivery_option = delivery_option;
    }

    public String getDelivery_option() {
        return delivery_option;
    }

    public void setDelivery_option(String delivery_option) {
        this.delivery_option = delivery_option;
    }

    public String getOpentime() {
        return opentime;
    }

    public void setOpentime(String opentime) {
        this.opentime = opentime;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getDisTance() {
        return disTance;
    }

    public void setDisTance(String disTance) {
        this.disTance = disTance;
    }

    public String getGSTfee() {
        return GSTfee;
    }

    public void setGSTfee(String GSTfee) {
        this.GSTfee = GSTfee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getOpenCloseTime() {
        return OpenCloseTime;
    }

    public void setOpenCloseTime(String openCloseTime) {
        OpenCloseTime = openCloseTime;
    }

    public String getOpenCloseDay() {
        return OpenCloseDay;
    }

    public void setOpenCloseDay(String openCloseDay) {
        OpenCloseDay = openCloseDay;
    }

    public String getISLEGALAPPROVE() {
        return ISLEGALAPPROVE;
    }

    public void setISLEGALAPPROVE(String ISLEGALAPPROVE) {
        this.ISLEGALAPPROVE = ISLEGALAPPROVE;
    }

    public String getISOPINFOAPPROVE() {
        return ISOPINFOAPPROVE;
    }

    public void setISOPINFOAPPROVE(String ISOPINFOAPPROVE) {
        this.ISOPINFOAPPROVE = ISOPINFOAPPROVE;
    }
}
