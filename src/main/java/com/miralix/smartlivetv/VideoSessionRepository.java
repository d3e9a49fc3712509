/*
 * Wraps VideoSessionDao so that writes stay off the caller's thread. Each write starts a new
 * AsyncTask, and its doInBackground makes the matching DAO call. AsyncTask.execute queues tasks on
 * one serial executor, so writes run in the order they are issued. Reads work in two ways. The
 * LiveData from the DAO is fetched once in the constructor and shared. getAllVideoSessionsSync
 * runs a query task and waits for its result.
 */
package com.miralix.smartlivetv;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.miralix.smartlivetv.models.VideoSession;
import com.miralix.smartlivetv.models.VideoSessionDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class VideoSessionRepository {
    private VideoSessionDao videoSessionDao;
    private LiveData<List<VideoSession>> allVideoSessions;
    private List<VideoSession> allVideoSessionsSync;

    public VideoSessionRepository(Application application) {
        // The DAO and its LiveData are kept for the whole life of the repository.
        VideoSessionDatabase database = VideoSessionDatabase.getInstance(application);
        videoSessionDao = database.videoSessionDao();
        allVideoSessions = videoSessionDao.getAllVideoSessions();
    }

    public void insert(VideoSession videoSession) {
        // Returns at once; the row is written later on a background thread, and a failure there is
        // not reported back to the caller.
        new InsertVideoSessionAsyncTask(videoSessionDao).execute(videoSession);
    }

    public void update(VideoSession videoSession) {
        new UpdateVideoSessionAsyncTask(videoSessionDao).execute(videoSession);
    }

    public void delete(VideoSession videoSession) {
        new DeleteVideoSessionAsyncTask(videoSessionDao).execute(videoSession);
    }

    public void deleteAllVideoSessions() {
        new DeleteAllVideoSessionsAsyncTask(videoSessionDao).execute();
    }

    public LiveData<List<VideoSession>> getAllVideoSessions() { return allVideoSessions; }
    public List<VideoSession> getAllVideoSessionsSync() {
        List<VideoSession> videoSessions = null;
        GetAllVideoSessionsSyncAsyncTask task = new GetAllVideoSessionsSyncAsyncTask(videoSessionDao);
        try {
            // get() blocks the calling thread until the query finishes; because tasks run
            // serially, it also waits for writes queued earlier, so their effects are included.
            videoSessions = task.execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return videoSessions;
    }

    /**
     * Static, so the task holds only the DAO and not the repository; only the first session passed
     * to execute is written.
     */
    private static class InsertVideoSessionAsyncTask extends AsyncTask<VideoSession, Void, Void> {
        private VideoSessionDao videoSessionDao;

        private InsertVideoSessionAsyncTask(VideoSessionDao videoSessionDao) {
            this.videoSessionDao = videoSessionDao;
        }

        @Override
        protected Void doInBackground(VideoSession... videoSessions) {
            videoSessionDao.insert(videoSessions[0]);
            return null;
        }
    }

    /**
     * Same pattern as the insert task; the update matches the stored row by the session's id.
     */
    private static class UpdateVideoSessionAsyncTask extends AsyncTask<VideoSession, Void, Void> {
        private VideoSessionDao videoSessionDao;

        private UpdateVideoSessionAsyncTask(VideoSessionDao videoSessionDao) {
            this.videoSessionDao = videoSessionDao;
        }

        @Override
        protected Void doInBackground(VideoSession... videoSessions) {
            videoSessionDao.update(videoSessions[0]);
            return null;
        }
    }

    /**
     * Same pattern; the delete matches by id alone.
     */
    private static class DeleteVideoSessionAsyncTask extends AsyncTask<VideoSession, Void, Void> {
        private VideoSessionDao videoSessionDao;

        private DeleteVideoSessionAsyncTask(VideoSessionDao videoSessionDao) {
            this.videoSessionDao = videoSessionDao;
        }

        @Override
        protected Void doInBackground(VideoSession... videoSessions) {
            videoSessionDao.delete(videoSessions[0]);
            return null;
        }
    }

    /**
     * Takes no arguments and clears the whole table in one DAO transaction.
     */
    private static class DeleteAllVideoSessionsAsyncTask extends AsyncTask<Void, Void, Void> {
        private VideoSessionDao videoSessionDao;

        private DeleteAllVideoSessionsAsyncTask(VideoSessionDao videoSessionDao) {
            this.videoSessionDao = videoSessionDao;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            videoSessionDao.deleteAllVideoSessions();
            return null;
        }
    }

    /**
     * Its result comes back to getAllVideoSessionsSync through get().
     */
    private static class GetAllVideoSessionsSyncAsyncTask extends AsyncTask<Void, Void, List<VideoSession>> {
        private VideoSessionDao videoSessionDao;

        private GetAllVideoSessionsSyncAsyncTask(VideoSessionDao videoSessionDao) {
            this.videoSessionDao = videoSessionDao;
        }

        @Override
        protected List<VideoSession> doInBackground(Void... voids) {
            return videoSessionDao.getAllVideoSessionsSync();
        }
    }

    public interface InsertVideoSessionCallback {
        void onVideoSessionInserted(long videoSessionId);
    }

}
