package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A news row; DatabaseHelper keeps its table with the others.
 */
@DatabaseTable(tableName = "news")
public class News {

    /**
     * ORMLite assigns it on insert; a new row leaves it 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String title;

    public News() {
    }
}
