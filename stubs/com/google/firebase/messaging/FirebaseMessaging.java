/*
 * Stand-in for Firebase Cloud Messaging (a push service, not rebuilt here): subscribing to a topic
 * does nothing, and no message ever arrives.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
