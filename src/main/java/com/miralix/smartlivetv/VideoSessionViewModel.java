/*
 * Gives UI code the repository's session operations with a lifetime tied to the ViewModel; writes
 * are passed through unchanged, and both reads are captured once when the ViewModel is built.
 */
package com.miralix.smartlivetv;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.miralix.smartlivetv.models.VideoSession;

import java.util.List;

public class VideoSessionViewModel extends AndroidViewModel {
    private VideoSessionRepository repository;
    private LiveData<List<VideoSession>> allVideoSessions;
    private List<VideoSession> allVideoSessionsSync;

    public VideoSessionViewModel(@NonNull Application application) {
        super(application);
        repository = new VideoSessionRepository(application);
        allVideoSessions = repository.getAllVideoSessions();
        // Construction blocks until the background read finishes; the list is a snapshot that
        // later writes do not change, and it is null if the read failed.
        allVideoSessionsSync = repository.getAllVideoSessionsSync();
    }

    public void insert(VideoSession videoSession) {
        repository.insert(videoSession);
    }

    public void update(VideoSession videoSession) {
        repository.update(videoSession);
    }

    public void delete(VideoSession videoSession) {
        repository.delete(videoSession);
    }

    public void deleteAllVideoSessions() {
        repository.deleteAllVideoSessions();
    }

    public LiveData<List<VideoSession>> getAllVideoSessions() {
        return allVideoSessions;
    }

    public List<VideoSession> getAllVideoSessionsSync() { return allVideoSessionsSync; }
}
