/*
 * Stores one dish of a restaurant menu as a row in the dailyfoods table, with its description,
 * calorie and price kept as text. Each row points to its RestaurantMenu. That column is non-null,
 * so setRestaurantMenu must be called before insert, and deleting the menu row deletes its dishes.
 */
package edu.torrilio.mobil.tetra.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "dailyfoods")
public class DailyFoods implements Serializable {
    public static final String RESTAURANTMENU = "restaurantmenu";

    @DatabaseField
    private String description;
    @DatabaseField
    private String calory;
    @DatabaseField
    private String price;
    @DatabaseField(generatedId = true)
    int id;
    /**
     * foreignAutoRefresh loads the whole menu when a dish is read.
     */
    @DatabaseField(canBeNull = false, foreign = true, foreignAutoRefresh = true, columnName = RESTAURANTMENU, columnDefinition = "integer references restaurantmenu(id) on delete cascade")
    private RestaurantMenu restaurantMenu;


    public String getDescription() {
        return description;
    }

    public String getCalory() {
        return calory;
    }

    public String getPrice() {
        return price;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setCalory(String calory){
        this.calory = calory;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public void setRestaurantMenu(RestaurantMenu restaurantMenu){
        this.restaurantMenu = restaurantMenu;
    }
}
