/*
 * Provides the app's single Room database, which holds LocalContent and UserEntity rows, along
 * with a shared pool of four threads for writes. getDatabase builds the instance lazily with
 * double-checked locking on the class. Every call also overwrites the static context and
 * ConversionMethods fields. When an existing version 1 file is opened, MIGRATION_1_2 runs before
 * the database is used.
 */
package co.alrilix.ss.blueberry.local_database.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import co.alrilix.ss.blueberry.local_database.dao.LocalDao;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.util.ConversionMethods;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The version here must equal the migration's end version; raising it needs a matching Migration,
 * or Room fails when the database opens.
 */
@Database(entities = {LocalContent.class, UserEntity.class}, version = 2, exportSchema = false)
public abstract class LocalDatabase extends RoomDatabase {
    private static final String TAG = "LocalDatabase";

    public static ConversionMethods conversionMethods;
    public static Context mContext;

    public abstract LocalDao localDao();

    // volatile means a thread that sees a non-null value in the unsynchronized check also sees the
    // fully built instance.
    private static volatile LocalDatabase INSTANCE;
    private static final int NUMBER_OF_THREADS = 4;

    // version 2 adds the user_entity table
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The table, column names and NOT NULL constraints must match UserEntity exactly,
            // because Room validates the schema after migrating and fails on a mismatch.
            database.execSQL(
                "CREATE TABLE `user_entity` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`content` TEXT NOT NULL, " +
                    "PRIMARY KEY(`id`))"
            );
        }
    };




    public static LocalDatabase getDatabase(final Context context) {
        // This runs even when the instance already exists, so the static fields always hold the
        // context of the most recent caller.
        mContext = context;
        conversionMethods = new ConversionMethods(mContext);

        if (INSTANCE == null) {
            synchronized (LocalDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used, so the long-lived singleton does not keep
                    // the calling activity alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), LocalDatabase.class, "ss_blueberry")
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }


    // Room rejects queries on the main thread by default, so DAO writes from the repository are
    // queued here instead.
    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(NUMBER_OF_THREADS);
}
