/*
 * Plain mutable holder for four strings (item id, vendor id, total item price and product count),
 * stored exactly as passed in, with a getter and setter for each and a debug string; nothing is
 * parsed or checked, so null or non-numeric values pass through.
 */
package com.lansalio.jinnuncle.models;

public class ProductJSON {
    /**
     * Price and count are strings too, so any arithmetic on them needs the caller to parse them
     * first.
     */
    private String ITEM_ID,VENDOR_ID,total_item_price,productcount;

    public ProductJSON(String ITEM_ID, String VENDOR_ID, String total_item_price,String productcount) {
        this.ITEM_ID = ITEM_ID;
        this.VENDOR_ID = VENDOR_ID;
        this.total_item_price = total_item_price;
        this.productcount=productcount;
    }

    public String getITEM_ID() {
        return ITEM_ID;
    }

    public void setITEM_ID(String ITEM_ID) {
        this.ITEM_ID = ITEM_ID;
    }

    public String getVENDOR_ID() {
        return VENDOR_ID;
    }

    public void setVENDOR_ID(String VENDOR_ID) {
        this.VENDOR_ID = VENDOR_ID;
    }

    public String getTotal_item_price() {
        return total_item_price;
    }

    public void setTotal_item_price(String total_item_price) {
        this.total_item_price = total_item_price;
    }

    public String getProductcount() {
        return productcount;
    }

    public void setProductcount(String productcount) {
        this.productcount = productcount;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as ITEM_ID='null' rather than
        // being left out.
        return "ProductJSON{" +
                "ITEM_ID='" + ITEM_ID + '\'' +
                ", VENDOR_ID='" + VENDOR_ID + '\'' +
                ", total_item_price='" + total_item_price + '\'' +
                ", productcount='" + productcount + '\'' +
                '}';
    }
}
