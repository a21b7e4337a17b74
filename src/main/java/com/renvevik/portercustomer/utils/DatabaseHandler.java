/*
 * Keeps the customer app's local SQLite state in five tables: basket rows of chosen product
 * packages, favourite products, notifications, supported cities, and per-supplier basket delivery
 * conditions. Add methods insert model fields through ContentValues. Update methods rewrite chosen
 * columns of the rows matched by a key column. Row readers map `SELECT *` cursors back to model
 * objects by column position. Delete methods remove rows by a key column. Every row reader depends
 * on the column order fixed in the CREATE statements, and any change of DATABASE_VERSION, up or
 * down, drops all five tables and rebuilds them empty.
 */
package com.renvevik.portercustomer.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvevik.portercustomer.model.AreaModel;
import com.renvevik.portercustomer.model.BasketConditionModel;
import com.renvevik.portercustomer.model.Notification;
import com.renvevik.portercustomer.model.ProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper caches the open SQLiteDatabase. The methods here that call close() make the
 * next getWritableDatabase or getReadableDatabase call reopen the file.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 14;

    // Database Name
    private static final String DATABASE_NAME = "porter_customer_db";

    // Table names
    private static final String TABLE_BASKET = "basket";

    private static final String TABLE_FAV = "tbl_fav";

    private static final String TABLE_NOTIFICATION = "tbl_notification";

    private static final String TABLE_BASKET_CONDITION = "tbl_basket_condition";

    private static final String TABLE_AREAS_SUPPORT = "tbl_areas_support";

    // Basket and favourite table column names
    private static final String KEY_ID = "id";

    private static final String KEY_PRODUCT_ID = "product_id";

    /**
     * Unique in the basket table, so the basket holds at most one row per package id whatever its
     * product. In favourites it is an ordinary column.
     */
    private static final String KEY_Package_ID = "package_id";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_SUPPLIER_ID = "supplier_id";

    private static final String KEY_QUANTITY_NO = "quantity";

    private static final String KEY_PRODUCT_NAME = "product_name";

    private static final String KEY_PRODUCT_IMG = "img_url";

    private static final String KEY_PRODUCT_PRICE = "price";
    /**
     * Tax and condition exist only in the basket table, so the favourite readers never set them on
     * a ProductModel.
     */
    private static final String KEY_PRODUCT_TAX = "tax";
    private static final String KEY_PRODUCT_CONDITION = "condition";

    /**
     * Written only by addProductToBasket and used only as the delete key in deleteSingleProduct.
     * No reader maps it back into a model.
     */
    private static final String KEY_PackageProduct_ID = "package_Product_id";


    /**
     * The notification's own id, stored as text and unique, kept apart from the autoincrement id
     * in column 0.
     */
    private static final String NOTE_KEY_ID = "note_id";

    /**
     * The code stores getTitle and getDetails in the AR columns and getTitleEN and getDetailsEN in
     * the EN columns.
     */
    private static final String NOTE_KEY_TITLE_AR = "titleAR";

    private static final String NOTE_KEY_DETAILS_AR = "detailsAR";

    private static final String NOTE_KEY_TITLE_EN = "titleEN";

    private static final String NOTE_KEY_DETAILS_EN = "detailsEN";

    private static final String NOTE_CLIENT_VIEW = "clientsView";

    private static final String NOTE_KEY_ACTIVE = "active";

    /**
     * Unique, so each city id has at most one row in the areas table.
     */
    private static final String CITY_KEY_ID = "city_id";

    private static final String CITY_TRANSLATION = "city_translation";


    private static final String CITY_NAME_EN = "CITY_NAME_EN";

    private static final String CITY_NAME = "city_name";


    /**
     * Same column name as KEY_SUPPLIER_ID. In the condition table it is unique, giving one
     * condition row per supplier id.
     */
    private static final String BASKET_KEY_ID = "supplier_id";

    /**
     * The cost and charge values are stored as their String.valueOf text and parsed back with
     * Double.valueOf, so a value of 50 is written as "50.0".
     */
    private static final String BASKET_KEY_TO = "to_cost";

    private static final String BASKET_KEY_FROM = "from_cost";

    private static final String BASKET_KEY_LESS_THAN = "less_than";

    private static final String BASKET_KEY_GREATER_THAN = "greater_than";

    private static final String BASKET_KEY_BETWEEN = "between_cost";

    private static final String BASKET_DELIVERY_CONDITION = "delivery_condition";


    /**
     * Column positions 0 to 11 are id, product_id, package_id, user_id, supplier_id, quantity,
     * product_name, img_url, price, tax, condition and package_Product_id. The readers use
     * getString(1) to getString(10) against this order. Price has REAL affinity, so numeric text
     * such as "12.50" is stored as 12.5 and read back as "12.5". Package_id's unique rule is
     * declared both on the column and as a table constraint.
     */
    private static String CREATE_TABLE_BASKET = "CREATE TABLE " + TABLE_BASKET + "(" + KEY_ID + " integer primary key autoincrement," + KEY_PRODUCT_ID + " TEXT ," + KEY_Package_ID + " TEXT  UNIQUE," + KEY_USER_ID + " TEXT," + KEY_SUPPLIER_ID + " TEXT," + KEY_QUANTITY_NO + " TEXT," + KEY_PRODUCT_NAME + " TEXT," + KEY_PRODUCT_IMG + " TEXT," + KEY_PRODUCT_PRICE + " REAL," + KEY_PRODUCT_TAX
            + " TEXT," + KEY_PRODUCT_CONDITION
            + " TEXT," + KEY_PackageProduct_ID + " TEXT," + " unique(" + KEY_Package_ID + "))";


    /**
     * Positions 0 to 9 are id, product_id, package_id, user_id, supplier_id, quantity,
     * product_name, img_url, price and package_Product_id, and readers use 1 to 8. Product_id is
     * unique, so a product can be a favourite only once whatever its package. Price keeps TEXT
     * affinity here, so it comes back exactly as written.
     */
    private static String CREATE_TABLE_FAV = "CREATE TABLE " + TABLE_FAV + "(" + KEY_ID + " integer primary key autoincrement," + KEY_PRODUCT_ID + " TEXT UNIQUE," + KEY_Package_ID + " TEXT ," + KEY_USER_ID + " TEXT," + KEY_SUPPLIER_ID + " TEXT," + KEY_QUANTITY_NO + " TEXT," + KEY_PRODUCT_NAME + " TEXT," + KEY_PRODUCT_IMG + " TEXT," + KEY_PRODUCT_PRICE + " TEXT," + KEY_PackageProduct_ID + " TEXT," + " unique(" + KEY_PRODUCT_ID + "))";


    /**
     * Positions are id, note_id, clientsView, active, titleAR, detailsAR, titleEN and detailsEN,
     * matching the reader indices 1 to 7.
     */
    private static String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NOTIFICATION + "(" + KEY_ID + " integer primary key autoincrement," + NOTE_KEY_ID + " TEXT," + NOTE_CLIENT_VIEW + " TEXT," + NOTE_KEY_ACTIVE + " TEXT," + NOTE_KEY_TITLE_AR + " TEXT," + NOTE_KEY_DETAILS_AR + " TEXT," + NOTE_KEY_TITLE_EN + " TEXT," + NOTE_KEY_DETAILS_EN + " TEXT," + " unique(" + NOTE_KEY_ID + "))";

    /**
     * Positions are id, city_id, city_translation, CITY_NAME_EN and city_name, matching the reader
     * indices 1 to 4.
     */
    private static String CREATE_TABLE_AREAS = "CREATE TABLE " + TABLE_AREAS_SUPPORT + "(" + KEY_ID + " integer primary key autoincrement," + CITY_KEY_ID + " TEXT," + CITY_TRANSLATION + " TEXT," + CITY_NAME_EN + " TEXT," + CITY_NAME + " TEXT," + " unique(" + CITY_KEY_ID + "))";


    /**
     * Positions are id, supplier_id, to_cost, from_cost, less_than, greater_than, between_cost and
     * delivery_condition. The condition reader skips column 1 and reads 2 to 7.
     */
    private static String CREATE_TABLE_BASKET_DELIVERY_FEES = "CREATE TABLE " + TABLE_BASKET_CONDITION + "(" + KEY_ID + " integer primary key autoincrement," + BASKET_KEY_ID + " TEXT," + BASKET_KEY_TO + " TEXT," + BASKET_KEY_FROM + " TEXT," + BASKET_KEY_LESS_THAN + " TEXT," + BASKET_KEY_GREATER_THAN + " TEXT," + BASKET_KEY_BETWEEN + " TEXT," + BASKET_DELIVERY_CONDITION + " TEXT," + " unique(" + BASKET_KEY_ID + "))";


    /**
     * On first open, SQLiteOpenHelper calls onCreate when the file is new. It calls onUpgrade when
     * the stored version is below DATABASE_VERSION and onDowngrade when the stored version is
     * above it.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {


        // The helper runs onCreate inside its own transaction, so if one of these statements
        // fails, none of the tables is kept.
        db.execSQL(CREATE_TABLE_BASKET);
        db.execSQL(CREATE_TABLE_FAV);
        db.execSQL(CREATE_TABLE_NOTIFICATION);
        db.execSQL(CREATE_TABLE_AREAS);
        db.execSQL(CREATE_TABLE_BASKET_DELIVERY_FEES);


    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_BASKET + "'");


        // Whatever the old and new versions are, all five tables are dropped and rebuilt, so every
        // stored row is lost. A table added to onCreate must also be dropped here, or its CREATE
        // TABLE fails because the table still exists.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_FAV + "'");


        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NOTIFICATION + "'");


        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_AREAS_SUPPORT + "'");

        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_BASKET_CONDITION + "'");

        // Create tables again
        onCreate(db);
    }

    // Downgrading database
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_BASKET + "'");


        // Mirrors onUpgrade. SQLiteOpenHelper's default onDowngrade throws, so without this
        // override a file with a newer version could not be opened.
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_FAV + "'");


        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_NOTIFICATION + "'");


        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_AREAS_SUPPORT + "'");
        db.execSQL("DROP TABLE IF EXISTS '" + TABLE_BASKET_CONDITION + "'");
        // Create tables again
        onCreate(db);
    }

    /**
     * Inserts one basket row holding every ProductModel field the table has, including tax,
     * condition and the package-product id. Because package_id is unique, a product whose package
     * id is already in the basket is not inserted: SQLiteDatabase.insert logs the conflict and
     * returns -1, and that result is not passed on.
     */
    public void addProductToBasket(ProductModel Product) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, Product.getId());
        // The package id is stored as decimal text, so 7 becomes "7", which the readers parse back
        // with Integer.valueOf.
        values.put(KEY_Package_ID, String.valueOf(Product.getPackage_id()));
        Log.d("sqlId", String.valueOf(Product.getId()));
        values.put(KEY_USER_ID, Product.getUserId());
        values.put(KEY_SUPPLIER_ID, Product.getSupplierId());
        values.put(KEY_QUANTITY_NO, Product.getQuantity());
        values.put(KEY_PRODUCT_NAME, Product.getName());
        values.put(KEY_PRODUCT_IMG, Product.getImage());
        values.put(KEY_PRODUCT_PRICE, Product.getPrice());
        values.put(KEY_PRODUCT_TAX, Product.getTaxValue());
        values.put(KEY_PRODUCT_CONDITION, Product.getCondition());
        values.put(KEY_PackageProduct_ID, Product.getIdPackageProduct());
        db.insert(TABLE_BASKET, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Stores one condition row under the given supplier id. Since supplier_id is unique, a repeat
     * insert for the same id returns -1 and the first row stays. updateBasketCondition rewrites an
     * existing row.
     */
    public void addBasketConditionToDB(String id, BasketConditionModel basketConditionModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(BASKET_KEY_ID, id);
        values.put(BASKET_KEY_TO, String.valueOf(basketConditionModel.getTo()));
        values.put(BASKET_KEY_FROM, String.valueOf(basketConditionModel.getFrom()));
        values.put(BASKET_KEY_LESS_THAN, String.valueOf(basketConditionModel.getConLessThanFrom()));
        values.put(BASKET_KEY_GREATER_THAN, String.valueOf(basketConditionModel.getConGreaterThanTo()));
        values.put(BASKET_KEY_BETWEEN, String.valueOf(basketConditionModel.getConBetweenFromTo()));
        values.put(BASKET_DELIVERY_CONDITION, String.valueOf(basketConditionModel.getDeliveryCondition()));
        db.insert(TABLE_BASKET_CONDITION, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Note_id is unique, so adding a notification whose id is already stored inserts nothing and
     * the stored active state stays. updateSelectedNotificationActiveState changes that state.
     */
    public void addNotificationToDB(Notification Notification) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(NOTE_KEY_ID, String.valueOf(Notification.getId()));
        values.put(NOTE_CLIENT_VIEW, Notification.getClientsView());
        values.put(NOTE_KEY_ACTIVE, Notification.getActive());
        values.put(NOTE_KEY_TITLE_AR, Notification.getTitle());
        values.put(NOTE_KEY_DETAILS_AR, Notification.getDetails());
        values.put(NOTE_KEY_TITLE_EN, Notification.getTitleEN());
        values.put(NOTE_KEY_DETAILS_EN, Notification.getDetailsEN());
        db.insert(TABLE_NOTIFICATION, null, values);
        db.close(); // Closing database connection
    }

    /**
     * City_id is unique, so a second insert for the same city returns -1. updateSelectedCityName
     * changes the names of an existing row.
     */
    public void addAreaToDB(AreaModel areaModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CITY_KEY_ID, String.valueOf(areaModel.getId()));
        values.put(CITY_TRANSLATION, areaModel.getTranslation());
        values.put(CITY_NAME_EN, areaModel.getName_en());
        values.put(CITY_NAME, areaModel.getName());

        db.insert(TABLE_AREAS_SUPPORT, null, values);
        db.close(); // Closing database connection
    }


    /**
     * Rewrites the ids, user, supplier, quantity, name, image and price of the row whose
     * product_id and package_id both match. Tax, condition and the package-product id keep their
     * values. Returns the number of rows changed, which is 0 when the pair is not in the basket,
     * and leaves the connection open.
     */
    public int updateSelectedProduct(ProductModel Product) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, Product.getId());
        values.put(KEY_Package_ID, String.valueOf(Product.getPackage_id()));
        values.put(KEY_USER_ID, Product.getUserId());
        values.put(KEY_SUPPLIER_ID, Product.getSupplierId());
        values.put(KEY_QUANTITY_NO, Product.getQuantity());
        values.put(KEY_PRODUCT_NAME, Product.getName());
        values.put(KEY_PRODUCT_IMG, Product.getImage());

        values.put(KEY_PRODUCT_PRICE, Product.getPrice());
        Log.d("sqlUpdate", "id  " + Product.getId());
        Log.d("sqlUpdate", "quantity   " + Product.getQuantity());
