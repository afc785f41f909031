/*
 * Pairs any row object with an integer type so that a single list can hold rows of different
 * classes; both fields are final and set once in the constructor.
 */
package co.alrilix.ss.blueberry.list_setup;

/**
 * ListView的列表项及其类型
 */

public class Item {

    private final Object item;
    private final Integer type;

    public Item(Object item, Integer type) {
        this.item = item;
        this.type = type;
    }

    public Object getItem() {
        return item;
    }

    public Integer getType() {
        return type;
    }
}
