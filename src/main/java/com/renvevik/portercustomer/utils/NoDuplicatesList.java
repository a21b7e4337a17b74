/*
 * A LinkedList that refuses elements already present, compared with equals through contains, so
 * each add scans the list. addAll first collapses the input through a LinkedHashSet, keeping first
 * occurrences in order, then drops those already held: adding [b, c, c, d] to [a, b] gives [a, b,
 * c, d].
 */
package com.renvevik.portercustomer.utils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class NoDuplicatesList<E> extends LinkedList<E>  {

    public NoDuplicatesList() {
    }


    @Override
    public boolean add(E obj) {
        // Returns false without adding when obj, including null, is already present.
        if (contains(obj)) return false;
        else return super.add(obj);
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        Collection<E> uniques = new LinkedList<E>(new LinkedHashSet<E>(collection));
        uniques.removeAll(this);
        return super.addAll(uniques);
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        Collection<E> uniques = new LinkedList<E>(new LinkedHashSet<E>(collection));
        uniques.removeAll(this);
        return super.addAll(index, uniques);
    }

    @Override
    public void add(int index, E element) {
        if (contains(element)) return;
        else super.add(index, element);
    }
}
