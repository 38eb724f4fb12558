package app.shortcuts;

import androidx.lifecycle.Observer;

/** An observer of a LiveData value of any type. */
public interface ChangeListener extends Observer<Object> {
}
