/*
 * Declares the Room queries for the service, order1 and city tables; each :name placeholder binds
 * the method parameter of that name. ServiceDao_Impl implements every method.
 */
package com.lansalio.jinnuncle.db.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;

import java.util.List;

@Dao
public interface ServiceDao {

    @Insert
    void insertService(Service service);

    /**
     * id is not the primary key (i is), so several rows may share it; LIMIT 1 returns one of them,
     * or null when none match.
     */
    @Query("SELECT * FROM service WHERE id = :id LIMIT 1")
    Service getServiceById(String id);

    @Query("DELETE FROM service")
    void deleteAllService();

    @Insert
    void insertData(Order order);

    @Query("SELECT * FROM order1")
    List<Order> getAllOrder();

    /**
     * product_id can repeat, so this returns the first matching row's quantity, or null when none
     * match.
     */
    @Query("SELECT quantity FROM order1 WHERE product_id = :productId")
    String selectQuantity(String productId);

    /**
     * Updates every row with that product_id, not just one.
     */
    @Query("UPDATE order1 SET quantity = :quantity WHERE product_id = :productId")
    void updateQuantity(String productId, String quantity);

    @Query("DELETE FROM order1 WHERE product_id = :productId")
    void deleteDataByProductId(String productId);

    @Query("DELETE FROM order1")
    void deleteOrderData();

    @Insert
    void insertCity(City city);

    @Query("SELECT * FROM city")
    List<City> getAllCity();

    @Query("DELETE FROM city")
    void deleteAllCity();
}
