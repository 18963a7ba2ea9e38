/*
 * Implements the app's Room database. It builds the SQLite open helper that creates, drops and
 * checks seven tables, names those tables for change tracking, empties them on request, and lazily
 * builds one shared instance of each of the two DAOs. createOpenHelper wraps a RoomOpenHelper
 * delegate at schema version 2 whose createAllTables, dropAllTables and validateMigration all
 * repeat the same seven table definitions. A change to any table must therefore be made in each of
 * them, and also in createInvalidationTracker and clearAllTables. onOpen stores the opened
 * database and starts invalidation tracking before user callbacks run.
 */
package com.lansalio.jinnuncle.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.lansalio.jinnuncle.db.dao.ItemCartDAO;
import com.lansalio.jinnuncle.db.dao.ItemCartDAO_Impl;
import com.lansalio.jinnuncle.db.dao.ServiceDao;
import com.lansalio.jinnuncle.db.dao.ServiceDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Concrete database class whose open helper, invalidation tracker and DAO instances are supplied
 * to the AppDatabase base; the suppressions cover the raw and deprecated Room APIs used below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Cached DAO built on first call to itemCartDAO; volatile so that a thread reading it outside
  // the lock sees a fully constructed instance.
  private volatile ItemCartDAO _itemCartDAO;

  // Cached DAO built on first call to serviceDao, with the same volatile publication rule as the
  // field above.
  private volatile ServiceDao _serviceDao;

  // Builds the helper Room uses to open the database file: a RoomOpenHelper callback carrying the
  // schema logic, wrapped in a configuration and passed to the factory from the supplied
  // configuration.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version; RoomOpenHelper uses it to decide between creating tables,
    // running migrations or, where allowed, dropping and recreating them through the methods
    // below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except the integer key is TEXT and nullable, including prices, quantities
        // and fees, so callers store and parse these values as strings.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cart_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `productName` TEXT, `productPrice` TEXT, `productImage` TEXT, `productQuantity` TEXT, `itemType` TEXT, `vendorId` TEXT, `categoryId` TEXT, `itemId` TEXT, `gstFee` TEXT, `deliveryFee` TEXT)");
        // The service tables use a separate integer key column i, leaving id as an ordinary text
        // column that is not unique at the database level.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `serviceCategory` (`i` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `name` TEXT, `background` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `serviceSubCategory` (`i` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `superId` TEXT, `name` TEXT, `description` TEXT, `image` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `serviceSubSubCategory` (`i` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `superId` TEXT, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `city` (`i` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order1` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `product_id` TEXT, `quantity` TEXT, `price` TEXT, `image` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `service` (`i` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT, `productSubCategory` TEXT, `name` TEXT, `price` TEXT, `mrp` TEXT, `visitCharge` TEXT, `discount` TEXT, `description` TEXT, `image` TEXT)");
        // Room's bookkeeping table, created alongside the app tables so that a fresh database
        // already records the schema it was built with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored string is the same value passed as the first hash argument to RoomOpenHelper
        // below; the two must stay identical or opening the database fails the schema check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"75074e94730e1fe449033631056e4c28\")");
      }

      // Removes only the seven app tables, not room_master_table; the master row is rewritten by
      // createAllTables when the tables are rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `cart_data`");
        _db.execSQL("DROP TABLE IF EXISTS `serviceCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `serviceSubCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `serviceSubSubCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `city`");
        _db.execSQL("DROP TABLE IF EXISTS `order1`");
        _db.execSQL("DROP TABLE IF EXISTS `service`");
      }

      // Runs after createAllTables on a brand-new database and passes the event to each registered
      // callback in registration order; a null list means none were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored before tracking starts, because the invalidation tracker and
        // the base class work through this reference.
        mDatabase = _db;
        // Sets up the change tracking for the tables listed in createInvalidationTracker, before
        // user callbacks can issue queries.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration, rebuilds the expected shape of each table and compares it with what
      // TableInfo.read finds in the file; the first mismatch throws, and the message shows both
      // shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Map capacity matches the column count, 11 here for cart_data, the same as in the CREATE
        // statement above.
        final HashMap<String, TableInfo.Column> _columnsCartData = new HashMap<String, TableInfo.Column>(11);
        // In TableInfo.Column the boolean is notNull and the last number is the column's position
        // in the primary key, so 1 marks the sole key column and 0 marks all others; false matches
        // the CREATE statement, which declares no NOT NULL.
        _columnsCartData.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsCartData.put("productName", new TableInfo.Column("productName", "TEXT", false, 0));
        _columnsCartData.put("productPrice", new TableInfo.Column("productPrice", "TEXT", false, 0));
        _columnsCartData.put("productImage", new TableInfo.Column("productImage", "TEXT", false, 0));
        _columnsCartData.put("productQuantity", new TableInfo.Column("productQuantity", "TEXT", false, 0));
        _columnsCartData.put("itemType", new TableInfo.Column("itemType", "TEXT", false, 0));
        _columnsCartData.put("vendorId", new TableInfo.Column("vendorId", "TEXT", false, 0));
        _columnsCartData.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0));
        _columnsCartData.put("itemId", new TableInfo.Column("itemId", "TEXT", false, 0));
        _columnsCartData.put("gstFee", new TableInfo.Column("gstFee", "TEXT", false, 0));
        _columnsCartData.put("deliveryFee", new TableInfo.Column("deliveryFee", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the existing table must also have none, or the
        // equality check fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartData = new TableInfo("cart_data", _columnsCartData, _foreignKeysCartData, _indicesCartData);
        // Reads the live table's columns, keys and indices from the database being migrated.
        final TableInfo _existingCartData = TableInfo.read(_db, "cart_data");
        // Any difference in a column's name, type, nullability or key position makes the two
        // TableInfo objects unequal and aborts the open.
        if (! _infoCartData.equals(_existingCartData)) {
          throw new IllegalStateException("Migration didn't properly handle cart_data(com.lansalio.jinnuncle.models.Item).\n"
                  + " Expected:\n" + _infoCartData + "\n"
                  + " Found:\n" + _existingCartData);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsServiceCategory.put("i", new TableInfo.Column("i", "INTEGER", false, 1));
        _columnsServiceCategory.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsServiceCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsServiceCategory.put("background", new TableInfo.Column("background", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceCategory = new TableInfo("serviceCategory", _columnsServiceCategory, _foreignKeysServiceCategory, _indicesServiceCategory);
        final TableInfo _existingServiceCategory = TableInfo.read(_db, "serviceCategory");
        if (! _infoServiceCategory.equals(_existingServiceCategory)) {
          throw new IllegalStateException("Migration didn't properly handle serviceCategory(com.lansalio.jinnuncle.models.service_models.ServiceCategory).\n"
                  + " Expected:\n" + _infoServiceCategory + "\n"
                  + " Found:\n" + _existingServiceCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceSubCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsServiceSubCategory.put("i", new TableInfo.Column("i", "INTEGER", false, 1));
        _columnsServiceSubCategory.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsServiceSubCategory.put("superId", new TableInfo.Column("superId", "TEXT", false, 0));
        _columnsServiceSubCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsServiceSubCategory.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsServiceSubCategory.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceSubCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceSubCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceSubCategory = new TableInfo("serviceSubCategory", _columnsServiceSubCategory, _foreignKeysServiceSubCategory, _indicesServiceSubCategory);
        final TableInfo _existingServiceSubCategory = TableInfo.read(_db, "serviceSubCategory");
        if (! _infoServiceSubCategory.equals(_existingServiceSubCategory)) {
          throw new IllegalStateException("Migration didn't properly handle serviceSubCategory(com.lansalio.jinnuncle.models.service_models.ServiceSubCategory).\n"
                  + " Expected:\n" + _infoServiceSubCategory + "\n"
                  + " Found:\n" + _existingServiceSubCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsServiceSubSubCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsServiceSubSubCategory.put("i", new TableInfo.Column("i", "INTEGER", false, 1));
        _columnsServiceSubSubCategory.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsServiceSubSubCategory.put("superId", new TableInfo.Column("superId", "TEXT", false, 0));
        _columnsServiceSubSubCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceSubSubCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesServiceSubSubCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoServiceSubSubCategory = new TableInfo("serviceSubSubCategory", _columnsServiceSubSubCategory, _foreignKeysServiceSubSubCategory, _indicesServiceSubSubCategory);
        final TableInfo _existingServiceSubSubCategory = TableInfo.read(_db, "serviceSubSubCategory");
        if (! _infoServiceSubSubCategory.equals(_existingServiceSubSubCategory)) {
          throw new IllegalStateException("Migration didn't properly handle serviceSubSubCategory(com.lansalio.jinnuncle.models.service_models.ServiceSubSubCategory).\n"
                  + " Expected:\n" + _infoServiceSubSubCategory + "\n"
                  + " Found:\n" + _existingServiceSubSubCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsCity = new HashMap<String, TableInfo.Column>(3);
        _columnsCity.put("i", new TableInfo.Column("i", "INTEGER", false, 1));
        _columnsCity.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsCity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCity = new TableInfo("city", _columnsCity, _foreignKeysCity, _indicesCity);
        final TableInfo _existingCity = TableInfo.read(_db, "city");
        if (! _infoCity.equals(_existingCity)) {
          throw new IllegalStateException("Migration didn't properly handle city(com.lansalio.jinnuncle.models.service_models.City).\n"
                  + " Expected:\n" + _infoCity + "\n"
                  + " Found:\n" + _existingCity);
        }
        // The order table is named order1 in SQL, and this name is used in each of the statements
        // in this class.
        final HashMap<String, TableInfo.Column> _columnsOrder = new HashMap<String, TableInfo.Column>(6);
        _columnsOrder.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsOrder.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsOrder.put("product_id", new TableInfo.Column("product_id", "TEXT", false, 0));
        _columnsOrder.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0));
        _columnsOrder.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsOrder.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrder = new TableInfo("order1", _columnsOrder, _foreignKeysOrder, _indicesOrder);
        final TableInfo _existingOrder = TableInfo.read(_db, "order1");
        if (! _infoOrder.equals(_existingOrder)) {
          throw new IllegalStateException("Migration didn't properly handle order1(com.lansalio.jinnuncle.models.service_models.Order).\n"
                  + " Expected:\n" + _infoOrder + "\n"
                  + " Found:\n" + _existingOrder);
        }
        final HashMap<String, TableInfo.Column> _columnsService = new HashMap<String, TableInfo.Column>(10);
        _columnsService.put("i", new TableInfo.Column("i", "INTEGER", false, 1));
        _columnsService.put("id", new TableInfo.Column("id", "TEXT", false, 0));
        _columnsService.put("productSubCategory", new TableInfo.Column("productSubCategory", "TEXT", false, 0));
        _columnsService.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsService.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        _columnsService.put("mrp", new TableInfo.Column("mrp", "TEXT", false, 0));
        _columnsService.put("visitCharge", new TableInfo.Column("visitCharge", "TEXT", false, 0));
        _columnsService.put("discount", new TableInfo.Column("discount", "TEXT", false, 0));
        _columnsService.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsService.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesService = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoService = new TableInfo("service", _columnsService, _foreignKeysService, _indicesService);
        final TableInfo _existingService = TableInfo.read(_db, "service");
        if (! _infoService.equals(_existingService)) {
          throw new IllegalStateException("Migration didn't properly handle service(com.lansalio.jinnuncle.models.service_models.Service).\n"
                  + " Expected:\n" + _infoService + "\n"
                  + " Found:\n" + _existingService);
        }
      }
    }, "75074e94730e1fe449033631056e4c28", "f688d87e8ca7223c784f897c569ed13e");
    // The database file name comes from the configuration; the callback built above receives the
    // create, open and upgrade events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is created but not opened here; the file is opened later, when a readable or
    // writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the tables whose changes are watched; every table created in createAllTables appears
  // here, so a new table must be added to this list too.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "cart_data","serviceCategory","serviceSubCategory","serviceSubSubCategory","city","order1","service");
  }

  // Empties all seven tables but keeps their schema and the master table.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below can take a long
    // time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The deletes run in one transaction, so either all tables are emptied or, if a delete fails,
    // none of the deletes are committed.
    try {
      super.beginTransaction();
      // No foreign keys are declared, so the deletion order does not matter.
      _db.execSQL("DELETE FROM `cart_data`");
      _db.execSQL("DELETE FROM `serviceCategory`");
      _db.execSQL("DELETE FROM `serviceSubCategory`");
      _db.execSQL("DELETE FROM `serviceSubSubCategory`");
      _db.execSQL("DELETE FROM `city`");
      _db.execSQL("DELETE FROM `order1`");
      _db.execSQL("DELETE FROM `service`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds an
      // outer transaction that endTransaction above did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read serves the common case, and the check inside
  // the lock ensures that two racing threads still get the same single instance.
  @Override
  public ItemCartDAO itemCartDAO() {
    if (_itemCartDAO != null) {
      return _itemCartDAO;
    } else {
      // Locks on the database object itself; the second null check covers a thread that created
      // the DAO while this one was waiting.
      synchronized(this) {
        if(_itemCartDAO == null) {
          _itemCartDAO = new ItemCartDAO_Impl(this);
        }
        return _itemCartDAO;
      }
    }
  }

  // Same lazy single-instance pattern as itemCartDAO, using the same lock, so the two getters
  // never create their DAOs at the same time.
  @Override
  public ServiceDao serviceDao() {
    if (_serviceDao != null) {
      return _serviceDao;
    } else {
      synchronized(this) {
        if(_serviceDao == null) {
          _serviceDao = new ServiceDao_Impl(this);
        }
        return _serviceDao;
      }
    }
  }
}
