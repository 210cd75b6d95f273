/*
 * Holds one inventory row as eight values fixed at construction. Every field is private with a
 * getter and no setter, so an instance never changes after it is built.
 */
package com.ralvitor.tjapp;

public class InventoryItem {
    private int id;
    private int int_number;
    private String number;
    private String mbarcode;
    private String mname;
    private String color;
    private String colorName;
    private String mqty;

    /**
     * Arguments are stored in the order given with no checks, so null strings and any int values
     * pass through to the getters unchanged. The quantity mqty is kept as a String, so any
     * arithmetic on it must parse it first.
     */
    public InventoryItem(int id, int int_number, String number, String mbarcode, String mname, String color, String colorName, String mqty) {
        this.id = id;
        this.int_number = int_number;
        this.number = number;
        this.mbarcode = mbarcode;
        this.mname = mname;
        this.color = color;
        this.colorName = colorName;
        this.mqty = mqty;
    }

    public int getId() {
        return id;
    }

    public int getInt_number() {
        return int_number;
    }

    public String getNumber() {
        return number;
    }

    public String getMbarcode(){return mbarcode;}

    public String getMname() {
        return mname;
    }

    public String getColor() {
        return color;
    }

    public String getColorName(){return colorName;}

    public String getMqty() {
        return mqty;
    }
}
