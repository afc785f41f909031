/*
 * Pairs an id with a name, both set only by the constructor, with no getters or setters exposed.
 */
package co.alrilix.ss.blueberry.model;

public class Footer {

    Integer id;
    String name;

    public Footer(Integer id, String name) {
        this.id     = id;
        this.name   = name;
    }
}
