/*
 * Builds one Room database for video sessions on first use and hands out its DAO. getInstance is
 * synchronized, so concurrent first calls create one instance, and it passes the application
 * context so the singleton does not keep a caller's activity alive. A schema version change
 * without a migration wipes and recreates the data. When Room first creates the file, the callback
 * starts a background populate task.
 */
package com.miralix.smartlivetv.models;

import android.content.Context;
import android.os.AsyncTask;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.miralix.smartlivetv.VideoSessionDao;

public abstract class VideoSessionDatabase extends RoomDatabase {

    private static VideoSessionDatabase instance;

    public abstract VideoSessionDao videoSessionDao();

    public static synchronized VideoSessionDatabase getInstance(Context context){
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), VideoSessionDatabase.class, "video_session_database")
                    .fallbackToDestructiveMigration()
                    .addCallback(roomCallBack)
                    .build();
        }
        return instance;
    }

    public static RoomDatabase.Callback roomCallBack = new RoomDatabase.Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) {
            super.onCreate(db);
            // onCreate runs when the database is first opened, after build() has returned and
            // instance is assigned, so instance is not null here.
            new PopulateDbAsyncTask(instance).execute();
        }
    };

    // Runs once after the database is first created; currently inserts nothing.
    private static class PopulateDbAsyncTask extends AsyncTask<Void, Void, Void> {
        private VideoSessionDao videoSessionDao;

        private PopulateDbAsyncTask(VideoSessionDatabase db) {
            videoSessionDao = db.videoSessionDao();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }

}
