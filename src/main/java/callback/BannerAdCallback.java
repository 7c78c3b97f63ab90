/*
 * Reports a banner ad's load, display with revenue, display failure, click and hiding.
 */
package callback;

public interface BannerAdCallback {
    void onLoaded();

    void onLoadFailed(String code, String message);

    void onDisplayed(double revenue);

    void onDisplayFailed(String code, String message);

    void onClicked();

    void onHidden();
}
