/*
 * Mutable description of a plant structure: an id, an index, a name, a description, its DamageType
 * list and a list of DamageImage entries, exposed through pass-through accessors.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class PlantStructure {

    Integer id;
    Integer index;
    String name;
    String description;
    /**
     * Has no initial value, so getDamageTypes returns null until set, while images starts as an
     * empty list; callers must null-check this list but not that one.
     */
    ArrayList<DamageType> damageTypes;
    ArrayList<DamageImage> images = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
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

    public ArrayList<DamageType> getDamageTypes() {
        return damageTypes;
    }

    public void setDamageTypes(ArrayList<DamageType> damageTypes) {
        this.damageTypes = damageTypes;
    }

    public ArrayList<DamageImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<DamageImage> images) {
        this.images = images;
    }
}
