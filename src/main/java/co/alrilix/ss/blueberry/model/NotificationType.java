/*
 * Mutable type tag for notifications holding an id, a name and a description, all nullable and
 * exposed through plain getters and setters.
 */
package co.alrilix.ss.blueberry.model;

public class NotificationType {

    Integer id;
    String name;
    String description;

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
}
