package com.talleria.brahmavidya.support.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tabs in the order they were opened. A tab opened again right after itself is kept
 * once.
 */
public class TabHistory {

    private final List<Integer> tabs = new ArrayList<>();

    public void push(int index) {
        if (isEmpty() || tabs.get(tabs.size() - 1) != index) tabs.add(index);
    }

    /**
     * Drops the current tab and returns the one opened before it.
     */
    public int pop() {
        tabs.remove(tabs.size() - 1);
        return tabs.get(tabs.size() - 1);
    }

    public int getSize() {
        return tabs.size();
    }

    public boolean isEmpty() {
        return tabs.isEmpty();
    }

    public void clear() {
        tabs.clear();
    }
}
