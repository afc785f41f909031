/*
 * Mutable season with an id, a name, a description, a start and end date, and available and
 * selected flags.
 */
package co.alrilix.ss.blueberry.model;

import java.util.Date;

public class Season {

    Integer id;
    String name;
    String description;
    /**
     * Both dates are mutable java.util.Date objects returned by reference; nothing here checks
     * that startDate precedes endDate or tests a date against the range.
     */
    Date startDate;
    Date endDate;
    /**
     * available has no default and stays null until set, while selected starts false, the opposite
     * of Region and the option classes, where selected starts true.
     */
    Boolean available;
    Boolean selected = false;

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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
