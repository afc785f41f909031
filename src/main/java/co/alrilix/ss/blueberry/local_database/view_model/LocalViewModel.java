/*
 * Gives UI components the local content list and the user entity as LiveData, and forwards each
 * insert and delete to a LocalRepository built from the Application. Because it extends
 * AndroidViewModel, the instance and its LiveData outlive configuration changes, so observers that
 * reattach after a rotation get the cached values.
 */
package co.alrilix.ss.blueberry.local_database.view_model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.local_database.repository.LocalRepository;

import java.util.List;

public class LocalViewModel extends AndroidViewModel {

    private LiveData<List<LocalContent>> localContentList;
    private LiveData<UserEntity> userEntity;

    private LocalRepository mRepository;


    public LocalViewModel (Application application) {
        super(application);
        mRepository = new LocalRepository(application);

        // Copied once from the repository; the LiveData objects update themselves, so they are
        // never fetched again.
        localContentList = mRepository.getLocalContentList();
        userEntity = mRepository.getUserEntity();
    }

    public LiveData<List<LocalContent>> getLocalContentList() {
        return localContentList;
    }
    public LiveData<UserEntity> getUserEntity() { return userEntity; }

    /**
     * Returns at once; the row is written later on the database's background executor.
     */
    public void insert (LocalContent localContent) {
        mRepository.insert(localContent);
    }
    public void insertUserEntity (UserEntity userEntity) {
        mRepository.insertUserEntity(userEntity);
    }
    public void delete () { mRepository.delete(); }
    public void deleteById (Integer contentId) { mRepository.deleteById(contentId);
    }

    public void deleteUserEntity () { mRepository.deleteUserEntity(); }
}
