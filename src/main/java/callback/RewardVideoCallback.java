/*
 * Reports a rewarded video's load, display with revenue, failures, click, hiding and reward grant.
 */
package callback;

public interface RewardVideoCallback {
    void onLoaded();

    void onLoadFailed(String code, String message);

    void onDisplayed(double revenue);

    void onDisplayFailed(String code, String message);

    void onClicked();

    void onHidden();

    void onRewarded();
}
