/*
 * Holds nine text values, set once in the constructor and read through getters. Price and fees
 * stay text, so any sum or total has to parse them first.
 */
package com.lansalio.jinnuncle.models;

/**
 * One item of a category, with its vendor's GST and delivery fee, which a cart row keeps.
 */
public class SpecificCategory {
    /**
     * All nine are Strings set only by the constructor; none is checked, so any of them may be
     * null.
     */
    private String itemId, itemName, itemPrice, itemImage, itemType, vendorId, categoryId, gstFee, deliveryFee;

    /**
     * All the parameters are Strings, so passing two of them in the wrong order compiles and
     * silently swaps fields.
     */
    public SpecificCategory(String itemId, String itemName, String itemPrice, String itemImage, String itemType,
                            String vendorId, String categoryId, String gstFee, String deliveryFee) {
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemPrice = itemPrice;
        this.itemImage = itemImage;
        this.itemType = itemType;
        this.vendorId = vendorId;
        this.categoryId = categoryId;
        this.gstFee = gstFee;
        this.deliveryFee = deliveryFee;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getItemType() {
        return itemType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getGstFee() {
        return gstFee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }
}
