// Stand-in for Firebase Cloud Messaging, which needs Google services that can't be had here:
// it holds only the static String n that the app reads.
package com.google.firebase.messaging

class FirebaseMessaging {
    companion object {
        @JvmField
        val n: String = "FirebaseMessaging"
    }
}
