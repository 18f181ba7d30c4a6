/*
 * Stand-in for the Firebase SDK (a push service, not rebuilt here): initialising does nothing.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
