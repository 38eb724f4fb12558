package com.google.android.gms.tasks;

/** Stand-in for Play services' task success listener (no Play services here). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
