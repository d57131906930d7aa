/*
 * Links a course code and name to the chapter numbers covered by its midterm and final exams. The
 * no-arg constructor leaves every field null so it can be filled through setters. The
 * three-argument constructor sets the code and both lists but not the name, which needs
 * setCourseName.
 */
package edu.torrilio.mobil.tetra.core.model;

import java.util.List;

public class ResponsibilityChapters {

    private String courseCode;
    private String courseName;
    private List<Integer> midtermChapters;
    private List<Integer> finalChapters;

    public ResponsibilityChapters() {
    }

    /**
     * The lists are stored as the given references, so later changes the caller makes to them show
     * through the getters.
     */
    public ResponsibilityChapters(String courseCode, List<Integer> midtermChapters, List<Integer> finalChapters) {
        this.courseCode = courseCode;
        this.midtermChapters = midtermChapters;
        this.finalChapters = finalChapters;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<Integer> getFinalChapters() {
        return finalChapters;
    }

    public List<Integer> getMidtermChapters() {
        return midtermChapters;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setFinalChapters(List<Integer> finalChapters) {
        this.finalChapters = finalChapters;
    }

    public void setMidtermChapters(List<Integer> midtermChapters) {
        this.midtermChapters = midtermChapters;
    }

}
