/*
 * Room queries over the cart_data table that holds the food cart. Rows are addressed by their id,
 * and the quantity is read and written as a string. PayActivity empties the whole table through
 * deleteData after an order is placed.
 */
package com.lansalio.jinnuncle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.ProductJSON;

import java.util.List;

@Dao
public interface ItemCartDAO {

    @Insert
    void insertData(Item item);

    @Query("SELECT * FROM cart_data")
    List<Item> getAllData();

    /**
     * One entry per vendor present in the cart, so a size above 1 means the cart mixes vendors.
     */
    @Query("SELECT DISTINCT vendorId FROM cart_data")
    List<String> distinctVendor();

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT productQuantity FROM cart_data WHERE id = :id")
    String selectQuantity(int id);

    @Query("UPDATE cart_data SET productQuantity = :quantity WHERE id = :id")
    void updateQuantity(int id, String quantity);

    @Query("DELETE FROM cart_data WHERE id = :id")
    void deleteDataById(int id);

    /**
     * Removes every row; PayActivity calls it after a confirmed order.
     */
    @Query("DELETE FROM cart_data")
    void deleteData();

    /**
     * One line per cart row: the item, its vendor, unit price times quantity, and the quantity.
     */
    @Query("SELECT itemId AS ITEM_ID, vendorId AS VENDOR_ID, productPrice * productQuantity AS total_item_price, productQuantity AS productcount FROM cart_data")
    List<ProductJSON> productJson();
}
