/*
 * Mutable quality attribute with an id, a name, a description, a minimum standards text and a
 * decimals count.
 */
package co.alrilix.ss.blueberry.model;

public class Quality {

    Integer id;
    String name;
    String description;
    /**
     * Stored as free text rather than a number, so nothing here compares values against it.
     */
    String minStandards;
    /**
     * Nullable Integer with no range check; a negative or null count is stored as given, so code
     * that uses it must guard those cases.
     */
    Integer decimals;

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

    public String getMinStandards() {
        return minStandards;
    }

    public void setMinStandards(String minStandards) {
        this.minStandards = minStandards;
    }

    public Integer getDecimals() {
        return decimals;
    }

    public void setDecimals(Integer decimals) {
        this.decimals = decimals;
    }
}
