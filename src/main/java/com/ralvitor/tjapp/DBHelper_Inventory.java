/*
 * Keeps inventory items in a SQLite database file of their own, apart from DBHelper's, using the
 * same set of helper calls. The table holds an auto-increment _ID plus seven item columns. addOne
 * writes an InventoryItem, getAllData rebuilds InventoryItem objects newest first, deleteOne
 * removes by _INT_NUMBER, deleteAllData clears everything and getMax_Int_Number returns the
 * largest _INT_NUMBER. Reads go by column position, so the schema string and the getInt/getString
 * indexes must stay in step.
 */
package com.ralvitor.tjapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper_Inventory extends SQLiteOpenHelper {
    private static final String DBname = "Inventory_Item.db";
    private static final int DBversion = 1;
    private static final String TableName = "MyInventory_Item";

    public DBHelper_Inventory (Context context) {
        super(context, DBname, null, DBversion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _MQTY is a VARCHAR column, so quantities are stored and returned as text, and SQLite
        // keeps values longer than the declared sizes.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TableName +"( _ID INTEGER PRIMARY KEY AUTOINCREMENT, _INT_NUMBER INTEGER, _NUMBER VARCHAR(5), _MBARCODE VARCHAR(15), _MNAME VARCHAR(50), _COLOR VARCHAR(4), _COLORNAME VARCHAR(12), _MQTY VARCHAR(8) );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE " + TableName);
    }




    /**
     * _ID is left out so SQLite numbers the row; insert's failure value of -1 turns into false,
     * and any row id into true.
     */
    public boolean addOne(  InventoryItem  bc_item){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_INT_NUMBER", bc_item.getInt_number() );
        cv.put("_NUMBER", bc_item.getNumber());
        cv.put("_MBARCODE", bc_item.getMbarcode());
        cv.put("_MNAME", bc_item.getMname());
        cv.put("_COLOR", bc_item.getColor());
        cv.put("_COLORNAME", bc_item.getColorName());
        cv.put("_MQTY", bc_item.getMqty());


        long result = db.insert(TableName,null,cv);
        if(result==-1){
            return false;
        }else{

            return true;
        }


    }

    public boolean deleteOne( InventoryItem bc_item){

        SQLiteDatabase db = this.getWritableDatabase();
        // Matches on _INT_NUMBER rather than _ID, so all rows carrying that number are deleted
        // together.
        String queryString  = "DELETE FROM " + TableName +" WHERE _INT_NUMBER = " + bc_item.getInt_number() ;
        System.out.println( "Delete command  = " + queryString);
        System.out.println("Delete id = " + bc_item.getNumber() );
        // A DELETE run through rawQuery returns no rows, so this gives true (deleted) for every call
        // that reaches it.
        Cursor cursor = db.rawQuery(queryString, null);
        if(cursor.moveToFirst()){
            System.out.println("Delete failure");
            cursor.close();
            return  false;
        }else{
            System.out.println("Delete successfully");
            cursor.close();
            return  true;
        }
    }

    /**
     * An empty table gives an empty list; the do-while runs only after moveToFirst has landed on a
     * row.
     */
    public ArrayList <InventoryItem> getAllData(){
        ArrayList< InventoryItem> returnList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // 最新加入的資料排在最上面
        Cursor cursor = db.rawQuery("SELECT * FROM " + TableName + " ORDER by _ID DESC " ,null);

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                int id, int_num;
                String  number,mbarcode,mname,color,colorName,mqty;

                // Positions 0 to 7 mirror the CREATE TABLE order: _ID, _INT_NUMBER, _NUMBER,
                // _MBARCODE, _MNAME, _COLOR, _COLORNAME, _MQTY.
                id = cursor.getInt(0); //_ID
                int_num = cursor.getInt(1);
                number = cursor.getString(2);
                mbarcode = cursor.getString(3);
                mname = cursor.getString(4);
                color = cursor.getString(5);
                colorName = cursor.getString(6);
                mqty = cursor.getString(7);


                InventoryItem barcodeItem = new InventoryItem(id,int_num,number,mbarcode,mname, color, colorName,mqty);
                returnList.add(barcodeItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return returnList; //  a list of InventoryItem returned.

    } // end of getALLData

    /**
     * Removes all rows but leaves the AUTOINCREMENT counter in place, so _ID values are not handed
     * out again after clearing.
     */
    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TableName,null,null);
    }

    // 要從sqlite 中抓出最大值
    public int getMax_Int_Number(){

        // The aggregate returns one row even on an empty table, so the getCount check never skips
        // the read. For example, stored numbers 1, 2 and 4 give 4.
        int number = 0;
        String sql_query_maxNum = "SELECT MAX(_INT_NUMBER) INT_NUM FROM " + TableName;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql_query_maxNum,null);

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            number = cursor.getInt(0);
        }
        cursor.close();
        db.close();

        return number ;
    }
}
