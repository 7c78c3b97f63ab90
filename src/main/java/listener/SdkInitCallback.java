/*
 * Reports whether SDK initialization succeeded as a single boolean.
 */
package listener;

public interface SdkInitCallback {
    void onResult(boolean success);
}
