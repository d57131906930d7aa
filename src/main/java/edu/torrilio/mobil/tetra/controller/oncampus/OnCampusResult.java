/*
 * Holds the outcome of an on-campus controller call: a status code handed to the parent result, a
 * result kind, and whichever lists or single objects the call filled in. Setters without a
 * modifier can only be reached from this package, while getters are public. The lists start empty
 * rather than null, so reading one whose setter never ran gives an empty list.
 */
package edu.torrilio.mobil.tetra.controller.oncampus;

import edu.torrilio.mobil.tetra.controller.ControllerResult;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.core.model.MessageDetail;
import edu.torrilio.mobil.tetra.core.model.MessageReceiversModel;
import edu.torrilio.mobil.tetra.core.model.Schedule;
import edu.torrilio.mobil.tetra.core.model.Year;

import java.util.ArrayList;

public class OnCampusResult extends ControllerResult {
    /**
     * Public and not set by the constructor, so it stays null until something assigns it.
     */
    public OncampusResultType resultType;
    private ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
    private ArrayList<Course> courseListArray = new ArrayList<>();
    /**
     * Not initialised here, so getCourse returns null until setCourse runs.
     */
    private Course attendanceCourse;
    private ArrayList<Message> messageListArray = new ArrayList<>();
    private ArrayList<MessageDetail> messageDetailArrayList = new ArrayList<>();
    private ArrayList<String> messageTypeArrayList = new ArrayList<>();
    /**
     * Unlike the list fields this starts as null, so readers must check it before use.
     */
    private MessageReceiversModel messageReceiversModel;
    private ArrayList<Year> termList = new ArrayList<>();

    /**
     * Package-private, so instances can only be created inside this package.
     */
    OnCampusResult(int statusCode) {
        super(statusCode);
    }

    public ArrayList<Year> getTermList() {
        return termList;
    }

    /**
     * This and the other setters store the given list itself without copying it, so later changes
     * to that list show through the getter, and passing null makes the getter return null.
     */
    void setTermList(ArrayList<Year> termList) {
        this.termList = termList;
    }

    public ArrayList<Course> getCourseListArray() {
        return courseListArray;
    }

    void setCourseListArray(ArrayList<Course> courseListArray) {
        this.courseListArray = courseListArray;
    }

    public ArrayList<Schedule> getScheduleList() {
        return scheduleList;
    }

    void setScheduleList(ArrayList<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    public Course getCourse() {
        return attendanceCourse;
    }

    public void setCourse(Course attendanceCourse) {
        this.attendanceCourse = attendanceCourse;
    }

    public ArrayList<Message> getMessageListArray() {
        return messageListArray;
    }

    void setMessageListArray(ArrayList<Message> messageListArray) {
        this.messageListArray = messageListArray;
    }

    public ArrayList<MessageDetail> getMessageDetailArrayList() {
        return messageDetailArrayList;
    }

    void setMessageDetailArrayList(ArrayList<MessageDetail> messageDetailArrayList) {
        this.messageDetailArrayList = messageDetailArrayList;
    }

    public ArrayList<String> getMessageTypeArrayList() {
        return messageTypeArrayList;
    }

    public void setMessageTypeArrayList(ArrayList<String> messageTypeArrayList) {
        this.messageTypeArrayList = messageTypeArrayList;
    }


    public MessageReceiversModel getMessageReceiversModel() {
        return messageReceiversModel;
    }

    public void setMessageReceiversModel(MessageReceiversModel messageReceiversModel) {
        this.messageReceiversModel = messageReceiversModel;
    }
}
