/*
 * Opens a named SQLite database at the given version and, on upgrade, adds columns to
 * activity_table_item step by step.
 */
package com.valnorex.rakuten.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper{
    public DatabaseOpenHelper(Context context, String name,
            int version) {
        super(context, name, null, version);
        
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if(oldVersion < newVersion){
    		// The steps add up: from version 1 both ALTERs run, and from version 2 only the name
    		// column is added.
    		if(oldVersion <= 1){
    			db.execSQL("alter table activity_table_item add contact_id numeric");
    		}
    		if(oldVersion <= 2){
    			db.execSQL("alter table activity_table_item add name text");
    		}
    	}
        
    }
}
