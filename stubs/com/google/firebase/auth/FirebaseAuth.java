// Stand-in for Firebase Authentication, which no registry serves here. Signing in is not
// rebuilt: one user is signed in, whose uid and email come from the system properties
// firebase.auth.uid and firebase.auth.email. It checks no password and grants nothing.
package com.google.firebase.auth;

public class FirebaseAuth {
	
	private static final FirebaseAuth instance = new FirebaseAuth();
	
	public static FirebaseAuth getInstance() {
		return instance;
	}
	
	public FirebaseUser getCurrentUser() {
		return new FirebaseUser(System.getProperty("firebase.auth.uid", "local-user"), System.getProperty("firebase.auth.email", "user@localhost"));
	}
}
