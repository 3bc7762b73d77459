/*
 * Holds a classification's id and description; the two setters are its only accessors.
 */
package com.quameza.amanati.model;

public class Classification {

    private int id;
    private String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
