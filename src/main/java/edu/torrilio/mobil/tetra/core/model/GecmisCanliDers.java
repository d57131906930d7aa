/*
 * Groups a course name with its list of past records, each a link and an alternative link.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.ArrayList;
import java.util.List;

public class GecmisCanliDers {

    public String CourseName;

    public ArrayList<PastRecord> Materials;

    public GecmisCanliDers(String courseName,ArrayList<PastRecord> records){
        this.CourseName = courseName;
        this.Materials = records;
    }

    public String getCourseName(){
        return CourseName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<PastRecord> getMaterials() {
        return Materials;
    }

    /**
     * PastRecord is an inner, not static, class, so a record can only be made through an existing
     * GecmisCanliDers instance, as outer.new PastRecord(...).
     */
    public class PastRecord{
        private String Link;
        private String AlternativeLink;

        public PastRecord(String link,String alternativeLink){
            this.Link = link;
            this.AlternativeLink = alternativeLink;
        }

        public String getLink() {
            return Link;
        }

        public String getAlternativeLink() {
            return AlternativeLink;
        }
    }
}
