/*
 * Abstract fragment base holding an ordered, duplicate-free set of listeners for selections of
 * type S.
 */
package app.shortcuts;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class SelectionFragment<S> extends Fragment {

    public final LinkedHashSet<SelectionListener<S>> listeners = new LinkedHashSet<>();

    public boolean addListener(final SelectionListener<S> listener) {
        return listeners.add(listener);
    }

}
