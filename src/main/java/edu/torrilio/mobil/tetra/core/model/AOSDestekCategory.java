package edu.torrilio.mobil.tetra.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * A support category from aosdestek/kategoriler. Top-level categories carry their sub-categories
 * in children; a sub-category's children stay null.
 */
public class AOSDestekCategory implements Serializable {
    private int id;
    private String name;
    private List<AOSDestekCategory> children;

    public AOSDestekCategory() {
    }

    /**
     * Leaves children null, so the instance reads as a sub-category.
     */
    public AOSDestekCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null for a sub-category; check before iterating.
     */
    public List<AOSDestekCategory> getChildren() {
        return children;
    }

    public void setChildren(List<AOSDestekCategory> children) {
        this.children = children;
    }

    /**
     * The spinners' ArrayAdapter shows this text for each row.
     */
    @Override
    public String toString() {
        // Null when the no-argument constructor was used and setName never called.
        return name;
    }
}
