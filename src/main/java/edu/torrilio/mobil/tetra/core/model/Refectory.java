package edu.torrilio.mobil.tetra.core.model;

/**
 * A refectory from the refectory list; the id is what a reservation is made for.
 */
public class Refectory {
    private int id;
    private String name;

    /**
     * No setters: id and name are fixed once built.
     */
    public Refectory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
