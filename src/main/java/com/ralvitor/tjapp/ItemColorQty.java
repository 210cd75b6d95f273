package com.ralvitor.tjapp;

/**
 * One colour's stock row of an item; ShowItemDetailActivity only declares a list of it.
 */
public class ItemColorQty {
}
