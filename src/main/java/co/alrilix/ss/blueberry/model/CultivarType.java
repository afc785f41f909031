/*
 * Cultivar type holding only an id and a name, both null until their setters run.
 */
package co.alrilix.ss.blueberry.model;

public class CultivarType {

    Integer id;
    String name;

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
}
