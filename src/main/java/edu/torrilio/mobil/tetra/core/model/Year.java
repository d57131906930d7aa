/*
 * Persisted year record with a type code and a name that holds its terms in two ways: a plain
 * in-memory list filled through addTerm, and an eagerly loaded ORMLite foreign collection of Term
 * rows. getDonemler returns whichever of the two is present.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/*
WebServisten Gelen Yıl verisini karşılamak için kullanılan Modeldir
*/
@DatabaseTable(tableName = "year")
public class Year implements Serializable {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField
    private int type;
    @DatabaseField
    private String name;
    private ArrayList<Term> terms;
    @ForeignCollectionField(columnName = "term", eager = true)
    private ForeignCollection<Term> termList;

    public static final String TYPE = "type";
    private static final String TERM = "term";
    public static final int FORMAL = 1, AOF = 2;

    public Year() {

    }

    /**
     * Only this constructor creates the in-memory terms list; an instance built with the no-arg
     * constructor, as ORMLite does when loading rows, keeps terms null.
     */
    public Year(int type, String name) {
        this.type = type;
        this.name = name;
        this.terms = new ArrayList<>();
    }

    public void addTerm(Term term) {
        terms.add(term);
    }

    public String getName() {
        return name;
    }

    public ArrayList<Term> getTerms() {
        return terms;
    }

    public ForeignCollection<Term> getTermList() {
        return termList;
    }

    /*
    Donemleri getirir. terms listesi varsa onu return eder,
    yoksa database den gelen termList elemanlarini yeni bir liste olarak return eder.
    */
    public ArrayList<Term> getDonemler() {
        // A non-null terms list is returned even when empty; loaded years instead get a fresh copy
        // of termList, so edits to that result leave the collection untouched.
        if (terms != null)
            return terms;
        return new ArrayList<>(termList);
    }
}
