// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
// The tree in memory never refuses a read, so nothing here makes one.
package com.google.firebase.database;

public class DatabaseError {
	
	private final int code;
	private final String message;
	
	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}
	
	public int getCode() {
		return code;
	}
	
	public String getMessage() {
		return message;
	}
}
