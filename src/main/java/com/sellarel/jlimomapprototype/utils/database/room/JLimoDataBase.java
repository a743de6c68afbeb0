/*
 * Provides one shared Room database for the app, stored in a file with the fixed name below, and
 * exposes the icon DAO through it.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao;

public abstract class JLimoDataBase extends RoomDatabase {
    private static final String DATABASE_FILE_NAME = "com.jlimo.mobile.android";
    private static JLimoDataBase instance;

    public abstract IconRoomDao iconDao();

    /**
     * Double-checked locking builds the database on the first call only; later calls return the
     * same object and ignore their context argument.
     */
    public static JLimoDataBase getInstance(Context context){
        if(instance == null) {
            synchronized (JLimoDataBase.class) {
                if(instance == null) {
                    instance = Room.databaseBuilder(context, JLimoDataBase.class, DATABASE_FILE_NAME).build();
                }
            }
        }
        return instance;
    }
}
