/*
 * Stores scanned barcode items in a local SQLite table and reads them back. SQLiteOpenHelper runs
 * onCreate the first time the database is requested, creating a table with an auto-increment _ID
 * plus twelve item columns. addOne inserts a BarcodeItem, getAllData returns every row newest
 * first as BarcodeItem objects, deleteOne removes rows by _INT_NUMBER, deleteAllData empties the
 * table and getMax_Int_Number reports the highest _INT_NUMBER stored. Columns are read back by
 * position, so the CREATE TABLE column order and the index reads in getAllData must change
 * together.
 */
package com.ralvitor.tjapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DBname = "BarcodeCollection_new_1.db";
    private static final int DBversion = 1;
    private static final String TableName = "MyBarcodeCollection_New_1";

     public DBHelper(Context context) {
        super(context, DBname, null, DBversion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLite does not enforce VARCHAR lengths, so a longer value is stored in full. Every item
        // column except _INT_NUMBER is text, quantities included.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TableName +"( _ID INTEGER PRIMARY KEY AUTOINCREMENT, _INT_NUMBER INTEGER, _NUMBER VARCHAR(5), _MBARCODE VARCHAR(15), _MNAME VARCHAR(50), _COLOR VARCHAR(4), _COLORNAME VARCHAR(12), _MQTY VARCHAR(8), _IS_EXTRA_ORDER VARCHAR(2), _MTYPE VARCHAR(10), _STOP_PRODUCTION VARCHAR(2), _MREMARK VARCHAR(10), _INPUT_QTY VARCHAR(8) );");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE " + TableName);
    }




    /**
     * Maps each BarcodeItem getter to its column and leaves _ID for SQLite to assign. insert
     * signals failure with -1, which becomes false; any other result is the new row id and gives
     * true.
     */
    public boolean addOne( BarcodeItem  bc_item){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("_INT_NUMBER", bc_item.getInt_number() );
        cv.put("_NUMBER", bc_item.getNumber());
        cv.put("_MBARCODE", bc_item.getMbarcode());
        cv.put("_MNAME", bc_item.getMname());
        cv.put("_COLOR", bc_item.getColor());
        cv.put("_COLORNAME", bc_item.getColorName());
        cv.put("_MQTY", bc_item.getMqty());
        cv.put("_IS_EXTRA_ORDER", bc_item.getIs_extra_order());
        cv.put("_MTYPE", bc_item.getMtype());
        cv.put("_STOP_PRODUCTION", bc_item.getStop_production());
        cv.put("_MREMARK", bc_item.getRemark());
        cv.put("_INPUT_QTY", bc_item.getInput_qty());

        long result = db.insert(TableName,null,cv);
        if(result==-1){
            return false;
        }else{

            return true;
        }


    }

    public boolean deleteOne(BarcodeItem bc_item){

        SQLiteDatabase db = this.getWritableDatabase();
        // The int is appended as is, so 12 gives "... WHERE _INT_NUMBER = 12". Every row sharing
        // that number is removed, not just one.
        String queryString  = "DELETE FROM " + TableName +" WHERE _INT_NUMBER = " + bc_item.getInt_number() ;
        System.out.println( "Delete command  = " + queryString);
        System.out.println("Delete id = " + bc_item.getNumber() );
        // rawQuery with a DELETE yields no rows, so moveToFirst returns false and the method
        // reports true (deleted) whenever nothing is read back.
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
     * Returns an empty list when the table has no rows; otherwise it returns one BarcodeItem per
     * row, with the highest _ID first.
     */
    public ArrayList<BarcodeItem> getAllData(){
        ArrayList<BarcodeItem> returnList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // 最新加入的資料排在最上面
        Cursor cursor = db.rawQuery("SELECT * FROM " + TableName + " ORDER by _ID DESC " ,null);

        if(cursor.getCount()>0){
            cursor.moveToFirst();
            do{
                int id, int_num;
                String  number,mbarcode,mname,color,colorName,mqty,is_extra_order,mtype, stop_production, remark, inputQty;

                // Indexes follow the CREATE TABLE order, with 0 being _ID; adding or reordering a
                // column shifts every index after it.
                id = cursor.getInt(0); //_ID
                int_num = cursor.getInt(1);
                number = cursor.getString(2);
                mbarcode = cursor.getString(3);
                mname = cursor.getString(4);
                color = cursor.getString(5);
                colorName = cursor.getString(6);
                mqty = cursor.getString(7);
                is_extra_order = cursor.getString(8);
                mtype = cursor.getString(9);
                stop_production = cursor.getString(10);
                remark = cursor.getString(11);
                inputQty = cursor.getString(12);

                // inputQty is passed ahead of remark, while in the table _MREMARK (index 11) comes
                // before _INPUT_QTY (index 12).
                BarcodeItem barcodeItem = new BarcodeItem(id,int_num,number,mbarcode,mname, color, colorName,mqty,is_extra_order,mtype, stop_production, inputQty, remark);
                returnList.add(barcodeItem);
            }while (cursor.moveToNext());
        }
        cursor.close();
        // The next getReadableDatabase or getWritableDatabase call reopens the database closed
        // here.
        db.close();

        return returnList;

    } // end of getALLData

    /**
     * A null where clause deletes every row. Because _ID is AUTOINCREMENT, later inserts continue
     * numbering from the highest _ID ever used instead of restarting at 1.
     */
    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TableName,null,null);
    }

    // 要從sqlite 中抓出最大值
    public int getMax_Int_Number(){

        // MAX always yields exactly one row, so the count check passes even for an empty table,
        // where that row holds NULL. With stored _INT_NUMBER values 3, 7 and 5 the result is 7.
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
