/*
 * Pair of descr and type strings with getters and setters; both start null.
 */
package co.alrilix.ss.blueberry.model;

public class CultivarItem {

    String descr;
    String type;

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
