/*
 * Holds the data for one cultivar: text fields, its type, lists of regions, images, sections and
 * resources, and a listing object. The fields are package-private, so other classes in the model
 * package can read them directly. The copy constructor makes a shallow copy: the lists and nested
 * objects are the same instances as in the source, so changing a list through the copy also
 * changes the original.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;
import java.util.List;

public class  Cultivar {

    /**
     * Boxed Integer, so id stays null until it is set; unboxing it to an int before then throws
     * NullPointerException.
     */
    Integer id;
    String name;
    String superscript;
    String descr;
    CultivarType type;
    String patent;
    String patentStatus;
    String trackingNumber;
    String note;
    String addtInfo;
    /**
     * regions is typed as List while the other collections are ArrayList, so setRegions accepts
     * any List but the other setters need an ArrayList.
     */
    List<Region> regions;
    ArrayList<CultivarImage> images;
    ArrayList<CultivarSection> sections;
    ArrayList<CultivarResource> resources;
    CultivarListing cultivarListing;

    public Cultivar() {
    }

    /**
     * Throws NullPointerException when cultivar is null. Callers who want to edit lists on the
     * copy without touching the source have to replace those lists themselves.
     */
    public Cultivar(Cultivar cultivar) {
        this.id                 = cultivar.id;
        this.name               = cultivar.name;
        this.superscript        = cultivar.superscript;
        this.descr              = cultivar.descr;
        this.type               = cultivar.type;
        this.patent             = cultivar.patent;
        this.patentStatus       = cultivar.patentStatus;
        this.trackingNumber     = cultivar.trackingNumber;
        this.note               = cultivar.note;
        this.addtInfo           = cultivar.addtInfo;
        // Reference shared with the source, not copied. For example, copy.getImages().add(x) also
        // adds x to the source's images, because both fields point to one ArrayList.
        this.regions            = cultivar.regions;
        this.images             = cultivar.images;
        this.sections           = cultivar.sections;
        this.resources          = cultivar.resources;
        this.cultivarListing    = cultivar.cultivarListing;
    }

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

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public CultivarType getType() {
        return type;
    }

    public void setType(CultivarType type) {
        this.type = type;
    }

    public String getPatent() {
        return patent;
    }

    public void setPatent(String patent) {
        this.patent = patent;
    }

    public String getPatentStatus() {
        return patentStatus;
    }

    public void setPatentStatus(String patentStatus) {
        this.patentStatus = patentStatus;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddtInfo() {
        return addtInfo;
    }

    public void setAddtInfo(String addtInfo) {
        this.addtInfo = addtInfo;
    }

    /**
     * Returns the stored list itself, so callers that edit it change this object.
     */
    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public ArrayList<CultivarImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<CultivarImage> images) {
        this.images = images;
    }

    public ArrayList<CultivarSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<CultivarSection> sections) {
        this.sections = sections;
    }

    public ArrayList<CultivarResource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<CultivarResource> resources) {
        this.resources = resources;
    }

    public CultivarListing getCultivarListing() {
        return cultivarListing;
    }

    public void setCultivarListing(CultivarListing cultivarListing) {
        this.cultivarListing = cultivarListing;
    }

}
