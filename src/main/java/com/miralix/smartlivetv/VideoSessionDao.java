/*
 * Storage contract for VideoSession records: single-row insert, update and delete, a bulk delete,
 * and two reads, one observable through LiveData and one synchronous.
 */
package com.miralix.smartlivetv;

import androidx.lifecycle.LiveData;

import com.miralix.smartlivetv.models.VideoSession;

import java.util.List;

public interface VideoSessionDao {
    LiveData<List<VideoSession>> getAllVideoSessions();

    void delete(VideoSession videoSession);

    void insert(VideoSession videoSession);

    void update(VideoSession videoSession);

    List<VideoSession> getAllVideoSessionsSync();

    void deleteAllVideoSessions();
}
