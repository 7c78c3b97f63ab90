package model;

/**
 * A verified purchase: the product, the server's order id, the amount paid and the test flag.
 */
public class PurchaseResult {
    private final String productId;
    private final String orderId;
    private final double payAmount;
    private final boolean isTest;

    public PurchaseResult(String productId, String orderId, double payAmount, boolean isTest) {
        this.productId = productId;
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.isTest = isTest;
    }

    public String getProductId() {
        return productId;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public boolean isTest() {
        return isTest;
    }
}
