/*
 * Room entity for user_entity, holding an id the caller must choose and a required text content.
 * Both come only through the constructor.
 */
package co.alrilix.ss.blueberry.local_database.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "user_entity")
public class UserEntity {

    @PrimaryKey
    @NonNull
    Integer id;
    @NonNull
    String content;

    public UserEntity(@NonNull Integer id, @NonNull String content) {
        this.id         = id;
        this.content    = content;
    }

    @NonNull
    public Integer getId() {
        return id;
    }

    @NonNull
    public String getContent() {
        return content;
    }
}
