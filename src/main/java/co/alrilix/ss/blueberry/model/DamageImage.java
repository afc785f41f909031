/*
 * Image record for a damage with an index, a name, ext, caption, credits and a PlantStructure.
 * damageId stores the owning damage's id as a number rather than a reference to a Damage object.
 */
package co.alrilix.ss.blueberry.model;

public class DamageImage {

    Integer id;
    Integer index;
    /**
     * Only the id is held, so reaching the Damage itself means looking it up by this value.
     * Nothing here checks that such a damage exists.
     */
    Integer damageId;
    String name;
    String ext;
    String caption;
    String credits;
    PlantStructure plantStructure;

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

    public Integer getDamageId() {
        return damageId;
    }

    public void setDamageId(Integer damageId) {
        this.damageId = damageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public PlantStructure getPlantStructure() {
        return plantStructure;
    }

    public void setPlantStructure(PlantStructure plantStructure) {
        this.plantStructure = plantStructure;
    }
}
