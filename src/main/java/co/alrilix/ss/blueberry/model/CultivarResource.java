/*
 * Resource record with title, subtitle, alias, link, source, a Date and a CultivarResourceType,
 * all null until their setters run.
 */
package co.alrilix.ss.blueberry.model;

import java.util.Date;

public class CultivarResource {

    Integer id;
    String title;
    String subtitle;
    String alias;
    String link;
    String source;
    /**
     * Date is mutable and is stored as given, so changing the object returned by getDate also
     * changes this resource.
     */
    Date date;
    /**
     * Held by reference, so getResourceType returns the same CultivarResourceType that was passed
     * to setResourceType, and changes to it show here.
     */
    CultivarResourceType resourceType;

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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public CultivarResourceType getResourceType() {
        return resourceType;
    }

    public void setResourceType(CultivarResourceType resourceType) {
        this.resourceType = resourceType;
    }
}
