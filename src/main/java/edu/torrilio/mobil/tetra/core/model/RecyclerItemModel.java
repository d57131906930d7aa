/*
 * Describes what one list row shows: a main text plus optional right texts, an image, a progress
 * bar, a date and a background colour. These are set through chained setters that each return
 * this. Most optional setters also raise an availability flag that a view binder can test before
 * showing that part. Only setImageRightResource(boolean) can lower a flag again. The constructor
 * sets height and weight to full, and the right text colour falls back to a translucent black when
 * none is set.
 */
package edu.torrilio.mobil.tetra.core.model;

import android.graphics.Color;

public class RecyclerItemModel {

    /**
     * Codes for weightMainText. The class only stores them, and WEIGHT_FULL is the default.
     */
    public final static int WEIGHT_AUTO = 0;
    public final static int WEIGHT_FULL = 1;
    public final static int WEIGHT_3_QUARTER = 2;
    public final static int WEIGHT_HALF = 3;
    public final static int WEIGHT_QUARTER = 4;

    /**
     * Codes for height; HEIGHT_FULL is the default.
     */
    public final static int HEIGHT_AUTO = 0;
    public final static int HEIGHT_FULL = 1;
    public final static int HEIGHT_HALF = 2;

    private enum Style { LIGHT, REGULAR, BOLD}

    //mandatory fields
    public String textMain;
    public int height;
    public int weightMainText;

    //optional fields
    public boolean isImageRightAvailable = false;
    public int imageRightResource;
    public int imageRightResourceDone;
    public boolean showDoneImage;
    public String textMainBottom;
    public boolean isTextMainBottomAvailable=false;

    public String id;
    public String textSize;
    public String textRightTop;
    public boolean isTextRightTopAvailable = false;

    public String textRightBottom;
    public boolean isTextRightBottomAvailable = false;

    /**
     * -1 means no colour has been chosen. An opaque white passed as an int also equals -1
     * (0xFFFFFFFF), so it is read back as the default.
     */
    public int rigthTextColor = -1;
    public boolean isProgressBarAvailable;
    /**
     * getRightTextSize returns this default until setRightTopTextSize changes it.
     */
    private int rightTextSize = 104;
    public int progress;
    private Style rightTextStyle = Style.REGULAR;
    public int backgroundColorResource;
    public boolean isBackgroundColorSpecified;
    public boolean isCalendarAvailable;
    public String date;

    /**
     * textMain may be null; every optional flag starts false.
     */
    public RecyclerItemModel(String textMain) {
        this.textMain = textMain;

        this.height = HEIGHT_FULL;
        this.weightMainText = WEIGHT_FULL;
    }

    public static RecyclerItemModel createRecyclerItem(String textMain){
        return new RecyclerItemModel(textMain);
    }

    public String getId() {
        return id;
    }

    public RecyclerItemModel setId(String id) {
        this.id = id;
        return this;
    }

    public String getTextMain() {
        return textMain;
    }

    public String getTextSize() {
        return textSize;
    }

    public RecyclerItemModel setTextSize(String textSize) {
        this.textSize = textSize;
        return this;
    }

    public RecyclerItemModel setTextMain(String textMain) {
        this.textMain = textMain;
        return this;
    }

    public String getTextRightTop() {
        return textRightTop;
    }

    /**
     * Null or empty input is ignored, keeping the earlier text and flag: setTextRightTop("5")
     * followed by setTextRightTop("") still leaves "5".
     */
    public RecyclerItemModel setTextRightTop(String textRightTop) {
        if(textRightTop != null && !textRightTop.equals("")){
            isTextRightTopAvailable = true;
            this.textRightTop = textRightTop;
        }
        return this;
    }

    public String getTextRightBottom() {
        return textRightBottom;
    }

    /**
     * Follows the same null-or-empty rule as setTextRightTop.
     */
    public RecyclerItemModel setTextRightBottom(String textRightBottom) {
        if(textRightBottom != null && !textRightBottom.equals("")){
            isTextRightBottomAvailable = true;
            this.textRightBottom = textRightBottom;
        }

        return this;
    }

