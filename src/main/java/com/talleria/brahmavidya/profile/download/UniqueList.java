package com.talleria.brahmavidya.profile.download;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * blocks duplicate entries from getting in to the list. It compares using equals so the model
 * must override it.
 */
public class UniqueList<T> extends ArrayList<T> {

  public UniqueList() {
    super();
  }

  @Override
  public boolean add(T object) {
    if (contains(object)) return false;
    return super.add(object);
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    // Removes duplicates inside c, keeping order, and skips items already in the list.
    // Example: [A] plus [A,B,B] gives [A,B].
    LinkedHashSet<T> set = new LinkedHashSet<>(c);
    set.removeAll(this);
    return super.addAll(set);
  }

  @Override
  public void add(int index, T element) {
    if (contains(element)) return;
    super.add(index, element);
  }

  @Override
  public boolean addAll(int index, Collection<? extends T> c) {
    LinkedHashSet<T> set = new LinkedHashSet<>(c);
    set.removeAll(this);
    return super.addAll(index, set);
  }
}
