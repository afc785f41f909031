/*
 * Mutable section of a notification with an id, a name, a description and an ordered list of
 * NotificationSectionItem entries.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class NotificationSection {

    Integer id;
    String name;
    String description;
    /**
     * Starts as an empty list; the getter returns this list itself, so items added through it
     * belong to this section, and the index field on each item is not used here to sort them.
     */
    ArrayList<NotificationSectionItem> notificationSectionItems = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<NotificationSectionItem> getNotificationSectionItems() {
        return notificationSectionItems;
    }

    public void setNotificationSectionItems(ArrayList<NotificationSectionItem> notificationSectionItems) {
        this.notificationSectionItems = notificationSectionItems;
    }
}
