/*
 * Holds one process-wide Room database file named DB_IVCard that exposes the card and classify
 * DAOs; getInstance builds it on the first call and returns that same object afterwards.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.CardDao;
import dao.ClassifyDao;

public abstract class Database extends RoomDatabase {
    public abstract CardDao cardDao();
    public abstract ClassifyDao classifyDao();
    private static Database instance;

    public static Database getInstance(Context context) {
        if (instance == null) {
            // The application context stops the stored instance from keeping an activity alive,
            // and allowMainThreadQueries lets DAO calls run on the UI thread.
            instance = Room.databaseBuilder(context.getApplicationContext(), Database.class, "DB_IVCard")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }
}
