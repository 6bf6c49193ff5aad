// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
// The tree in memory never refuses a read, so nothing here makes an error.
package com.google.firebase.database;

public abstract class DatabaseError {
	
	public abstract int getCode();
	
	public abstract String getMessage();
}
