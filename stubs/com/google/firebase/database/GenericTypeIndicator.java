// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
