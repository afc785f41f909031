/*
 * Mutable notification record: text fields, a date and an expiration date, a total, three status
 * flags, a NotificationType, and three lists of NotificationImage, NotificationSection and
 * NotificationResource entries. Accessors pass values through without checks, and the list getters
 * return the stored lists themselves, so callers that add to them change the notification
 * directly.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;
import java.util.Date;

public class Notification {

    Integer id;
    String title;
    String description;
    String source;
    /**
     * Both dates are java.util.Date, which is mutable, and the getters return the stored object,
     * so changing a returned Date changes this notification; nothing here checks that
     * expirationDate falls after date.
     */
    Date date;
    Date expirationDate;
    /**
     * Plain nullable Integer; this class never derives it from the lists below.
     */
    Integer total;
    /**
     * The three flags are boxed Booleans with no default, so each stays null until set, and
     * unboxing one before then throws a NullPointerException.
     */
    Boolean automatic;
    Boolean sent;
    Boolean alreadyRead;
    NotificationType notificationType;
    /**
     * All three lists start empty rather than null, so a new instance can be iterated at once; a
     * setter given null replaces that guarantee.
     */
    ArrayList<NotificationImage> images = new ArrayList<>();
    ArrayList<NotificationSection> notificationSections = new ArrayList<>();
    ArrayList<NotificationResource> notificationResources = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Boolean getAutomatic() {
        return automatic;
    }

    public void setAutomatic(Boolean automatic) {
        this.automatic = automatic;
    }

    public Boolean getSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

    public Boolean getAlreadyRead() {
        return alreadyRead;
    }

    public void setAlreadyRead(Boolean alreadyRead) {
        this.alreadyRead = alreadyRead;
    }

    public NotificationType getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(NotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public ArrayList<NotificationImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<NotificationImage> images) {
        this.images = images;
    }

    public ArrayList<NotificationSection> getNotificationSections() {
        return notificationSections;
    }

    public void setNotificationSections(ArrayList<NotificationSection> notificationSections) {
        this.notificationSections = notificationSections;
    }

    public ArrayList<NotificationResource> getNotificationResources() {
        return notificationResources;
    }

    public void setNotificationResources(ArrayList<NotificationResource> notificationResources) {
        this.notificationResources = notificationResources;
    }
}
