/*
 * Named colour with an id and three separate Integer channels r, g and b. Nothing limits their
 * range or combines them into one value, so a caller needing a single colour must build it from
 * the three.
 */
package co.alrilix.ss.blueberry.model;

public class Color {

    Integer id;
    String name;
    Integer r;
    Integer g;
    Integer b;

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

    public Integer getR() {
        return r;
    }

    public void setR(Integer r) {
        this.r = r;
    }

    public Integer getG() {
        return g;
    }

    public void setG(Integer g) {
        this.g = g;
    }

    public Integer getB() {
        return b;
    }

    public void setB(Integer b) {
        this.b = b;
    }
}
