package com.lansalio.jinnuncle.db;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.lansalio.jinnuncle.db.dao.ItemCartDAO;
import com.lansalio.jinnuncle.db.dao.ServiceDao;
import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;

/**
 * The app's one database: the food cart, the service cache, the service cart and the cities.
 * Room builds it through AppDatabase_Impl. The screens query it on the main thread.
 */
@Database(entities = {Item.class, City.class, Order.class, Service.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase INSTANCE;

    public abstract ItemCartDAO itemCartDAO();

    public abstract ServiceDao serviceDao();

    public static synchronized AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
