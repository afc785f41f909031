/*
 * Connects the view model to LocalDao. Reads are exposed as LiveData, taken once in the
 * constructor. Each insert or delete is queued on LocalDatabase's shared write executor, so these
 * methods return before the change is stored, and observers see it only after the background task
 * runs.
 */
package co.alrilix.ss.blueberry.local_database.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import co.alrilix.ss.blueberry.local_database.dao.LocalDao;
import co.alrilix.ss.blueberry.local_database.database.LocalDatabase;
import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;

import java.util.List;

public class LocalRepository {
    private LiveData<List<LocalContent>> localContentList;
    private LiveData<UserEntity> userEntity;

    private LocalDao localDao;

    public LocalRepository (Application application) {
        LocalDatabase db = LocalDatabase.getDatabase(application);
        localDao = db.localDao();

        // These are fetched once and cached, because Room's LiveData re-runs its query whenever
        // its tables change, so the same objects stay current.
        localContentList = localDao.getLocalContentList();
        userEntity = localDao.getUserEntity();
    }

    public LiveData<List<LocalContent>> getLocalContentList() {
        return localContentList;
    }
    public LiveData<UserEntity> getUserEntity() {
        return userEntity;
    }

    /**
     * Nothing is returned to the caller, and no error reaches it. With four pool threads, two
     * writes queued one after the other may run in either order.
     */
    public void insert (LocalContent localContent) {
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.insertLocalContent(localContent);
        });
    }

    public void insertUserEntity (UserEntity userEntity) {
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.insertUserEntity(userEntity);
        });
    }

    public void delete () {
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.deleteContentList();
        });
    }
    /**
     * contentId is passed to the DAO unchanged, so a null value reaches the query as is.
     */
    public void deleteById (Integer contentId) {
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.deleteContentListById(contentId);
        });
    }
    public void deleteUserEntity () {
        LocalDatabase.databaseWriteExecutor.execute(() -> {
            localDao.deleteUserEntity();
        });
    }
}
