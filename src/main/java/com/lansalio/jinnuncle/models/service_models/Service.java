/*
 * Maps each @ColumnInfo field to the named column of the service table. ServiceDao_Impl writes the
 * nine text fields in constructor order and leaves the generated key out. All values, including
 * price, mrp, visit charge and discount, are stored and returned as text.
 */
package com.lansalio.jinnuncle.models.service_models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity caching one service of a sub-category, so the detail screen can load it by id.
 */
@Entity(tableName = "service")
public class Service {

    /**
     * SQLite assigns this key on insert. It is not a constructor parameter, so each insert adds a
     * new row, even for a repeated id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "i")
    private Integer i;

    /**
     * Not unique: inserting the same id twice leaves two rows unless deleteAllService runs between
     * the inserts, and getServiceById then returns just one of them.
     */
    @ColumnInfo(name = "id")
    private String id;

    @ColumnInfo(name = "productSubCategory")
    private String productSubCategory;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "price")
    private String price;

    @ColumnInfo(name = "mrp")
    private String mrp;

    @ColumnInfo(name = "visitCharge")
    private String visitCharge;

    @ColumnInfo(name = "discount")
    private String discount;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "image")
    private String image;

    /**
     * getServiceById passes cursor columns in this same order; since all parameters are Strings,
     * swapping two would compile and silently swap fields.
     */
    public Service(String id, String productSubCategory, String name, String price, String mrp,
                   String visitCharge, String discount, String description, String image) {
        this.id = id;
        this.productSubCategory = productSubCategory;
        this.name = name;
        this.price = price;
        this.mrp = mrp;
        this.visitCharge = visitCharge;
        this.discount = discount;
        this.description = description;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getProductSubCategory() {
        return productSubCategory;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getMrp() {
        return mrp;
    }

    public String getVisitCharge() {
        return visitCharge;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}
