/*
 * Registers and removes SubscriptionListener instances; both operations require a non-null
 * listener.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import app.ad.task.SubscriptionListener;

public interface SubscriptionManager {
    void subscribe(@NonNull SubscriptionListener listener);
    void unsubscribe(@NonNull SubscriptionListener listener);
}
