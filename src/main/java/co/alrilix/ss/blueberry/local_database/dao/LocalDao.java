/*
 * Declares Room database access for two tables, local_content and user_entity. Inserts skip rows
 * that conflict with existing ones, deletes clear a whole table or one row by id, and reads return
 * LiveData that Room refreshes when the table changes.
 */
package co.alrilix.ss.blueberry.local_database.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;

import java.util.List;

@Dao
public interface LocalDao {

    // LOCAL CONTENT OPERATIONS---------------------------------------------------------------------
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertLocalContent(LocalContent localContent);

    /**
     * Rows come back ordered by ascending id.
     */
    @Query("SELECT * from local_content ORDER BY id ASC")
    LiveData<List<LocalContent>> getLocalContentList();

    @Query("DELETE FROM local_content")
    void deleteContentList();

    @Query("DELETE FROM local_content WHERE id = :contentId")
    void deleteContentListById(int contentId);

    // USER ENTITY OPERATIONS-----------------------------------------------------------------------
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertUserEntity(UserEntity userEntity);

    @Query("DELETE FROM user_entity")
    void deleteUserEntity();

    /**
     * The query has no WHERE clause, but only the first row returned becomes the LiveData value,
     * and an empty table yields null.
     */
    @Query("SELECT * from user_entity")
    LiveData<UserEntity> getUserEntity();

}
