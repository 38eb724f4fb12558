/*
 * Callback handed a ListIterator over ListItem entries to walk.
 */
package app.shortcuts;

import java.util.ListIterator;

public interface ListIteratorVisitor {

    public void visit(ListIterator<ListItem> listIterator);

}
