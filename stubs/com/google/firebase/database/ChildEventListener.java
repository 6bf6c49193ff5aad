// Stand-in for the Firebase Realtime Database client, which no registry serves here: one tree
// in memory for the process, with only the members that the app calls.
package com.google.firebase.database;

public interface ChildEventListener {
	
	void onChildAdded(DataSnapshot snapshot, String previousChildName);
	
	void onChildChanged(DataSnapshot snapshot, String previousChildName);
	
	void onChildMoved(DataSnapshot snapshot, String previousChildName);
	
	void onChildRemoved(DataSnapshot snapshot);
	
	void onCancelled(DatabaseError error);
}
