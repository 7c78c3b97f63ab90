/*
 * Keeps one process-wide running sum of rewarded-ad revenue. getInstance builds the single
 * instance lazily, and every add or read takes the instance lock. The sum is never reset.
 */
package tracking;

import util.Logger;

/**
 * The running total of rewarded-ad revenue.
 */
public class RewardTracker {
    /**
     * Volatile so the unlocked first check sees a fully built instance.
     */
    private static volatile RewardTracker instance;
    private double totalRevenue = 0;

    public static RewardTracker getInstance() {
        if (instance == null) {
            synchronized (RewardTracker.class) {
                if (instance == null) {
                    instance = new RewardTracker();
                }
            }
        }
        return instance;
    }

    public synchronized void onUserRewarded(double revenue) {
        totalRevenue += revenue;
        Logger.info("onUserRewarded: " + revenue + " ,total: " + totalRevenue);
    }

    public synchronized double getTotalRevenue() {
        return totalRevenue;
    }
}
