/*
 * One quote category. Its names, color and premium flag live in memory. Its reading position
 * (level) is kept in Prefs under the name plus "_level", so progress survives restarts and is
 * shared by every Category with the same name.
 */
package app.quotes;

import common.Prefs;

public class Category {

    private String displayName;  //  显示名称
    private String name;

    private boolean premium = false;
    int color;

    Category(String categoryName, String displayName, int color) {
        this.name = categoryName;
        this.displayName = displayName;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        // Defaults to 0, the index of the first quote.
        return Prefs.getInstance().getInt(getName() + "_level", 0);
    }

    public boolean isPremium() {
        return premium;
    }

    public void setLevel(int level) {
        Prefs.getInstance().putInt(getName() + "_level", level);
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }
}
