/*
 * Holds the annotations for one map point: a flat list of main annotations and a nested list of
 * interior annotations. Both start as empty lists, so the getters return non-null values unless a
 * setter is passed null.
 */
package co.alrilix.ss.blueberry.model;

import java.util.ArrayList;

public class MapPoint {

    ArrayList<MapAnnotation> mainAnnotations = new ArrayList<>();
    /**
     * The getters return these stored lists, not copies, so edits to the outer or inner lists
     * change this object.
     */
    ArrayList<ArrayList<MapAnnotation>> interiorAnnotations = new ArrayList<>();

    public ArrayList<MapAnnotation> getMainAnnotations() {
        return mainAnnotations;
    }

    public void setMainAnnotations(ArrayList<MapAnnotation> mainAnnotations) {
        this.mainAnnotations = mainAnnotations;
    }

    public ArrayList<ArrayList<MapAnnotation>> getInteriorAnnotations() {
        return interiorAnnotations;
    }

    public void setInteriorAnnotations(ArrayList<ArrayList<MapAnnotation>> interiorAnnotations) {
        this.interiorAnnotations = interiorAnnotations;
    }
}
