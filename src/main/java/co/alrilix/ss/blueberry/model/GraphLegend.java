/*
 * Mutable legend entry for a chart, holding an id, a name, a description, a free-form type string
 * and a Color.
 */
package co.alrilix.ss.blueberry.model;

public class GraphLegend {

    Integer id;
    String name;
    String description;
    /**
     * A plain String with no set of allowed values in this class, so any check on it has to happen
     * where legends are read.
     */
    String type;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }
}
