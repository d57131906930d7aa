/*
 * ORMLite table mapping for a course chapter with its name, order and question count. It holds
 * materials in two separate collections. The persisted foreign collection is filled by ORMLite
 * when a module is read, while the plain list is built in memory through addMaterial and is never
 * stored.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "module")
public class Module implements Serializable {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String chapterId;

    @DatabaseField
    private String name;

    @DatabaseField
    private int orderNumber;

    @DatabaseField
    private int questionCount;

    /**
     * The declared column default is the text held in COURSE.
     */
    @DatabaseField(defaultValue = COURSE)
    private String courseCode;

    /**
     * Not annotated, so it is not persisted. Only the full constructor creates it, so after the
     * no-arg constructor it stays null until setMaterialArrayList supplies a list.
     */
    ArrayList<Material> materialArrayList;

    /**
     * Eager foreign collection that ORMLite loads on read. addMaterial does not touch it, and it
     * is null on instances built with the full constructor.
     */
    @ForeignCollectionField(columnName = MATERIAL, eager = true)
    private ForeignCollection<Material> materialList;


    public static final String MATERIAL = "material";
    public static final String COURSE = "coursecode";


    public Module() {
    }

    public String getCourseCode() {
        return courseCode;
    }

    public Module(String chapterId, String name, int orderNumber, int questionCount, String courseCode) {
        this.chapterId = chapterId;
        this.name = name;
        this.orderNumber = orderNumber;
        this.questionCount = questionCount;
        this.courseCode = courseCode;
        this.materialArrayList = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Requires materialArrayList to be non-null, so a Module from the no-arg constructor needs
     * setMaterialArrayList first.
     */
    public void addMaterial(Material material) {
        this.materialArrayList.add(material);
    }

    public ArrayList<Material> getMaterialArrayList() {
        return this.materialArrayList;
    }

    public void setMaterialArrayList(ArrayList<Material> materialArrayList) {
        this.materialArrayList = materialArrayList;
    }

    public ForeignCollection<Material> getMaterialList() {
        return materialList;
    }
}
