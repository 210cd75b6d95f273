/*
 * Displays the activity_scan_barcode layout; onCreate only sets it as content and adds no
 * behavior.
 */
package com.ralvitor.tjapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class ScanBarcode extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_barcode);
    }
}
