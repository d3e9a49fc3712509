/*
 * Exercises VideoSessionDao on a fresh in-memory Room database that allows main-thread queries,
 * built for each test instance and closed afterwards. One test walks through insert, update and
 * delete while checking the synchronous query order, primary-key uniqueness and the LiveData list.
 */
package com.miralix.smartlivetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;

import androidx.lifecycle.LiveData;
import androidx.room.Room;

import com.miralix.smartlivetv.models.VideoSession;
import com.miralix.smartlivetv.models.VideoSessionDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoSessionDaoTest {
    private final VideoSessionDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), VideoSessionDatabase.class)
            .allowMainThreadQueries().build();
    private final VideoSessionDao dao = database.videoSessionDao();

    @After
    public void close() {
        database.close();
    }

    /**
     * Collects the ids in the order getAllVideoSessionsSync returns them.
     */
    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        for (VideoSession session : dao.getAllVideoSessionsSync()) {
            ids.add(session.getId());
        }
        return ids;
    }

    @Test
    public void insertUpdateDeleteAndNewestIdFirstAsText() {
        LiveData<List<VideoSession>> live = dao.getAllVideoSessions();
        List<List<VideoSession>> seen = new ArrayList<>();
        // observeForever needs no lifecycle owner and adds each list the LiveData emits.
        live.observeForever(seen::add);

        dao.insert(new VideoSession("9", 101, "2026-12-12 10:00:00", "2026-12-12 10:00:09", 9));
        dao.insert(new VideoSession("10", 102, "2026-12-12 10:00:10", "2026-12-12 10:00:30", 20));
        dao.insert(new VideoSession("2", 201, null, null, 0));
        // Ids are text, so they sort in descending text order: "9", "2", "10", even though 10 is
        // the largest number.
        assertEquals(List.of("9", "2", "10"), ids());
        // A second row with id "2" breaks the key constraint, whatever its other fields.
        assertThrows(SQLiteConstraintException.class, () -> dao.insert(new VideoSession("2", 1, null, null, 1)));

        dao.update(new VideoSession("10", 102, "2026-12-12 10:00:10", "2026-12-12 10:01:10", 60));
        // By the order above, index 2 is the row with id "10".
        VideoSession updated = dao.getAllVideoSessionsSync().get(2);
        assertEquals(60, updated.getDuration());
        assertEquals("2026-12-12 10:01:10", updated.getEndIn());

        // Only the id of this row matches the stored one, yet the stored row is removed, because
        // the delete goes by primary key.
        dao.delete(new VideoSession("9", 0, null, null, 0));
        assertEquals(List.of("2", "10"), ids());
        // LiveData emits asynchronously, so the looper is pumped until the latest emitted list has
        // the two remaining rows.
        WithApiStandIn.waitFor("the live list", () -> !seen.isEmpty() && seen.get(seen.size() - 1).size() == 2);

        dao.deleteAllVideoSessions();
        assertTrue(dao.getAllVideoSessionsSync().isEmpty());
    }
}
