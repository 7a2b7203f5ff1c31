/*
 * Holds a fixed id, name and whole-number price plus a mutable selected flag. Every field is a
 * primitive or a String, so Java serialization covers the object.
 */
package com.lanvilor.browz.model.HelperModels;

import java.io.Serializable;

// A treatment offered for booking; a list of these travels in a Bundle.
public class TreatmentsSelection implements Serializable {

    private int id;
    private String name;
    private int price;
    private boolean selected;

    public TreatmentsSelection(int id, String name, int price, boolean selected) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.selected = selected;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * This is the only setter, so selection is the one thing that changes after construction.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
