package com.google.android.gms.tasks;

/** Stand-in for Play services' task failure listener (no Play services here). */
public interface OnFailureListener {
    void onFailure(Exception e);
}
