package com.ralvitor.tjapp;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Adds nothing to the library's CaptureActivity, so all scanning behaviour is inherited.
 */
public class Capture extends CaptureActivity {

}
