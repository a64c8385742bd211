// Stand-in for Firebase Realtime Database's type token: subclassed anonymously to name a generic
// type for DataSnapshot.getValue.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
