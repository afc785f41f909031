/*
 * Mutable data point for a chart: an id, a name and two descriptions, a main value with its min
 * and max, an additional value, a reference line value, and two flags. Accessors store and return
 * values exactly as given.
 */
package co.alrilix.ss.blueberry.model;

public class GraphData {

    Integer id;
    String name;
    String description;
    String addtDescription;
    /**
     * The value and bound fields are nullable Doubles with no defaults and no check that value
     * lies between minValue and maxValue.
     */
    Double value;
    Double minValue;
    Double maxValue;
    Double addtValue;
    Double referenceLineValue;
    /**
     * Both flags start as false rather than null, unlike the Double fields, so getNullValue and
     * getMove return a non-null Boolean until a setter is handed null. This flag is stored
     * separately from value; nothing here sets it when value is null.
     */
    Boolean nullValue = false;
    Boolean move = false;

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

    public String getAddtDescription() {
        return addtDescription;
    }

    public void setAddtDescription(String addtDescription) {
        this.addtDescription = addtDescription;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    public Double getAddtValue() {
        return addtValue;
    }

    public void setAddtValue(Double addtValue) {
        this.addtValue = addtValue;
    }

    public Double getReferenceLineValue() {
        return referenceLineValue;
    }

    public void setReferenceLineValue(Double referenceLineValue) {
        this.referenceLineValue = referenceLineValue;
    }

    public Boolean getNullValue() {
        return nullValue;
    }

    public void setNullValue(Boolean nullValue) {
        this.nullValue = nullValue;
    }

    public Boolean getMove() {
        return move;
    }

    public void setMove(Boolean move) {
        this.move = move;
    }
}
