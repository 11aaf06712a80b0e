/*
 * Keeps app-wide mutable state in one lazily created instance: a consecutive-game counter, plus
 * flags for requesting a review, for review mode and for campaign booths with points. Callers
 * reach it only through getInstance.
 */
package com.calvotor.segacatcher.global;

public class GlobalData {
    private static GlobalData inst;
    /**
     * Starts at 0 and changes only through countUp and reset.
     */
    private int g_gameNun = 0;
    boolean enableRequestReview = false;
    private boolean isReviewMode = false;
    private boolean isCampaignBoothWithPoint = false;

    public static GlobalData getInstance() {
        // Lazy initialization
        if (inst == null) {
            inst = new GlobalData();
        }
        return inst;
    }

    private GlobalData() {
    }

    public void countUpConsecutiveGamesNum() {
        g_gameNun++;
    }

    public void resetConsecutiveGamesNum() {
        // Reset sets the count to 1, not 0, so the game in progress counts as the first; countUp
        // then moves it to 2, 3 and so on.
        g_gameNun = 1;
    }

    public int getConsecutiveGamesNum() {
        return g_gameNun;
    }

    public boolean getIsCampaignBoothWithPoint() {
        return isCampaignBoothWithPoint;
    }

    public boolean isEnableRequestReview() {
        return this.enableRequestReview;
    }

    public boolean isReviewMode() {
        return this.isReviewMode;
    }

    public void setEnableRequestReview(boolean enableRequestReview) {
        this.enableRequestReview = enableRequestReview;
    }

    public void setIsCampaignBoothWithPoint(boolean isCampaignBoothWithPoint) {
        this.isCampaignBoothWithPoint = isCampaignBoothWithPoint;
    }

    public void setReviewMode(boolean isReviewMode) {
        this.isReviewMode = isReviewMode;
    }
}
