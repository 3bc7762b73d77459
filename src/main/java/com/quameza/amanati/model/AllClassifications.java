/*
 * Plain mutable holder for one classification entry: its id and description plus its parent's id
 * and name, each field stored and returned by its accessor unchanged, with no validation.
 */
package com.quameza.amanati.model;

/**
 * One row of GetClassificationForMobile. A top-level classification has parent id 0.
 */
public class AllClassifications {

    /**
     * Unset int ids read as 0, so an entry whose parent id was never set looks the same as a
     * top-level one.
     */
    private int classificationID;
    private String classificationDesc;
    private int parentClassificationID;
    private String parentClassification;

    public int getClassificationID() {
        return classificationID;
    }

    public void setClassificationID(int classificationID) {
        this.classificationID = classificationID;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public void setClassificationDesc(String classificationDesc) {
        this.classificationDesc = classificationDesc;
    }

    public int getParentClassificationID() {
        return parentClassificationID;
    }

    public void setParentClassificationID(int parentClassificationID) {
        this.parentClassificationID = parentClassificationID;
    }

    public void setParentClassification(String parentClassification) {
        this.parentClassification = parentClassification;
    }
}
