/*
 * onCreate builds four tables once. CART_MASTER has an autoincrement CART_ITEM_ID per cart line.
 * TOPINGS_TBALE and MODIFIER_TBALE point back to a line through a text CART_ITEM_ID. AREALIST
 * holds the delivery areas. The column-name constants are public, so other code can build
 * ContentValues and queries with the same names. Every value is stored as TEXT, prices and
 * quantities included.
 */
package com.selravo.parathakingindia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selravo.parathakingindia.Model.Area_list;

import java.util.ArrayList;

/**
 * The app's SQLite store: the cart with its toppings and modifiers, and the delivery areas.
 */
public class DBHELPER extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "parathaking.db";
    /**
     * Raising this number runs onUpgrade, which is empty, so existing tables keep their current
     * columns.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String ITEM_ID = "ITEM_ID";
    public static final String ITEM_NAME = "ITEM_NAME";
    public static final String ITEM_PRICE = "ITEM_PRICE";
    public static final String ITEM_QTY = "ITEM_QTY";
    public static final String ITEM_DESC = "ITEM_DESC";
    public static final String ITEM_TAX = "ITEM_TAX";
    public static final String CART_ITEM_ID = "CART_ITEM_ID";
    public static final String INSTRUCTIONS = "INSTRUCTIONS";
    public static final String TOPINGID = "TOPINGID";
    public static final String TOPINGNAME = "TOPINGNAME";
    public static final String MODIFIERID = "MODIFIERID";
    public static final String MODIFIERNAME = "MODIFIERNAME";
    public static final String MODIFIERPRICE = "MODIFIERPRICE";
    public static final String MODIFIERTOPINGIDS = "MODIFIERTOPINGIDS";
    public static final String ISMANDATORY = "ISMANDATORY";

    public DBHELPER(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CART_ITEM_ID is the only numeric column; price, quantity and tax are TEXT, so any sum
        // must parse them first.
        db.execSQL("CREATE TABLE CART_MASTER (" + CART_ITEM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ITEM_ID + " TEXT, "
                + ITEM_NAME + " TEXT, " + ITEM_PRICE + " TEXT, " + ITEM_QTY + " TEXT, " + ITEM_DESC + " TEXT, "
                + ITEM_TAX + " TEXT, " + INSTRUCTIONS + " TEXT)");
        // Nothing in the schema ties these rows to CART_MASTER; the link is only a matching
        // CART_ITEM_ID value stored as text.
        db.execSQL("CREATE TABLE TOPINGS_TBALE (" + CART_ITEM_ID + " TEXT, " + ITEM_ID + " TEXT, " + TOPINGID + " TEXT, "
                + TOPINGNAME + " TEXT)");
        db.execSQL("CREATE TABLE MODIFIER_TBALE (" + CART_ITEM_ID + " TEXT, " + ITEM_ID + " TEXT, " + MODIFIERID + " TEXT, "
                + MODIFIERNAME + " TEXT, " + MODIFIERPRICE + " TEXT, " + MODIFIERTOPINGIDS + " TEXT, " + ISMANDATORY + " TEXT)");
        // AREALIST uses literal lower-case column names rather than constants, and insertAreaData
        // repeats the same literals.
        db.execSQL("CREATE TABLE AREALIST (id TEXT, area_name TEXT, delivery_charges TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Replaces the stored delivery areas with the given list.
     */
    public void insertAreaData(ArrayList<Area_list> areas) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and all inserts share one transaction: if any step throws, endTransaction
        // runs without setTransactionSuccessful, everything rolls back, and the previous areas
        // remain.
        db.beginTransaction();
        try {
            // An empty list therefore leaves the table empty.
            db.delete("AREALIST", null, null);
            for (Area_list area : areas) {
                ContentValues values = new ContentValues();
                values.put("id", area.getId());
                values.put("area_name", area.getArea_name());
                values.put("delivery_charges", area.getDelivery_charges());
                db.insert("AREALIST", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Adds one cart line and returns its CART_ITEM_ID, or -1 when that item is already in the cart.
     */
    public long Add_To_Cart(String itemId, String name, String price, String qty, String desc, String tax, String instructions) {
        SQLiteDatabase db = getWritableDatabase();
        // The check is by ITEM_ID alone, so the same item with other options cannot get a second
        // line either.
        Cursor cursor = db.rawQuery("SELECT " + CART_ITEM_ID + " FROM CART_MASTER WHERE " + ITEM_ID + "=?", new String[]{itemId});
        boolean exists = cursor.moveToFirst();
        // The cursor is closed before inserting, whatever the lookup found.
        cursor.close();
        if (exists) {
            // insert also returns -1 when it fails, so -1 covers both an item already present and
            // a failed insert.
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(ITEM_ID, itemId);
        values.put(ITEM_NAME, name);
        values.put(ITEM_PRICE, price);
        values.put(ITEM_QTY, qty);
        values.put(ITEM_DESC, desc);
        values.put(ITEM_TAX, tax);
        values.put(INSTRUCTIONS, instructions);
        // For an INTEGER PRIMARY KEY column the returned row id equals CART_ITEM_ID, the key that
        // topping and modifier rows store.
        return db.insert("CART_MASTER", null, values);
    }

    /**
     * Empties the cart with its toppings and modifiers.
     */
    public void Delete_Cart() {
        // These are three separate deletes outside a transaction; each one clears its whole table.
        SQLiteDatabase db = getWritableDatabase();
        db.delete("CART_MASTER", null, null);
        db.delete("TOPINGS_TBALE", null, null);
        db.delete("MODIFIER_TBALE", null, null);
    }
}
