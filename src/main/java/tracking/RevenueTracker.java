/*
 * Adds each reported dollar amount to one in-memory total held by a lazily created instance, then
 * logs the amount with the new total.
 */
package tracking;

import util.Logger;

/**
 * The running total of purchase revenue, in dollars.
 */
public class RevenueTracker {
    private static volatile RevenueTracker instance;
    private double totalRevenue = 0;

    public static RevenueTracker getInstance() {
        if (instance == null) {
            synchronized (RevenueTracker.class) {
                if (instance == null) {
                    instance = new RevenueTracker();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized keeps concurrent additions from being lost; adding 0.99 and then 4.99 gives a
     * total near 5.98, since double sums round.
     */
    public synchronized void trackRevenue(double dollars) {
        totalRevenue += dollars;
        Logger.info("trackRevenue: " + dollars + " ,total: " + totalRevenue);
    }
}
