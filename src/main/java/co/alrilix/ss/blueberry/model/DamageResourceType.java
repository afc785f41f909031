/*
 * Type record for damage resources with an Integer id and name and type strings, each null until
 * set. It is a separate class from CultivarResourceType.
 */
package co.alrilix.ss.blueberry.model;

public class DamageResourceType {

    Integer id;
    String name;
    String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
