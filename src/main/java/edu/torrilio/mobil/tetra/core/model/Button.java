/*
 * Maps one home-screen button to the button table, holding its own id, sort order, image name,
 * English and Turkish labels and two string flags. Inner menu buttons come either from the eager
 * ORMLite collection when the button is loaded, or from innerMenuButtonList when it is built with
 * the full constructor; the two are never merged. ButtonManager reads these rows and orders them
 * by sortId.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ana sayfada listelenen işlemlerin buton bilgilerini tutan modeldir.
 *
 */
@DatabaseTable(tableName = "button")
public class Button implements Serializable {

    public static final int SINAVGIRISBILGILER = 31;
    public static final int SINAVUNITELERI = 28;
    public static final int AOFSINAVSONUCLARI = 25;
    public static final int ORGUNSINAVSONUCLARI = 40;
    public static final int DERSPROGRAMI = 43;
    public static final int DEVAMSIZLIK = 46;
    public static final int PORTAL = 49;
    public static final int AKADEMIKMESAJLAR = 52;
    public static final int AKADEMIKDERSLER = 55;
    public static final int EOGRENME = 34;
    public static final int ORGUNMESAJLAR = 37;
    private static final String INNERMENUBUTTON = "innermenubutton";

    @DatabaseField(generatedId = true)
    int id;

    /**
     * Separate from the generated primary key id; this holds the id passed to the full
     * constructor.
     */
    @DatabaseField
    private int buttonId;

    /**
     * The key ButtonManager.getButtons sorts on, in ascending order.
     */
    @DatabaseField
    private int sortId;

    @DatabaseField
    private String buttonImage;

    @DatabaseField
    private String enName;

    @DatabaseField
    private String trName;

    @DatabaseField
    String isSide;

    @DatabaseField
    String roleMenuNumber;

    @ForeignCollectionField(columnName = INNERMENUBUTTON, eager = true)
    private ForeignCollection<InnerMenuButton> innerMenuButtons;


    /**
     * Not stored in the database, and created only by the full constructor, so addInnerMenuButton
     * works only on buttons built that way and not on rows loaded by ORMLite.
     */
    ArrayList<InnerMenuButton> innerMenuButtonList;

  /**
   * ORMLite uses this constructor when it builds buttons from rows.
   */
  public Button()
    {

    }

    public Button(int butonID, int sortNumber, String buttonImageName, String buttonNameEn, String buttonNameTr, String isSideID, String RoleMenuNumber)
    {

        buttonId = butonID;
        sortId = sortNumber;
        buttonImage= buttonImageName;
        enName=buttonNameEn;
        trName=buttonNameTr;
        isSide=isSideID;
        roleMenuNumber=RoleMenuNumber;
        innerMenuButtonList= new ArrayList<InnerMenuButton>();

    }

    public int getButtonId() {
        return buttonId;
    }

    public int getSortId() {
        return sortId;
    }

    public String getIsSide() {
        return isSide;
    }

    public String getRoleMenuNumber() {
        return roleMenuNumber;
    }

    public void addInnerMenuButton(InnerMenuButton innerMenuButton)
    {
        innerMenuButtonList.add(innerMenuButton);

    }

    public String getTrName() {
        return trName;
    }


    public String getEnName() {
        return enName;
    }

    public ArrayList<InnerMenuButton> getInnerMenuButtonList() { return this.innerMenuButtonList; }

    public ForeignCollection<InnerMenuButton> getInnerMenuButtons() {
        return innerMenuButtons;
    }

}
