// Stand-in for Firebase Authentication, which no registry serves here. The app only names this
// type in its listeners.
package com.google.firebase.auth;

public interface AuthResult {
}
