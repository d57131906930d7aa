/*
 * Holds one practice exam question as a row of the pequestion table, mapped by ORMLite
 * annotations. Each row points to its PracticeExam through the examid column, and deleting that
 * exam row deletes its questions by cascade. The five option getters and getQuestionText return
 * cleaned text. getOptionTextList gathers the cleaned options, in a-to-e order, into a list it
 * reuses. The user's answer and whether the answer was viewed are stored alongside.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = "pequestion")
public class PEQuestion implements Serializable {
    /**
     * The database generates this key on insert; questionId below is a separate, indexed value
     * given through the constructor.
     */
    @DatabaseField(columnName = QID,generatedId = true)
    private int id;

    @DatabaseField(columnName = QUESTIONID,index = true)
    private int questionId;

    @DatabaseField
    private int orderNumber;

    @DatabaseField
    private String questionText;

    @DatabaseField
    private String aOption;

    @DatabaseField
    private String bOption;

    @DatabaseField
    private String cOption;

    @DatabaseField
    private String dOption;

    @DatabaseField
    private String eOption;

    @DatabaseField
    private String correctAnswer;

    /**
     * Must be set before the question is stored, since the column cannot be null.
     * foreignAutoRefresh loads the whole exam whenever a question is read, and the column
     * definition makes the database remove the question when its practiceexam row is deleted.
     */
    @DatabaseField(foreign = true, columnName = EXAMID, foreignAutoRefresh = true,columnDefinition="integer references practiceexam(id) on delete cascade",canBeNull = false)
    private PracticeExam practiceExam;

    /**
     * When the field is null on insert, the column takes the string "-1".
     */
    @DatabaseField(columnName = USERANSWER,defaultValue = "-1")
    private String userAnswer;

    @DatabaseField
    private String pageNumber;

    @DatabaseField
    private String createDate;

    /**
     * Not persisted; only getOptionTextList fills it.
     */
    private ArrayList<String> optionTextList = new ArrayList<String>();

    @DatabaseField
    private String answerExplanation;

    @DatabaseField
    private String bookTitle;

    @DatabaseField
    private String yilDonem;

    /**
     * Stored as a boolean; a new question starts false until setAnswerViewed(true) is called and
     * saved.
     */
    @DatabaseField(columnName = ANSWERVIEWED)
    private boolean answerViewed;


    public static final String EXAMID = "examid";
    public static final String QID = "qId";
    public static final String USERANSWER = "userAnswer";
    public static final String ANSWERVIEWED = "answerViewed";
    private static final String QUESTIONID = "questionId";
    private static final String OPTIONS = "options";


    public PEQuestion() {

    }

    /**
     * Clears and refills the same list on every call, so a list returned earlier changes too. Each
     * option goes through its cleaning getter, which throws a NullPointerException if that option
     * was never set.
     */
    public ArrayList<String> getOptionTextList() {
        optionTextList.clear();
        optionTextList.add(getaOption());
        optionTextList.add(getbOption());
        optionTextList.add(getcOption());
        optionTextList.add(getdOption());
        optionTextList.add(geteOption());
        return optionTextList;
    }

    public PEQuestion(int questionId) {
        this.questionId = questionId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getQuestionText() {
        // Trims first, then strips newlines and <br> or <br/> tags, so inner line breaks vanish
        // without a space: " Line one\n<br>two " becomes "Line onetwo". Throws a
        // NullPointerException when the text is null; the option getters clean the same way.
        return questionText.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getaOption() {
        return aOption.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void setaOption(String aOption) {
        this.aOption = aOption;
    }

    public String getbOption() {
        return bOption.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void setbOption(String bOption) {
        this.bOption = bOption;
    }

    public String getcOption() {
        return cOption.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void setcOption(String cOption) {
        this.cOption = cOption;
    }

    public String getdOption() {
        return dOption.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void setdOption(String dOption) {
        this.dOption = dOption;
    }

    public String geteOption() {
        return eOption.trim().replaceAll("\n", "").replaceAll("<br>","").replaceAll("<br/>","");
    }

    public void seteOption(String eOption) {
        this.eOption = eOption;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }


    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public PracticeExam getPracticeExam() {
        return practiceExam;
    }

    public void setPracticeExam(PracticeExam practiceExam) {
        this.practiceExam = practiceExam;
    }
    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getAnswerExplanation() {
        // Unlike the option getters, returns null for a missing explanation, and removes newlines
        // before trimming.
        return this.answerExplanation == null ? null : this.answerExplanation.replaceAll("\n","").trim();
    }

    public void setAnswerExplanation(String answerExplanation) {
        this.answerExplanation = answerExplanation;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setAnswerViewed(boolean answerViewed) {
        this.answerViewed = answerViewed;
    }

    public boolean getAnswerViewed() {
        return answerViewed;
    }

    public void setYilDonem(String yilDonem){
        this.yilDonem = yilDonem;
    }

    public String getYilDonem() {
        return yilDonem;
    }
}
