/*
 * Room entity for rows of local_content. The id is left for SQLite to generate when null, and the
 * Date field is stored through DateConverter. Values come only through the constructor and are
 * read by getters.
 */
package co.alrilix.ss.blueberry.local_database.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import co.alrilix.ss.blueberry.util.DateConverter;

import java.util.Date;

@Entity(tableName = "local_content")
public class LocalContent {

    @PrimaryKey(autoGenerate = true)
    Integer id;
    String content;
    String type;
    String version;
    /**
     * DateConverter turns this value into and out of the date column, which the schema declares as
     * INTEGER.
     */
    @TypeConverters(DateConverter.class)
    Date date;

    public LocalContent(Integer id, String content, String type, String version, Date date) {
        this.id         = id;
        this.content    = content;
        this.type       = type;
        this.version    = version;
        this.date       = date;
    }

    public Integer getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public Date getDate() {
        return date;
    }
}
