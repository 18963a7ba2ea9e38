/*
 * Stores Item rows in the cart_data table and reads them back as items, vendor ids, a single
 * quantity or ProductJSON lines. The constructor builds one insertion adapter and three shared
 * statements, and every write method reuses them. Each write runs in its own transaction that
 * commits only once setTransactionSuccessful is reached, so an exception leaves the table as it
 * was. Each read takes a pooled RoomSQLiteQuery, walks a cursor, then closes the cursor and
 * releases the query. The static bindText helper is also used by ServiceDao_Impl.
 */
package com.lansalio.jinnuncle.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.lansalio.jinnuncle.models.Item;
import com.lansalio.jinnuncle.models.ProductJSON;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ItemCartDAO_Impl implements ItemCartDAO {
  // The one database that every statement, query and transaction here runs on.
  private final RoomDatabase __db;

  // Compiled once from createQuery and reused by insertData; bind fills its placeholders from an
  // Item.
  private final EntityInsertionAdapter __insertionAdapterOfItem;

  // A SharedSQLiteStatement hands out its cached compiled statement through acquire and takes it
  // back through release; if it is already out, acquire compiles a fresh one.
  private final SharedSQLiteStatement __preparedStmtOfUpdateQuantity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDataById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteData;

  public ItemCartDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as an existing id, throw, and insertData then
        // rolls back. The eleven placeholders are filled by position in bind, so this column list
        // and the bind indices must change together.
        return "INSERT OR ABORT INTO `cart_data`(`id`,`productName`,`productPrice`,`productImage`,`productQuantity`,`itemType`,`vendorId`,`categoryId`,`itemId`,`gstFee`,`deliveryFee`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // A null id lets SQLite pick the next AUTOINCREMENT value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        bindText(stmt, 2, value.getProductName());
        bindText(stmt, 3, value.getProductPrice());
        bindText(stmt, 4, value.getProductImage());
        bindText(stmt, 5, value.getProductQuantity());
        bindText(stmt, 6, value.getItemType());
        bindText(stmt, 7, value.getVendorId());
        bindText(stmt, 8, value.getCategoryId());
        bindText(stmt, 9, value.getItemId());
        bindText(stmt, 10, value.getGstFee());
        bindText(stmt, 11, value.getDeliveryFee());
      }
    };
    this.__preparedStmtOfUpdateQuantity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new quantity and placeholder 2 the row id, which is the order
        // updateQuantity binds them in.
        return "UPDATE cart_data SET productQuantity = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteDataById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM cart_data WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the whole cart.
        return "DELETE FROM cart_data";
      }
    };
  }

  // Android's bindString rejects a null value, so a null field is bound as SQL NULL instead;
  // indexes start at 1.
  static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertData(Item item) {
    // Runs the insert in a transaction, so a failed insert leaves no row behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuantity(int id, String quantity) {
    // The statement is taken before the transaction and handed back in the finally block after
    // endTransaction, so it returns to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQuantity.acquire();
    __db.beginTransaction();
    try {
      // The quantity is stored as text, for example "3"; a null quantity writes SQL NULL.
      bindText(_stmt, 1, quantity);
      _stmt.bindLong(2, id);
      // An id that matches no row changes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQuantity.release(_stmt);
    }
  }

  @Override
  public void deleteDataById(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDataById.acquire();
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDataById.release(_stmt);
    }
  }

  @Override
  public void deleteData() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteData.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteData.release(_stmt);
    }
  }

  @Override
  public List<Item> getAllData() {
    final String _sql = "SELECT * FROM cart_data";
    // The second argument is the number of bind arguments, which is zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // An empty table yields an empty list, never null.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each column index is looked up by name, so the column order of SELECT * does not matter;
        // a missing column throws IllegalArgumentException.
        final Item _item = new Item(
            _cursor.getString(_cursor.getColumnIndexOrThrow("productName")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("productPrice")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("productImage")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("productQuantity")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("itemType")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("vendorId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("categoryId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("itemId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("gstFee")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("deliveryFee")));
        // The Item constructor takes no id, so the row id is set afterwards.
        _item.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to RoomSQLiteQuery's shared pool; the
      // query must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> distinctVendor() {
    // DISTINCT counts NULLs as equal, so rows with no vendorId add at most one null; vendors "7",
    // "7" and "9" give two entries, in no fixed order, since there is no ORDER BY.
    final String _sql = "SELECT DISTINCT vendorId FROM cart_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String selectQuantity(int id) {
    final String _sql = "SELECT productQuantity FROM cart_data WHERE id = ?";
    // A row whose productQuantity is NULL also returns null, the same as an id with no row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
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
  public List<ProductJSON> productJson() {
    // SQLite turns the text price and quantity into numbers for the product: "120" and "2" give
    // 240, which getString reads back as "240". Text that does not start with a number counts as
    // 0.
    final String _sql = "SELECT itemId AS ITEM_ID, vendorId AS VENDOR_ID, productPrice * productQuantity AS total_item_price, productQuantity AS productcount FROM cart_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<ProductJSON> _result = new ArrayList<ProductJSON>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Columns are read by position, not by their aliases: item id, vendor id, line total, then
        // quantity.
        _result.add(new ProductJSON(_cursor.getString(0), _cursor.getString(1), _cursor.getString(2), _cursor.getString(3)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
