package edu.torrilio.mobil.tetra.core.model;

/**
 * A new support question as the form fills it; AOSDestekController.save sends these four values
 * to aosdestek/soru-kaydet.
 */
public class AOSDestekQuestion {
    /**
     * Title and description stay null until the form sets them.
     */
    private String title;
    private String description;
    /**
     * Id of the chosen sub-category.
     */
    private int category;
    /**
     * Whether the user ticked the consent box.
     */
    private boolean acceptation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Zero until setCategory is called, as int fields start at zero.
     */
    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * False until the form ticks it.
     */
    public boolean isAcceptation() {
        return acceptation;
    }

    public void setAcceptation(boolean acceptation) {
        this.acceptation = acceptation;
    }
}
