/*
 * Single no-argument callback that implementers run when it is invoked.
 */
package app.listeners;

public interface AppReviewListener {

    void appReviewListener();

}
