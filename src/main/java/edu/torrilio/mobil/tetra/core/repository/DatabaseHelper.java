/*
 * Owns the app's single on-device SQLite database through ORMLite. It creates every entity table
 * on first open, wipes and recreates them all when the schema version rises, can empty them all at
 * once, and hands out one cached DAO per entity. Callers get the shared instance from getHelper
 * and then ask it for DAOs; close shuts the connection and drops the cached DAOs, so later getters
 * fetch them again. The same 27 entity classes are listed in the DAO fields, the getters,
 * onCreate, onUpgrade, clearAllTables and close, and a new entity needs an entry in each of these.
 */
package edu.torrilio.mobil.tetra.core.repository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Announcement;
import edu.torrilio.mobil.tetra.core.model.AofTerm;
import edu.torrilio.mobil.tetra.core.model.Attendance;
import edu.torrilio.mobil.tetra.core.model.Button;
import edu.torrilio.mobil.tetra.core.model.CalendarObject;
import edu.torrilio.mobil.tetra.core.model.Course;
import edu.torrilio.mobil.tetra.core.model.DailyFoods;
import edu.torrilio.mobil.tetra.core.model.Exam;
import edu.torrilio.mobil.tetra.core.model.File;
import edu.torrilio.mobil.tetra.core.model.Grade;
import edu.torrilio.mobil.tetra.core.model.InnerMenuButton;
import edu.torrilio.mobil.tetra.core.model.Magazines;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Message;
import edu.torrilio.mobil.tetra.core.model.MessageDetail;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.core.model.News;
import edu.torrilio.mobil.tetra.core.model.Notification;
import edu.torrilio.mobil.tetra.core.model.PEQuestion;
import edu.torrilio.mobil.tetra.core.model.PracticeExam;
import edu.torrilio.mobil.tetra.core.model.RestaurantMenu;
import edu.torrilio.mobil.tetra.core.model.Schedule;
import edu.torrilio.mobil.tetra.core.model.ServiceCacheTime;
import edu.torrilio.mobil.tetra.core.model.Student;
import edu.torrilio.mobil.tetra.core.model.Term;
import edu.torrilio.mobil.tetra.core.model.UserRole;
import edu.torrilio.mobil.tetra.core.model.Year;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

 /*
 Bu sınıf OrmLiteSqliteOpenHelper sınıfından kalıtım almıştır ve veritabanını oluşturmak adına gerekli bilgileri içermektedir.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Lazily filled DAO cache with one field per entity: each starts null, is set by its getter on
     * first use and is reset to null by close.
     */
    private Dao<CalendarObject, Integer> calendarListObject = null;
    private Dao<DailyFoods, Integer> dailyFoodsObject = null;
    private Dao<RestaurantMenu, Integer> restaurantMenuObject = null;
    private Dao<News, Integer> newsObject = null;
    private Dao<Course, Integer> coursesObject = null;
    private Dao<Magazines, Integer> magazinesObject = null;
    private Dao<Grade, Integer> gradesObject = null;
    private Dao<Attendance, Integer> attendancesObject = null;
    private Dao<Schedule, Integer> scheduleObject = null;
    private Dao<Year, Integer> yearObject = null;
    private Dao<Term, Integer> termObject = null;
    private Dao<Exam, Integer> examsObject = null;
    private Dao<Student, Integer> studentObject = null;
    private Dao<AofTerm, Integer> aofTerms = null;
    private Dao<UserRole, Integer> userRoleObject = null;
    private Dao<Button, Integer> buttonObject = null;
    private Dao<Message, Integer> messageObject = null;
    private Dao<MessageDetail, Integer> messageDetailObject = null;
    private Dao<Announcement, Integer> announcementObject = null;
    private Dao<File, Integer> fileObject = null;
    private Dao<Notification, Integer> notificationObject = null;
    private Dao<InnerMenuButton, Integer> innerMenuButtonObject = null;
    private Dao<PracticeExam, Integer> practiceExamObject = null;
    private Dao<PEQuestion, Integer> peQuestionObject = null;
    private Dao<Module, Integer> moduleObject = null;
    private Dao<Material, Integer> materialObject = null;
    private Dao<ServiceCacheTime, Integer> cacheTimesObject = null;

    /**
     * File name of the SQLite database, which the open helper keeps in the app's private database
     * directory.
     */
    private static final String DATABASE_NAME = "anadolu_mobile.db";
    /**
     * The open helper compares this with the version stored in the file. A higher value here makes
     * onUpgrade run, which drops and recreates every table, so raising it discards all locally
     * stored rows.
     */
    private static final int DATABASE_VERSION = 22;

    /**
     * Counts getHelper calls across all threads; each call adds one, and close does not change it.
     */
    private static final AtomicInteger usageCounter = new AtomicInteger(0);
    /**
     * The shared instance, created by the first getHelper call and held in a static field that
     * close does not reset.
     */
    private static DatabaseHelper helper = null;

    /**
     * Private, so instances come only from getHelper.
     */
    private DatabaseHelper(Context context) {
        // Passes no cursor factory and the raw ormlite_config resource, which lets ORMLite read
        // table definitions from that file instead of scanning entity annotations at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Runs when the database file has no schema yet and creates one table per entity, 27 in all,
     * in this order.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, CalendarObject.class);
            TableUtils.createTable(connectionSource, RestaurantMenu.class);
            TableUtils.createTable(connectionSource, DailyFoods.class);
            TableUtils.createTable(connectionSource, News.class);
            TableUtils.createTable(connectionSource, Magazines.class);
            TableUtils.createTable(connectionSource, Course.class);
            TableUtils.createTable(connectionSource, Grade.class);
            TableUtils.createTable(connectionSource, Attendance.class);
            TableUtils.createTable(connectionSource, Schedule.class);
            TableUtils.createTable(connectionSource, Exam.class);
            TableUtils.createTable(connectionSource, Year.class);
            TableUtils.createTable(connectionSource, Term.class);
            TableUtils.createTable(connectionSource, Student.class);
            TableUtils.createTable(connectionSource, AofTerm.class);
            TableUtils.createTable(connectionSource, UserRole.class);
            TableUtils.createTable(connectionSource, Button.class);
            TableUtils.createTable(connectionSource, Message.class);
            TableUtils.createTable(connectionSource, Announcement.class);
            TableUtils.createTable(connectionSource, File.class);
            TableUtils.createTable(connectionSource, Notification.class);
            TableUtils.createTable(connectionSource, MessageDetail.class);
            TableUtils.createTable(connectionSource, InnerMenuButton.class);
            TableUtils.createTable(connectionSource, PracticeExam.class);
            TableUtils.createTable(connectionSource, PEQuestion.class);
            TableUtils.createTable(connectionSource, Module.class);
            TableUtils.createTable(connectionSource, Material.class);
            TableUtils.createTable(connectionSource, ServiceCacheTime.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so any failure is logged and rethrown unchecked;
            // the exception leaves onCreate and reaches whatever code opened the database.
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION. It ignores oldVersion and
     * newVersion and does no migration: a file at version 21 opened by this code at 22 has every
     * table dropped and rebuilt empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");
            // The true flag ignores errors, so a table missing from an older schema does not stop
            // the remaining drops.
            TableUtils.dropTable(connectionSource, CalendarObject.class, true);
            TableUtils.dropTable(connectionSource, DailyFoods.class, true);
            TableUtils.dropTable(connectionSource, RestaurantMenu.class, true);
            TableUtils.dropTable(connectionSource, News.class, true);
            TableUtils.dropTable(connectionSource, Magazines.class, true);
            TableUtils.dropTable(connectionSource, Course.class, true);
            TableUtils.dropTable(connectionSource, Grade.class, true);
            TableUtils.dropTable(connectionSource, Attendance.class, true);
            TableUtils.dropTable(connectionSource, Schedule.class, true);
            TableUtils.dropTable(connectionSource, Exam.class, true);
            TableUtils.dropTable(connectionSource, Year.class, true);
            TableUtils.dropTable(connectionSource, Term.class, true);
            TableUtils.dropTable(connectionSource, Student.class, true);
            TableUtils.dropTable(connectionSource, AofTerm.class, true);
            TableUtils.dropTable(connectionSource, UserRole.class, true);
            TableUtils.dropTable(connectionSource, Button.class, true);
            TableUtils.dropTable(connectionSource, Message.class, true);
            TableUtils.dropTable(connectionSource, Announcement.class, true);
            TableUtils.dropTable(connectionSource, File.class, true);
            TableUtils.dropTable(connectionSource, Notification.class, true);
            TableUtils.dropTable(connectionSource, MessageDetail.class, true);
            TableUtils.dropTable(connectionSource, InnerMenuButton.class, true);
            TableUtils.dropTable(connectionSource, PracticeExam.class, true);
            TableUtils.dropTable(connectionSource, PEQuestion.class, true);
            TableUtils.dropTable(connectionSource, Module.class, true);
            TableUtils.dropTable(connectionSource, Material.class, true);
            TableUtils.dropTable(connectionSource, ServiceCacheTime.class, true);
            // Rebuilds the full current schema through the same path a fresh install takes.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // A drop or recreate failure is logged and rethrown unchecked, so the upgrade fails
            // rather than leaving a partial schema silently in use.
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes every row in every entity table but keeps the tables and the stored schema version,
     * so the cached DAOs stay usable afterward.
     */
    public void clearAllTables() {
        try {
            // The same connection source the DAOs from getDao are built on.
            ConnectionSource cs = this.getConnectionSource();
            // Tables are cleared one by one with no enclosing transaction. If one clear fails, the
            // tables before it are already empty and the ones after it keep their rows.
            TableUtils.clearTable(cs, CalendarObject.class);
            TableUtils.clearTable(cs, DailyFoods.class);
            TableUtils.clearTable(cs, RestaurantMenu.class);
            TableUtils.clearTable(cs, News.class);
            TableUtils.clearTable(cs, Magazines.class);
            TableUtils.clearTable(cs, Course.class);
            TableUtils.clearTable(cs, Grade.class);
            TableUtils.clearTable(cs, Attendance.class);
            TableUtils.clearTable(cs, Schedule.class);
            TableUtils.clearTable(cs, Exam.class);
            TableUtils.clearTable(cs, Year.class);
            TableUtils.clearTable(cs, Term.class);
            TableUtils.clearTable(cs, Student.class);
            TableUtils.clearTable(cs, AofTerm.class);
            TableUtils.clearTable(cs, UserRole.class);
            TableUtils.clearTable(cs, Button.class);
            TableUtils.clearTable(cs, Message.class);
            TableUtils.clearTable(cs, Announcement.class);
            TableUtils.clearTable(cs, File.class);
            TableUtils.clearTable(cs, Notification.class);
            TableUtils.clearTable(cs, MessageDetail.class);
            TableUtils.clearTable(cs, InnerMenuButton.class);
            TableUtils.clearTable(cs, PracticeExam.class);
            TableUtils.clearTable(cs, PEQuestion.class);
            TableUtils.clearTable(cs, Module.class);
            TableUtils.clearTable(cs, Material.class);
            TableUtils.clearTable(cs, ServiceCacheTime.class);
        } catch (SQLException e) {
            // Rethrown unchecked, so callers do not have to declare SQLException.
            Log.e(DatabaseHelper.class.getName(), "Can't clear database", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Every DAO getter follows this pattern: the first call asks ORMLite for the DAO and stores
     * it, and later calls return the stored one until close clears it. If getDao throws, the field
     * stays null and the next call tries again.
     */
    public Dao<CalendarObject, Integer> getCalendarListObjectDao() throws SQLException {
        if (calendarListObject == null)
            calendarListObject = getDao(CalendarObject.class);
        return calendarListObject;
    }

    public Dao<DailyFoods, Integer> getDailyFoodsObjectDao() throws SQLException {
        if (dailyFoodsObject == null)
            dailyFoodsObject = getDao(DailyFoods.class);
        return dailyFoodsObject;
    }

    public Dao<RestaurantMenu, Integer> getRestaurantMenuObjectDao() throws SQLException {
        if (restaurantMenuObject == null)
            restaurantMenuObject = getDao(RestaurantMenu.class);
        return restaurantMenuObject;
    }

    public Dao<News, Integer> getNewsObjectDao() throws SQLException {
        if (newsObject == null)
            newsObject = getDao(News.class);
        return newsObject;
    }

    public Dao<Magazines, Integer> getMagazinesObjectDao() throws SQLException {
        if (magazinesObject == null)
            magazinesObject = getDao(Magazines.class);
        return magazinesObject;
    }

    public Dao<Course, Integer> getCourseObjectDao() throws SQLException {
        if (coursesObject == null)
            coursesObject = getDao(Course.class);
        return coursesObject;
    }

    public Dao<Grade, Integer> getGradeObjectDao() throws SQLException {
        if (gradesObject == null)
            gradesObject = getDao(Grade.class);
        return gradesObject;
    }

    public Dao<Attendance, Integer> getAttendanceObjectDao() throws SQLException {
        if (attendancesObject == null)
            attendancesObject = getDao(Attendance.class);
        return attendancesObject;
    }

    public Dao<Schedule, Integer> getScheduleObjectDao() throws SQLException {
        if (scheduleObject == null)
            scheduleObject = getDao(Schedule.class);
        return scheduleObject;
    }

    public Dao<Exam, Integer> getExamsObjectDao() throws SQLException {
        if (examsObject == null)
            examsObject = getDao(Exam.class);
        return examsObject;
    }

    /**
     * Year rows read through this DAO come with their eager termList already filled from the Term
     * table.
     */
    public Dao<Year, Integer> getYearObjectDao() throws SQLException {
        if (yearObject == null)
            yearObject = getDao(Year.class);
        return yearObject;
    }

    public Dao<Term, Integer> getTermObjectDao() throws SQLException {
        if (termObject == null)
            termObject = getDao(Term.class);
        return termObject;
    }

    public Dao<Student, Integer> getStudentObjectDao() throws SQLException {
        if (studentObject == null)
            studentObject = getDao(Student.class);
        return studentObject;
    }

    /**
     * Same lazy pattern; its cache field is aofTerms, which close clears like the others.
     */
    public Dao<AofTerm, Integer> getAofTermObjectDao() throws SQLException {
        if (aofTerms == null)
            aofTerms = getDao(AofTerm.class);
        return aofTerms;
    }

    public Dao<UserRole, Integer> getUserRoleObjectDao() throws SQLException {
        if (userRoleObject == null)
            userRoleObject = getDao(UserRole.class);
        return userRoleObject;
    }

    public Dao<Button, Integer> getButtonObjectDao() throws SQLException {
        if (buttonObject == null)
            buttonObject = getDao(Button.class);
        return buttonObject;
    }

    public Dao<InnerMenuButton, Integer> getInnerMenuButtonObjectDao() throws SQLException {
        if (innerMenuButtonObject == null)
            innerMenuButtonObject = getDao(InnerMenuButton.class);
        return innerMenuButtonObject;
    }

    public Dao<Message, Integer> getMessageObjectDao() throws SQLException {
        if (messageObject == null)
            messageObject = getDao(Message.class);
        return messageObject;
    }

    public Dao<MessageDetail, Integer> getMessageDetailObjectDao() throws SQLException {
        if (messageDetailObject == null)
            messageDetailObject = getDao(MessageDetail.class);
        return messageDetailObject;
    }

    public Dao<Announcement, Integer> getAnnouncementObjectDao() throws SQLException {
        if (announcementObject == null)
            announcementObject = getDao(Announcement.class);
        return announcementObject;
    }

    /**
     * File here is the imported model class, not java.io.File; the getter uses the same lazy
     * pattern despite the shorter name.
     */
    public Dao<File, Integer> getFileObject() throws SQLException {
        if (fileObject == null)
            fileObject = getDao(File.class);
        return fileObject;
    }

    /**
     * Caches the PracticeExam DAO.
     */
    public Dao<PracticeExam, Integer> getPExamDao() throws SQLException {
        if (practiceExamObject == null)
            practiceExamObject = getDao(PracticeExam.class);
        return practiceExamObject;
    }

    /**
     * Caches the PEQuestion DAO.
     */
    public Dao<PEQuestion, Integer> getQuestionDao() throws SQLException {
        if (peQuestionObject == null)
            peQuestionObject = getDao(PEQuestion.class);
        return peQuestionObject;
    }

    public Dao<Module, Integer> getModuleObjectDao() throws SQLException {
        if (moduleObject == null)
            moduleObject = getDao(Module.class);
        return moduleObject;
    }

    public Dao<Material, Integer> getMaterialObjectDao() throws SQLException {
        if (materialObject == null) {
            materialObject = getDao(Material.class);
        }
        return materialObject;
    }

    /**
     * Notification DAO, named like getFileObject without the Dao suffix.
     */
    public Dao<Notification, Integer> getNotificationObject() throws SQLException {
        if (notificationObject == null)
            notificationObject = getDao(Notification.class);
        return notificationObject;
    }

    /**
     * Tek helper örneğini döndürür, yoksa oluşturur ve kullanım sayacını artırır.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {

        // Only the first call's context builds the helper, and contexts passed later are ignored.
        // Because the method is static and synchronized, two threads cannot both see null here and
        // create two helpers.
        if (helper == null)
            helper = new DatabaseHelper(context);
        // Incremented on every call, including the one that created the helper; three calls leave
        // the counter at 3.
        usageCounter.incrementAndGet();

        return helper;
    }

    /**
     * DAO for ServiceCacheTime rows. This getter sits apart from the others but uses the same lazy
     * pattern.
     */
    public Dao<ServiceCacheTime, Integer> getCacheTimeObjectDao() throws SQLException {
        if (cacheTimesObject == null)
            cacheTimesObject = getDao(ServiceCacheTime.class);
        return cacheTimesObject;
    }


    /**
     * close the connection and dao's
     */
    @Override
    public void close() {
        // The cached DAOs were built on the connection closed here, so all of them are dropped
        // below, and the getters fetch fresh ones on next use.
        super.close();

        calendarListObject = null;
        dailyFoodsObject = null;
        restaurantMenuObject = null;
        newsObject = null;
        magazinesObject = null;
        coursesObject = null;
        attendancesObject = null;
        gradesObject = null;
        scheduleObject = null;
        examsObject = null;
        yearObject = null;
        termObject = null;
        studentObject = null;
        aofTerms = null;
        userRoleObject = null;
        buttonObject = null;
        messageObject = null;
        announcementObject = null;
        fileObject = null;
        notificationObject = null;
        messageDetailObject = null;
        innerMenuButtonObject = null;
        practiceExamObject = null;
        peQuestionObject = null;
        moduleObject = null;
        materialObject = null;
        // Only instance fields are reset; the static helper and usageCounter keep their values, so
        // getHelper goes on returning this same instance.
        cacheTimesObject = null;
    }
}
