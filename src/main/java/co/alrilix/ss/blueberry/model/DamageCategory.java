/*
 * Damage category with an id, a name and a Color object. The colour is held by reference, so later
 * changes to that Color show through getColor.
 */
package co.alrilix.ss.blueberry.model;

public class DamageCategory {

    Integer id;
    String name;
    Color color;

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

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
