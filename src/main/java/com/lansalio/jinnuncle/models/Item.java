/*
 * One cart row, stored by Room in table cart_data and mapped by Gson under the same names. Room
 * generates id on insert; the ten other columns are all Strings, prices, quantity and fees
 * included, so any arithmetic must parse them first. The constructor takes every column but id.
 */
package com.lansalio.jinnuncle.models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Each field's column name and Gson key match its Java name, so a rename must update both
 * annotations and changes the stored table's schema.
 */
@Entity(tableName = "cart_data")
public class Item {

    /**
     * Integer so a new row can hold null; with autoGenerate, Room treats null as unset and assigns
     * the next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    @Expose
    @ColumnInfo(name = "id")
    private Integer id;

    @SerializedName("productName")
    @Expose
    @ColumnInfo(name = "productName")
    private String productName;

    @SerializedName("productPrice")
    @Expose
    @ColumnInfo(name = "productPrice")
    private String productPrice;

    @SerializedName("productImage")
    @Expose
    @ColumnInfo(name = "productImage")
    private String productImage;

    /**
     * Held as text, so a change means parsing, adjusting and formatting back, for example "2"
     * becoming "3".
     */
    @SerializedName("productQuantity")
    @Expose
    @ColumnInfo(name = "productQuantity")
    private String productQuantity;

    @SerializedName("itemType")
    @Expose
    @ColumnInfo(name = "itemType")
    private String itemType;

    /**
     * Stored on every row rather than once per cart, as are gstFee and deliveryFee below.
     */
    @SerializedName("vendorId")
    @Expose
    @ColumnInfo(name = "vendorId")
    private String vendorId;

    @SerializedName("categoryId")
    @Expose
    @ColumnInfo(name = "categoryId")
    private String categoryId;

    /**
     * itemId is separate from the generated id: id keys the cart row, while itemId is kept as
     * passed in.
     */
    @SerializedName("itemId")
    @Expose
    @ColumnInfo(name = "itemId")
    private String itemId;

    @SerializedName("gstFee")
    @Expose
    @ColumnInfo(name = "gstFee")
    private String gstFee;

    @SerializedName("deliveryFee")
    @Expose
    @ColumnInfo(name = "deliveryFee")
    private String deliveryFee;

    /**
     * All ten parameters are Strings, so arguments swapped by mistake still compile; callers must
     * keep this order. Room can build rows through it because the parameter names match the
     * fields, and it sets id afterwards via setId.
     */
    public Item(String productName, String productPrice,
                String productImage, String productQuantity,
                String itemType,String vendorId ,String categoryId,
                String itemId,String gstFee,String deliveryFee) {
        this.productName = productName;
        this.productPrice = productPrice;
        this.productImage = productImage;
        this.productQuantity = productQuantity;
        this.itemType = itemType;
        this.vendorId = vendorId;
        this.categoryId = categoryId;
        this.itemId = itemId;
        this.gstFee = gstFee;
        this.deliveryFee = deliveryFee;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Room uses this to set the generated key on loaded rows.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getGstFee() {
        return gstFee;
    }

    public void setGstFee(String gstFee) {
        this.gstFee = gstFee;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    /**
     * Lists every field, id included, which is null until Room assigns it or setId is called.
     */
    @Override
    public String toString() {
        return "Item{" +
                "id=" + id +
                ", productName='" + productName + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", productImage='" + productImage + '\'' +
                ", productQuantity='" + productQuantity + '\'' +
                ", itemType='" + itemType + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", gstFee='" + gstFee + '\'' +
                ", deliveryFee='" + deliveryFee + '\'' +
                '}';
    }
}
