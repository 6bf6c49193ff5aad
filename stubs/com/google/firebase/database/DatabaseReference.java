// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
package com.google.firebase.database;

import java.util.Map;

public class DatabaseReference extends Query {
	
	DatabaseReference(FirebaseDatabase db, String path) {
		super(db, path, null, 0);
	}
	
	public DatabaseReference child(String path) {
		return new DatabaseReference(db, this.path + "/" + path);
	}
	
	// Merges the given keys into the node at this path, making the node where it is missing.
	public void updateChildren(Map<String, Object> update) {
		db.update(path, update);
	}
}
