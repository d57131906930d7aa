/*
 * ORMLite entity for an academic term in the term table. It holds the term's name, code and
 * average grades as strings, plus a required link to its Year. Because the year field uses
 * foreignAutoRefresh, loading a term also loads its Year row.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "term")
public class Term implements Serializable {

    @DatabaseField(generatedId = true)
    int id;

    /**
     * canBeNull is false, so setYear must be called before the row is created. The column
     * definition declares on delete cascade, so where foreign keys are enforced, deleting a year
     * row also removes its terms.
     */
    @DatabaseField(canBeNull = false, columnName = YEAR, foreign = true, foreignAutoRefresh = true, columnDefinition = "integer references year(id) on delete cascade")
    private Year year;

    @DatabaseField
    private String name;

    @DatabaseField
    private String code;

    @DatabaseField
    private String averageNote;

    @DatabaseField
    private String generalAverageNote;

    public static final String YEAR = "year";

    public Term() {
        // ORMLite needs a no-arg constructor
    }

    /**
     * With this constructor both average fields stay null.
     */
    public Term(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public Term(String name, String code, String averageNote, String generalAverageNote) {
        this.name = name;
        this.code = code;
        this.averageNote = averageNote;
        this.generalAverageNote = generalAverageNote;
    }

    public void setYear(Year year) {
        this.year = year;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAverageNote() {
        return averageNote;
    }

    public String getGeneralAverageNote() {
        return generalAverageNote;
    }

}
