package com.lansalio.jinnuncle.models.service_models;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for the service cart (table order1), also used for the lines of an order shown in
 * its detail. Gson posts it with these field names.
 */
@Entity(tableName = "order1")
public class Order {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Integer id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "product_id")
    private String product_id;

    /**
     * Quantity and price are text and are parsed where they are added up.
     */
    @ColumnInfo(name = "quantity")
    private String quantity;

    @ColumnInfo(name = "price")
    private String price;

    @ColumnInfo(name = "image")
    private String image;

    public Order(String name, String product_id, String quantity, String price, String image) {
        this.name = name;
        this.product_id = product_id;
        this.quantity = quantity;
        this.price = price;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
