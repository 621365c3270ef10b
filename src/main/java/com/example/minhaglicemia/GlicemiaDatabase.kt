/*
 * Provides one Room database for the app, built on the first request from the application context
 * and then shared by every caller.
 */
package com.example.minhaglicemia

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Glicemia::class], version = 3, exportSchema = false)
abstract class GlicemiaDatabase : RoomDatabase() {
    abstract fun glicemiaDao(): GlicemiaDao

    companion object {
        @Volatile
        private var INSTANCE: GlicemiaDatabase? = null

        fun getDatabase(context: Context): GlicemiaDatabase {
            // The volatile field lets a thread return an already built instance without taking the
            // lock.
            return INSTANCE ?: synchronized(this) {
                // Room drops and recreates the table when the schema version changes without a
                // migration, so stored readings are lost on such an upgrade.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    GlicemiaDatabase::class.java,
                    "glicemia_database"
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