    public RecyclerItemModel setRightTopTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        return this;
    }
    public int getRightTextSize() {
        return rightTextSize;
    }

    public RecyclerItemModel setRightTextStyle(Style rightTextStyle) {
        this.rightTextStyle = rightTextStyle;
        return this;
    }
    public Style getRightTextStyle() {
        return rightTextStyle;
    }

    public RecyclerItemModel setRightTextColor(int rigthTextColor) {
        this.rigthTextColor = rigthTextColor;
        return this;
    }

    public int getRightTextColor() {
        // "#77000000" is black with alpha 0x77, about 47% opaque.
        if(rigthTextColor == -1){
            return Color.parseColor("#77000000");
        }else{
            return rigthTextColor;
        }
    }

    public String getTextMainBottom() {
        return textMainBottom;
    }

    /**
     * Unlike the right texts, this stores null or empty input too. The flag is raised only for
     * non-empty text and is never lowered, so setting "x" and then "" leaves the flag true with
     * empty text.
     */
    public RecyclerItemModel setTextMainBottom(String textMainBottom) {
        if(textMainBottom!=null && !textMainBottom.isEmpty()){
            isTextMainBottomAvailable=true;
        }
        this.textMainBottom = textMainBottom;
        return this;
    }

    public int getImageRightResource() {
        return imageRightResource;
    }

    /**
     * Sets the resource and raises the flag. The boolean overload below sets only the flag, so it
     * can hide the image without clearing the resource.
     */
    public RecyclerItemModel setImageRightResource(int imageRightResource) {
        this.isImageRightAvailable=true;
        this.imageRightResource = imageRightResource;
        return this;
    }
    public RecyclerItemModel setImageRightResource(boolean isImageRightAvailable) {
        this.isImageRightAvailable = isImageRightAvailable;
        return this;
    }

    public String getDate() {
        return date;
    }

    /**
     * Raises isCalendarAvailable even for a null date.
     */
    public RecyclerItemModel setDate(String date) {
        this.isCalendarAvailable=true;
        this.date = date;
        return this;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Raises isProgressBarAvailable for any value; the value's range is not checked.
     */
    public RecyclerItemModel setProgress(int progress) {
        this.isProgressBarAvailable = true;
        this.progress = progress;
        return this;
    }

    public int getBackgroundColorResource() {
        return backgroundColorResource;
    }

    /**
     * Sets isBackgroundColorSpecified so a binder can tell a chosen resource from the default 0.
     */
    public RecyclerItemModel setBackgroundColorResource(int backgroundColorResource) {
        this.isBackgroundColorSpecified=true;
        this.backgroundColorResource = backgroundColorResource;
        return this;
    }

    public int getImageRightResourceDone() {
        return imageRightResourceDone;
    }

    /**
     * Does not raise showDoneImage; that flag is set separately.
     */
    public RecyclerItemModel setImageRightResourceDone(int imageRightResourceDone) {
        this.imageRightResourceDone = imageRightResourceDone;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public RecyclerItemModel setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getWeightMainText() {
        return weightMainText;
    }

    public RecyclerItemModel setWeightMainText(int weightMainText) {
        this.weightMainText = weightMainText;
        return this;
    }

    public boolean shouldShowDoneImage() {
        return showDoneImage;
    }

    public RecyclerItemModel setShowDoneImage(boolean showDoneImage) {
        this.showDoneImage = showDoneImage;
        return this;
    }

    public boolean isImageRightAvailable() {
        return isImageRightAvailable;
    }

    public boolean isTextRightTopAvailable(){
        return isTextRightTopAvailable;
    }

    public boolean isTextRightBottomAvailable() {
        return isTextRightBottomAvailable;
    }

    public boolean isTextMainBottomAvailable() {
        return isTextMainBottomAvailable;
    }

    public boolean isProgressBarAvailable() {
        return isProgressBarAvailable;
    }

    public boolean isBackgroundColorSpecified() {
        return isBackgroundColorSpecified;
    }

    public boolean isCalendarAvailable() {
        return isCalendarAvailable;
    }

    /**
     * Returns textMain, which may be null.
     */
    @Override
    public String toString() {
        return textMain;
    }
}
