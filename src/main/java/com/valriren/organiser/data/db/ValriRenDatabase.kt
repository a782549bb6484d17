/*
 * Builds one shared Room database from three entities, upgrades older files through two
 * column-adding migrations, and seeds new ones through DatabaseSeeder. getInstance uses
 * double-checked locking on the @Volatile INSTANCE, so concurrent first callers share a single
 * build.
 */
package com.valriren.organiser.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location

/**
 * Raising version needs a matching Migration; with no fallback configured, Room refuses to open a
 * file it cannot migrate.
 */
@Database(
    entities = [Location::class, Item::class, ItemPlacement::class],
    version = 3,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class ValriRenDatabase : RoomDatabase() {

    abstract fun dao(): ValriRenDao

    companion object {
        @Volatile
        private var INSTANCE: ValriRenDatabase? = null

        /**
         * NOT NULL needs the DEFAULT so that rows already present get parentGroup 'hold'.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE locations ADD COLUMN parentGroup TEXT NOT NULL DEFAULT 'hold'"
                )
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE items ADD COLUMN model TEXT NOT NULL DEFAULT ''"
                )
            }
        }

        fun getInstance(context: Context): ValriRenDatabase {
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops a thread that waited for the lock
                // from building a second instance; applicationContext avoids holding on to an
                // Activity.
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    ValriRenDatabase::class.java,
                    "valriren.db"
                )
                    .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .addCallback(DatabaseSeeder(context))
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
