/*
 * ORMLite entity in the userrole table for one role of the signed-in user, made of a numeric role
 * id, an identifier text and a demo id. UserManager finds rows by the roleid column and joins
 * their identifiers in getRoleStatus.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "userrole")
public class UserRole implements Serializable {

    // Role IDs which used in the code.
    public static int AKADEMIKPERSONEL = 0;
    public static int AOF = 1;
    public static int ORGUN = 2;
    public static int IDARIPERSONEL = 6;

    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    private String roleIdentifier;

    @DatabaseField
    private String demoId;

    @DatabaseField(columnName = ROLEID)
    private int roleId;

    /**
     * Column name shared with the roleId field; it is package-private so UserManager's query
     * builder can use it.
     */
    static final String ROLEID = "roleid";

    public UserRole() {
        // ORMLite needs a no-arg constructor
    }

    public UserRole(int roleId, String roleIdentifier, String demoId) {
        this.roleId = roleId;
        this.roleIdentifier = roleIdentifier;
        this.demoId = demoId;
    }

    /**
     * Package-private; UserManager.getRoleStatus reads it to build the role list.
     */
    String getRoleIdentifier() {
        return roleIdentifier;
    }

    public String getDemoId() {
        return demoId;
    }
}
