/*
 * Holds one resource row: a title, a second text and three optional references, to a
 * CultivarResource, a DamageResource and a NotificationResource, plus a type id that defaults to
 * this row kind. All three references start null and each has its own setter, so nothing here
 * stops a caller from setting more than one of them, or none; a reader must check which is
 * non-null.
 */
package co.alrilix.ss.blueberry.list_setup;

import co.alrilix.ss.blueberry.R;
import co.alrilix.ss.blueberry.model.CultivarResource;
import co.alrilix.ss.blueberry.model.DamageResource;
import co.alrilix.ss.blueberry.model.NotificationResource;

/**
 * Resource row (title and link); one of the cultivar, damage or notification resources is set.
 */
public class ListItemResources {
    String firstText;
    String secondText;
    CultivarResource cultivarResource;
    DamageResource damageResource;
    NotificationResource notificationResource;
    /**
     * The R.integer resource identifier; this row has no hideTapEffect flag.
     */
    Integer type = R.integer.list_item_resources;

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public CultivarResource getCultivarResource() {
        return cultivarResource;
    }

    public void setCultivarResource(CultivarResource cultivarResource) {
        this.cultivarResource = cultivarResource;
    }

    public DamageResource getDamageResource() {
        return damageResource;
    }

    public void setDamageResource(DamageResource damageResource) {
        this.damageResource = damageResource;
    }

    public NotificationResource getNotificationResource() {
        return notificationResource;
    }

    public void setNotificationResource(NotificationResource notificationResource) {
        this.notificationResource = notificationResource;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