// updating row
        return db.update(TABLE_BASKET, values, KEY_PRODUCT_ID + " = ? AND " + KEY_Package_ID + " = ?",
                new String[]{String.valueOf(Product.getId()), String.valueOf(Product.getPackage_id())});
    }


    /**
     * Sets only quantity and condition on the row matching both ids. The int quantity goes into a
     * TEXT column, so 3 is stored as "3" and readers get that string back through setQuantity.
     */
    public int updateSelectedProductQuantity(String ProductId, int packageId, int quantity, String condition) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        String productId = String.valueOf(ProductId);
        values.put(KEY_QUANTITY_NO, quantity);
        values.put(KEY_PRODUCT_CONDITION, condition);
        Log.d("condition", String.valueOf(condition));
        // updating row
        return db.update(TABLE_BASKET, values, KEY_PRODUCT_ID + " = ? AND " + KEY_Package_ID + " = ?",
                new String[]{String.valueOf(ProductId), String.valueOf(packageId)});
    }


    /**
     * Matches on product_id alone, so every basket row of that product gets the same tax whatever
     * its package. For example, product "42" held in packages 7 and 8 updates two rows and returns
     * 2. The Double is kept as text such as "5.0" in the TEXT column.
     */
    public int updateSelectedProductTax(String ProductId, Double tax) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_PRODUCT_TAX, tax);
        // updating row
        return db.update(TABLE_BASKET, values, KEY_PRODUCT_ID + " = ?",
                new String[]{String.valueOf(ProductId)});
    }


    /**
     * The price arrives as a String but the column has REAL affinity, so "9.90" is stored as 9.9.
     * Text that is not a number stays as text.
     */
    public int updateSelectedProductPrice(String ProductId, int packageId, String price) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(KEY_PRODUCT_PRICE, price);
        // updating row
        return db.update(TABLE_BASKET, values, KEY_PRODUCT_ID + " = ? AND " + KEY_Package_ID + " = ?",
                new String[]{String.valueOf(ProductId), String.valueOf(packageId)});
    }


    /**
     * String.valueOf turns a null active into the text "null" rather than SQL NULL. Matches on
     * note_id only and returns the number of rows changed.
     */
    public int updateSelectedNotificationActiveState(String id, String active) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(NOTE_KEY_ACTIVE, String.valueOf(active));
        // updating row
        return db.update(TABLE_NOTIFICATION, values, NOTE_KEY_ID + " = ? ",
                new String[]{String.valueOf(id)});
    }

    /**
     * Translation is put as given, so null becomes SQL NULL. Name and englishName pass through
     * String.valueOf, so a null becomes the text "null".
     */
    public int updateSelectedCityName(String id, String name, String translation, String englishName) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(CITY_TRANSLATION, translation);
        values.put(CITY_NAME, String.valueOf(name));
        values.put(CITY_NAME_EN, String.valueOf(englishName));
        // updating row
        return db.update(TABLE_AREAS_SUPPORT, values, CITY_KEY_ID + " = ? ",
                new String[]{String.valueOf(id)});
    }


    /**
     * Rewrites all six condition values of the supplier's row. It returns 0 when no row exists for
     * id, and such a row has to be created with addBasketConditionToDB.
     */
    public int updateBasketCondition(String id, BasketConditionModel basketConditionModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(BASKET_KEY_TO, String.valueOf(basketConditionModel.getTo()));
        values.put(BASKET_KEY_FROM, String.valueOf(basketConditionModel.getFrom()));
        values.put(BASKET_KEY_LESS_THAN, String.valueOf(basketConditionModel.getConLessThanFrom()));
        values.put(BASKET_KEY_GREATER_THAN, String.valueOf(basketConditionModel.getConGreaterThanTo()));
        values.put(BASKET_KEY_BETWEEN, String.valueOf(basketConditionModel.getConBetweenFromTo()));
        values.put(BASKET_DELIVERY_CONDITION, String.valueOf(basketConditionModel.getDeliveryCondition()));
        // updating row
        return db.update(TABLE_BASKET_CONDITION, values, BASKET_KEY_ID + " = ? ",
                new String[]{String.valueOf(id)});
    }


    /**
     * Maps columns 1 to 10 of each basket row into a new ProductModel, and column 11 is not read.
     * The query has no ORDER BY. An empty table gives an empty list. Integer.valueOf on column 2
     * throws NumberFormatException if a stored package id is not decimal text. The finally block
     * closes the cursor, while the database stays open.
     */
    public List<ProductModel> getAllProduct() {
        List<ProductModel> ProductList = new ArrayList<ProductModel>();
        Cursor cursor = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET;

        SQLiteDatabase db = this.getWritableDatabase();
        try {

            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProductModel Product = new ProductModel();
                    Product.setId((cursor.getString(1)));
                    Product.setPackage_id(Integer.valueOf((cursor.getString(2))));
                    Product.setUserId(cursor.getString(3));
                    Product.setSupplierId(cursor.getString(4));
                    Product.setQuantity((cursor.getString(5)));
                    Product.setName((cursor.getString(6)));
                    Product.setImage((cursor.getString(7)));
                    Product.setPrice((cursor.getString(8)));
                    // Tax is stored as text but read with getDouble, which converts numeric text
                    // such as "5.0" back to 5.0.
                    Product.setTaxValue(cursor.getDouble(9));
                    Product.setCondition((cursor.getString(10)));
                    ProductList.add(Product);
                    Log.d("sqlIDDDDDD", String.valueOf(cursor.getInt(1)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // return product list
        return ProductList;
    }

    /**
     * Maps columns 1 to 7 into a Notification per row. The note id in column 1 is parsed with
     * Integer.valueOf, so it must be decimal text.
     */
    public List<Notification> getAllNotifications() {
        List<Notification> notificationList = new ArrayList<Notification>();
        Cursor cursor = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION;

        SQLiteDatabase db = this.getWritableDatabase();
        try {

            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Notification notification = new Notification();
                    notification.setId(Integer.valueOf(cursor.getString(1)));
                    notification.setClientsView(cursor.getString(2));
                    notification.setActive(cursor.getString(3));
                    notification.setTitle(cursor.getString(4));
                    notification.setDetails(cursor.getString(5));
                    notification.setTitleEN(cursor.getString(6));
                    notification.setDetailsEN(cursor.getString(7));
                    notificationList.add(notification);
                    Log.d("sqlIDDDDDD", String.valueOf(cursor.getInt(1)));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // return notification list
        return notificationList;
    }

    /**
     * Maps columns 1 to 4 into an AreaModel per row. The city id in column 1 must parse as an
     * integer.
     */
    public List<AreaModel> getAllAreas() {
        List<AreaModel> areasList = new ArrayList<AreaModel>();
        Cursor cursor = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_AREAS_SUPPORT;

        SQLiteDatabase db = this.getWritableDatabase();
        try {

            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AreaModel areaModel = new AreaModel();
                    areaModel.setId(Integer.valueOf(cursor.getString(1)));
                    areaModel.setTranslation(cursor.getString(2));
                    areaModel.setName_en(cursor.getString(3));
                    areaModel.setName(cursor.getString(4));
                    areasList.add(areaModel);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // return area list
        return areasList;
    }

    /**
     * Uses the same column mapping as getAllProduct but returns an ArrayList. The cursor is closed
     * only after the loop finishes, and each log line shows the autoincrement row id from column
     * 0.
     */
    public ArrayList<ProductModel> getAllProductListData() {
        ArrayList<ProductModel> ProductList = new ArrayList<ProductModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProductModel Product = new ProductModel();
                Product.setId((cursor.getString(1)));
                Product.setPackage_id(Integer.valueOf((cursor.getString(2))));
                Product.setUserId(cursor.getString(3));
                Product.setSupplierId(cursor.getString(4));
                Product.setQuantity((cursor.getString(5)));
                Product.setName((cursor.getString(6)));
                Product.setImage((cursor.getString(7)));
                Product.setPrice((cursor.getString(8)));
                Product.setTaxValue(cursor.getDouble(9));
                Product.setCondition((cursor.getString(10)));
                ProductList.add(Product);
                Log.d("sql", String.valueOf(cursor.getInt(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();


        // return product list
        return ProductList;
    }

    /**
     * Both ints are written into the SQL text as digits rather than bound. SQLite applies TEXT
     * affinity to a literal compared with a TEXT column, so productID 42 and package_id 7 match a
     * row holding "42" and "7". Since package_id is unique, the list holds at most one product.
     */
    public List<ProductModel> getProductModelById(int productID, int package_id) {

        Log.d("cartChanges", String.valueOf(productID) + " : database " + String.valueOf(package_id));

        List<ProductModel> ProductList = new ArrayList<ProductModel>();
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // Select matching product and package
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET + " WHERE " + KEY_PRODUCT_ID + " = " + productID + " And " + KEY_Package_ID + " = " + package_id;
        try {

            cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProductModel Product = new ProductModel();
                    Product.setId((cursor.getString(1)));
                    Product.setPackage_id(Integer.valueOf((cursor.getString(2))));
                    Product.setUserId(cursor.getString(3));
                    Product.setSupplierId(cursor.getString(4));
                    Product.setQuantity((cursor.getString(5)));
                    Product.setName((cursor.getString(6)));
                    Product.setImage((cursor.getString(7)));
                    Product.setPrice((cursor.getString(8)));
                    Product.setTaxValue(cursor.getDouble(9));
                    Product.setCondition((cursor.getString(10)));
                    Log.d("quanttttity", String.valueOf(cursor.getString(5)));
                    ProductList.add(Product);
                } while (cursor.moveToNext());
            }

            // The finally block repeats the close so that the cursor is also released when parsing
            // throws inside the loop.
            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return product list
        return ProductList;
    }


    /**
     * The id is bound as a query argument and must not be null. Because note_id is unique, the
     * list has zero or one element.
     */
    public List<Notification> getNotificationByID(String id) {

        List<Notification> notificationList = new ArrayList<>();
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // Select notifications with the given id
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " WHERE " + NOTE_KEY_ID + " = ?";
        try {

            cursor = db.rawQuery(selectQuery, new String[]{id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    Notification notification = new Notification();
                    notification.setId(Integer.valueOf((cursor.getString(1))));
                    notification.setClientsView(cursor.getString(2));
                    notification.setActive(cursor.getString(3));
                    notification.setTitle((cursor.getString(4)));
                    notification.setDetails((cursor.getString(5)));
                    notification.setTitleEN((cursor.getString(6)));
                    notification.setDetailsEN((cursor.getString(7)));
                    Log.d("quanttttity", String.valueOf(cursor.getString(1)));
                    notificationList.add(notification);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return notification list
        return notificationList;
    }

    /**
     * The id is bound and must not be null. Because city_id is unique, the list has zero or one
     * area.
     */
    public List<AreaModel> getAreaByID(String id) {

        List<AreaModel> areasList = new ArrayList<>();
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // Select areas with the given city id
        String selectQuery = "SELECT  * FROM " + TABLE_AREAS_SUPPORT + " WHERE " + CITY_KEY_ID + " = ?";
        try {

            cursor = db.rawQuery(selectQuery, new String[]{id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AreaModel areaModel = new AreaModel();
                    areaModel.setId(Integer.valueOf((cursor.getString(1))));
                    areaModel.setTranslation(cursor.getString(2));
                    areaModel.setName_en(cursor.getString(3));
                    areaModel.setName((cursor.getString(4)));
                    Log.d("quanttttity", String.valueOf(cursor.getString(1)));
                    areasList.add(areaModel);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return area list
        return areasList;
    }


    /**
     * Parses columns 2 to 6 with Double.valueOf, so each must hold decimal text such as "50.0" or
     * a NumberFormatException is thrown. The supplier id in column 1 is not copied into the model.
     * Because supplier_id is unique, the list has at most one element.
     */
    public List<BasketConditionModel> getBasketConditionByID(String id) {

        List<BasketConditionModel> basketConditionList = new ArrayList<>();
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // Select basket conditions of the given supplier
        String selectQuery = "SELECT  * FROM " + TABLE_BASKET_CONDITION + " WHERE " + BASKET_KEY_ID + " = ?";
        try {

            cursor = db.rawQuery(selectQuery, new String[]{id});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    BasketConditionModel basketConditionModel = new BasketConditionModel();
                    basketConditionModel.setTo(Double.valueOf(cursor.getString(2)));
                    basketConditionModel.setFrom(Double.valueOf((cursor.getString(3))));
                    basketConditionModel.setConLessThanFrom(Double.valueOf((cursor.getString(4))));
                    basketConditionModel.setConGreaterThanTo((Double.valueOf(cursor.getString(5))));
                    basketConditionModel.setConBetweenFromTo((Double.valueOf(cursor.getString(6))));
                    basketConditionModel.setDeliveryCondition(cursor.getString(7));

                    basketConditionList.add(basketConditionModel);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return basket condition list
        return basketConditionList;
    }

    /**
     * Deletes by package_Product_id rather than by product or package id, so every basket row
     * carrying that value is removed. A null argument becomes the text "null", which does not
     * match rows whose value is SQL NULL.
     */
    public void deleteSingleProduct(String packageProductIdPackageProduct) {
        Log.d("dbdeletion", packageProductIdPackageProduct);

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BASKET, KEY_PackageProduct_ID + " = ?",
                new String[]{String.valueOf(packageProductIdPackageProduct)});
        db.close();


    }

    /**
     * Removes the notification whose note_id equals id. Because note_id is unique, at most one row
     * goes.
     */
    public void deleteSingleNotification(String id) {


        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NOTIFICATION, NOTE_KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();


    }


    /**
     * Removes the area whose city_id equals id. Because city_id is unique, at most one row goes.
     */
    public void deleteSingleArea(String id) {


        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_AREAS_SUPPORT, CITY_KEY_ID + " = ?",
                new String[]{String.valueOf(id)});
        db.close();


    }


    /**
     * Counts by fetching every basket row. The count is taken in the return statement before
     * finally closes the cursor.
     */
    public int getBasketCount() {
        String countQuery = "SELECT  * FROM " + TABLE_BASKET;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(countQuery, null);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


    }

    /**
     * Counts favourites the same way as getBasketCount, reading the count before the cursor is
     * closed.
     */
    public int getFavCount() {
        String countQuery = "SELECT  * FROM " + TABLE_FAV;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(countQuery, null);
            return cursor.getCount();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


    }

    /**
     * Product_id is unique in the favourites table, so at most one row is removed.
     */
    public void deleteSingleFavouriteProduct(String idProduct) {


        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAV, KEY_PRODUCT_ID + " = ?",
                new String[]{String.valueOf(idProduct)});
        db.close();


    }

    /**
     * Binds the int as decimal text to match the TEXT product_id. Columns 1 to 8 are mapped with
     * no tax or condition, and the list has at most one element.
     */
    public List<ProductModel> getProductFavouriteById(int productID) {


        List<ProductModel> ProductList = new ArrayList<ProductModel>();
        Cursor cursor = null;

        SQLiteDatabase db = this.getWritableDatabase();

        // Select favourites with the given product id
        String selectQuery = "SELECT  * FROM " + TABLE_FAV + " WHERE " + KEY_PRODUCT_ID + " = ?";
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(productID)});

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProductModel Product = new ProductModel();
                    Product.setId((cursor.getString(1)));
                    Product.setPackage_id(Integer.valueOf((cursor.getString(2))));
                    Product.setUserId(cursor.getString(3));
                    Product.setSupplierId(cursor.getString(4));
                    Product.setQuantity((cursor.getString(5)));
                    Product.setName((cursor.getString(6)));
                    Product.setImage((cursor.getString(7)));
                    Product.setPrice((cursor.getString(8)));
                    ProductList.add(Product);
                } while (cursor.moveToNext());
            }

            cursor.close();
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return product list
        return ProductList;
    }

    /**
     * Maps columns 1 to 8 of every favourite row. Tax and condition stay unset because the table
     * has no such columns.
     */
    public List<ProductModel> getAllFavouriteProduct() {
        List<ProductModel> ProductList = new ArrayList<ProductModel>();
        Cursor cursor = null;
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_FAV;

        SQLiteDatabase db = this.getWritableDatabase();
        try {

            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ProductModel Product = new ProductModel();
                    Product.setId((cursor.getString(1)));
                    Product.setPackage_id(Integer.valueOf((cursor.getString(2))));
                    Product.setUserId(cursor.getString(3));
                    Product.setSupplierId(cursor.getString(4));
                    Product.setQuantity((cursor.getString(5)));
                    Product.setName((cursor.getString(6)));
                    Product.setImage((cursor.getString(7)));
                    Product.setPrice((cursor.getString(8)));

                    ProductList.add(Product);
                    Log.d("sqlIDDDDDD", String.valueOf(cursor.getInt(1)));
                } while (cursor.moveToNext());
            }

            cursor.close();

        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }


        // return product list
        return ProductList;
    }


    /**
     * Writes no tax, condition or package-product id. Product_id is unique, so a product already
     * in favourites is not added again and insert returns -1.
     */
    public void addProductToFavouritet(ProductModel Product) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PRODUCT_ID, Product.getId());
        values.put(KEY_Package_ID, String.valueOf(Product.getPackage_id()));
        Log.d("sqlId", String.valueOf(Product.getId()));

        values.put(KEY_USER_ID, Product.getUserId());
        values.put(KEY_SUPPLIER_ID, Product.getSupplierId());
        values.put(KEY_QUANTITY_NO, Product.getQuantity());
        values.put(KEY_PRODUCT_NAME, Product.getName());
        values.put(KEY_PRODUCT_IMG, Product.getImage());
        values.put(KEY_PRODUCT_PRICE, Product.getPrice());
        db.insert(TABLE_FAV, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Empties only the basket and favourites. Notifications, areas and basket conditions stay. The
     * AUTOINCREMENT counters are kept in sqlite_sequence, so new rows continue from the previous
     * highest ids.
     */
    public void clearDataBase() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_BASKET);
        db.execSQL("delete from " + TABLE_FAV);


    }

}
