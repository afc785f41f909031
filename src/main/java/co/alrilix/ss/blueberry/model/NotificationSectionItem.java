/*
 * Mutable single item of a notification section: an id, an index and a description, with accessors
 * that store values unchecked.
 */
package co.alrilix.ss.blueberry.model;

public class NotificationSectionItem {

    Integer id;
    /**
     * Nothing here enforces that indexes within a section are unique or contiguous.
     */
    Integer index;
    String description;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
