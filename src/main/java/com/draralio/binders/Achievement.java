/*
 * Holds one achievement's number, title and two texts, one for the unlocked state and one for the
 * locked state, plus a mutable unlocked flag that AchievementAdapter reads to choose which text
 * and background to show.
 */
package com.draralio.binders;

public class Achievement {
    private final int number;
    private final String title;
    private final String description;
    private final String lockedText;
    /**
     * The only mutable field; flipping it changes nothing on screen until the adapter rebinds that
     * position.
     */
    private boolean unlocked;

    public Achievement(int number, String title, String description, String lockedText, boolean unlocked) {
        this.number = number;
        this.title = title;
        this.description = description;
        this.lockedText = lockedText;
        this.unlocked = unlocked;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLockedText() {
        return lockedText;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
