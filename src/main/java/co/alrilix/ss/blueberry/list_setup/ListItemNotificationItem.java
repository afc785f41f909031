/*
 * Describes one notification-list row with three text lines, the Notification it refers to, an
 * integer tag and the row's type id. This row keeps no hideTapEffect field.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.Notification;

/**
 * Row of the notification list, holding the notification it opens.
 */
public class ListItemNotificationItem {
    String firstText;
    /**
     * Named secondaryText rather than secondText as in the other rows, so its accessors are
     * getSecondaryText and setSecondaryText.
     */
    String secondaryText;
    String thirdText;
    Notification notification;
    /**
     * Boxed and unset by default, so getTag returns null until setTag is called.
     */
    Integer tag;
    Integer type = R.integer.list_item_notification_item;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
