/*
 * Implements ServiceDao on Room's building blocks. The constructor builds three insertion adapters
 * and five shared statements. Writes go through insert or execute, each of which wraps one
 * statement in its own transaction. Reads acquire a pooled query, map each cursor row by column
 * name through text, then close the cursor and release the query. Text is bound through
 * ItemCartDAO_Impl.bindText, so null values become SQL NULL.
 */
package com.lansalio.jinnuncle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lansalio.jinnuncle.models.service_models.City;
import com.lansalio.jinnuncle.models.service_models.Order;
import com.lansalio.jinnuncle.models.service_models.Service;

import java.util.ArrayList;
import java.util.List;

import static com.lansalio.jinnuncle.db.dao.ItemCartDAO_Impl.bindText;

@SuppressWarnings({"unchecked", "deprecation"})
public class ServiceDao_Impl implements ServiceDao {
  // The database that every transaction and query here runs on.
  private final RoomDatabase __db;

  // Holds one insertion adapter per table; each is compiled once and reused by insert.
  private final EntityInsertionAdapter __insertionAdapterOfService;

  private final EntityInsertionAdapter __insertionAdapterOfOrder;

  private final EntityInsertionAdapter __insertionAdapterOfCity;

  // The five shared statements are acquired and released only inside execute.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllService;

  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataByProductId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrderData;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCity;

  public ServiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The AUTOINCREMENT keys (`i`, and `id` of order1) are left out, so SQLite assigns them.
    this.__insertionAdapterOfService = new EntityInsertionAdapter<Service>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are filled by position in bind below, so this column list and the
        // bind indices must change together.
        return "INSERT OR ABORT INTO `service`(`id`,`productSubCategory`,`name`,`price`,`mrp`,`visitCharge`,`discount`,`description`,`image`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Service value) {
        bindText(stmt, 1, value.getId());
        bindText(stmt, 2, value.getProductSubCategory());
        bindText(stmt, 3, value.getName());
        bindText(stmt, 4, value.getPrice());
        bindText(stmt, 5, value.getMrp());
        bindText(stmt, 6, value.getVisitCharge());
        bindText(stmt, 7, value.getDiscount());
        bindText(stmt, 8, value.getDescription());
        bindText(stmt, 9, value.getImage());
      }
    };
    this.__insertionAdapterOfOrder = new EntityInsertionAdapter<Order>(__db) {
      @Override
      public String createQuery() {
        // Five text columns, bound in the order of the bind method below.
        return "INSERT OR ABORT INTO `order1`(`name`,`product_id`,`quantity`,`price`,`image`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Order value) {
        bindText(stmt, 1, value.getName());
        bindText(stmt, 2, value.getProduct_id());
        bindText(stmt, 3, value.getQuantity());
        bindText(stmt, 4, value.getPrice());
        bindText(stmt, 5, value.getImage());
      }
    };
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      public String createQuery() {
        // Only the text id and name are written; the generated key i is left out.
        return "INSERT OR ABORT INTO `city`(`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, City value) {
        bindText(stmt, 1, value.getId());
        bindText(stmt, 2, value.getName());
      }
    };
    // Fixed SQL built through the statement helper; execute fills the placeholders, if any, in
    // argument order.
    this.__preparedStmtOfDeleteAllService = statement(__db, "DELETE FROM service");
    // Placeholder 1 is the quantity and placeholder 2 the product_id, which is why updateQuantity
    // passes them in that order.
    this.__preparedStmtOfUpdateQuantity = statement(__db, "UPDATE order1 SET quantity = ? WHERE product_id = ?");
    this.__preparedStmtOfDeleteDataByProductId = statement(__db, "DELETE FROM order1 WHERE product_id = ?");
    this.__preparedStmtOfDeleteOrderData = statement(__db, "DELETE FROM order1");
    this.__preparedStmtOfDeleteAllCity = statement(__db, "DELETE FROM city");
  }

  // sql is final because the anonymous class captures it, and createQuery returns the same text
  // each time so the compiled statement can be cached.
  private static SharedSQLiteStatement statement(RoomDatabase __db, final String sql) {
    return new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return sql;
      }
    };
  }

  // Commits only if adapter.insert returns; if it throws, for example on an OR ABORT constraint
  // clash, endTransaction rolls the insert back.
  private void insert(EntityInsertionAdapter adapter, Object entity) {
    __db.beginTransaction();
    try {
      adapter.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs a shared statement with its text arguments bound in order.
   */
  private void execute(SharedSQLiteStatement statement, String... args) {
    // Acquired before the transaction and released after it ends, in the finally block, so the
    // statement goes back even on failure.
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      // args[0] fills placeholder 1: execute(update, "2", "p5") sets quantity "2" where product_id
      // is "p5". With no args nothing is bound, which suits the unconditional deletes.
      for (int _i = 0; _i < args.length; _i++) {
        bindText(_stmt, _i + 1, args[_i]);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  @Override
  public void insertService(Service service) {
    insert(__insertionAdapterOfService, service);
  }

  @Override
  public void insertData(Order order) {
    insert(__insertionAdapterOfOrder, order);
  }

  @Override
  public void insertCity(City city) {
    insert(__insertionAdapterOfCity, city);
  }

  @Override
  public void deleteAllService() {
    execute(__preparedStmtOfDeleteAllService);
  }

  @Override
  public void updateQuantity(String productId, String quantity) {
    // Argument order follows the placeholders: quantity first, then productId.
    execute(__preparedStmtOfUpdateQuantity, quantity, productId);
  }

  @Override
  public void deleteDataByProductId(String productId) {
    execute(__preparedStmtOfDeleteDataByProductId, productId);
  }

  @Override
  public void deleteOrderData() {
    execute(__preparedStmtOfDeleteOrderData);
  }

  @Override
  public void deleteAllCity() {
    execute(__preparedStmtOfDeleteAllCity);
  }

  @Override
  public Service getServiceById(String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM service WHERE id = ? LIMIT 1", 1);
    // The bind helper only fills placeholder 1, which fits this single-parameter query.
    bind(_statement, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // No matching row returns null.
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // Constructor arguments follow the Service constructor's order; the generated key i is not
      // read.
      return new Service(text(_cursor, "id"), text(_cursor, "productSubCategory"), text(_cursor, "name"),
          text(_cursor, "price"), text(_cursor, "mrp"), text(_cursor, "visitCharge"),
          text(_cursor, "discount"), text(_cursor, "description"), text(_cursor, "image"));
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Order> getAllOrder() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM order1", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Order> _result = new ArrayList<Order>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Only the five text columns are read; the id column is not.
        _result.add(new Order(text(_cursor, "name"), text(_cursor, "product_id"), text(_cursor, "quantity"),
            text(_cursor, "price"), text(_cursor, "image")));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String selectQuantity(String productId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT quantity FROM order1 WHERE product_id = ?", 1);
    // The product id fills placeholder 1 as text, or NULL when null.
    bind(_statement, productId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // No row reads as null.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<City> getAllCity() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM city", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<City> _result = new ArrayList<City>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Only id and name are read; the key column i is not.
        _result.add(new City(text(_cursor, "id"), text(_cursor, "name")));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Always binds index 1; a null value becomes SQL NULL, because bindString rejects null.
  private static void bind(RoomSQLiteQuery statement, String value) {
    if (value == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, value);
    }
  }

  // Returns null for an SQL NULL, and throws IllegalArgumentException if the cursor has no column
  // of that name.
  private static String text(Cursor cursor, String column) {
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }
}
