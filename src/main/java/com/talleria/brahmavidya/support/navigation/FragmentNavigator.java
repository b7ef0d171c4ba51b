/*
 * Keeps one list of fragment tags per tab and shows that tab's top fragment in a single container,
 * using synchronous transactions. The builder fixes the tab count and listener, and the
 * constructor refills each tab's list from a saved bundle or starts it empty. switchTab has to
 * pick a tab (or one has to be restored) before pushFragment, because pushing indexes the stack
 * list with currentTab. Every transaction is committed with commitNow before the listener hears of
 * it. onSaveInstanceState writes the current tab and the lists under the same keys the constructor
 * reads back.
 */
package com.talleria.brahmavidya.support.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.library.annotations.BottomTabIndex;
import com.talleria.brahmavidya.favorites.fragment.FavouriteFragment;
import com.talleria.brahmavidya.home.fragment.HomeFragment;
import com.talleria.brahmavidya.profile.fragment.ProfileFragment;
import com.talleria.brahmavidya.settings.fragment.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment stack per bottom tab in one container. Only the top fragment of the current tab is
 * attached; the others are detached and keep their state. Stacks are kept by fragment tag, so they
 * survive recreation through onSaveInstanceState.
 */
public class FragmentNavigator {

    /**
     * Restored with -1 when absent, so a bundle without it behaves like a first start.
     */
    private static final String KEY_CURRENT_TAB = "navigator_current_tab";
    /**
     * Suffixed with the tab index, e.g. tab 2's list is stored under "navigator_stack_2".
     */
    private static final String KEY_STACK = "navigator_stack_";

    /**
     * Passed to onFragmentVisibilityChanged by push and pop; switchTab sends no type.
     */
    public enum TransactionType {
        PUSH, POP
    }

    public interface TransactionListener {
        void onFragmentChanged(Fragment fragment, int position);

        void onFragmentVisibilityChanged(Fragment fragment, TransactionType type);
    }

    public static class Builder {
        /**
         * Null on a first start; the constructor then creates empty stacks.
         */
        private final Bundle savedInstanceState;
        private final FragmentManager fragmentManager;
        private final int containerId;
        /**
         * Sets how many stacks exist, so it must cover every index later passed to switchTab.
         */
        private int tabCount;
        private TransactionListener transactionListener;

        private Builder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
            this.savedInstanceState = savedInstanceState;
            this.fragmentManager = fragmentManager;
            this.containerId = containerId;
        }

        public void setTabCount(int count) {
            tabCount = count;
        }

        public void setTransactionListener(TransactionListener listener) {
            transactionListener = listener;
        }

        public FragmentNavigator build() {
            return new FragmentNavigator(this);
        }
    }

    public static Builder newBuilder(Bundle savedInstanceState, FragmentManager fragmentManager, int containerId) {
        return new Builder(savedInstanceState, fragmentManager, containerId);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    /**
     * Indexed by tab; each list holds tags from bottom to top, and its last tag names the shown
     * fragment.
     */
    private final List<ArrayList<String>> stacks = new ArrayList<>();
    private TransactionListener listener;
    /**
     * -1 means no tab chosen yet; isRootFragment and getCurrentFragment treat that as an empty
     * state.
     */
    private int currentTab = -1;

    private FragmentNavigator(Builder builder) {
        fragmentManager = builder.fragmentManager;
        containerId = builder.containerId;
        listener = builder.transactionListener;
        Bundle saved = builder.savedInstanceState;
        for (int i = 0; i < builder.tabCount; i++) {
            // A tab with no saved list, e.g. a tab count raised since the save, gets a new empty
            // stack.
            ArrayList<String> stack = saved == null ? null : saved.getStringArrayList(KEY_STACK + i);
            stacks.add(stack != null ? stack : new ArrayList<>());
        }
        // The fragments are restored by the FragmentManager under the same tags, so
        // getCurrentFragment finds them again.
        if (saved != null) currentTab = saved.getInt(KEY_CURRENT_TAB, -1);
    }

    /**
     * Any index not matched here, including the home tab's, yields a HomeFragment.
     */
    private Fragment createRootFragment(int index) {
        switch (index) {
            case BottomTabIndex.TAB_FAVOURITE:
                return new FavouriteFragment();
            case BottomTabIndex.TAB_PROFILE:
                return new ProfileFragment();
            case BottomTabIndex.TAB_SETTINGS:
                return new SettingsFragment();
            default:
                return new HomeFragment();
        }
    }

    private Fragment getCurrentFragment() {
        if (currentTab < 0) return null;
        List<String> stack = stacks.get(currentTab);
        // Null for an empty stack or when the manager holds no fragment with the top tag.
        return stack.isEmpty() ? null : fragmentManager.findFragmentByTag(stack.get(stack.size() - 1));
    }

    private void addToCurrentTab(FragmentTransaction transaction, Fragment fragment) {
        ArrayList<String> stack = stacks.get(currentTab);
        // The tag is "tab:depth", e.g. the third fragment on tab 1 is "1:2"; a popped tag is
        // reused by the next push, which works because popFragment removes its fragment first.
        String tag = currentTab + ":" + stack.size();
        stack.add(tag);
        transaction.add(containerId, fragment, tag);
    }

    private void notifyChanged(Fragment fragment, TransactionType type) {
        if (listener == null) return;
        listener.onFragmentChanged(fragment, currentTab);
        // onFragmentChanged always fires; the visibility callback only when a push or pop gave a
        // type.
        if (type != null) listener.onFragmentVisibilityChanged(fragment, type);
    }

    public void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Read before currentTab changes so the old tab's fragment can be detached.
        Fragment current = getCurrentFragment();
        currentTab = index;
        Fragment next = getCurrentFragment();
        // Choosing the tab already shown gives current == next, which stays attached.
        if (current != null && current != next) transaction.detach(current);
        // An empty stack gets its root fragment on first visit.
        if (next == null) {
            next = createRootFragment(index);
            addToCurrentTab(transaction, next);
        } else if (next.isDetached()) {
            transaction.attach(next);
        }
        // Committed at once so the new tag is findable by the next getCurrentFragment call.
        transaction.commitNow();
        notifyChanged(next, null);
    }

    public void pushFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = getCurrentFragment();
        // Detached rather than removed, keeping its state for popFragment to re-attach.
        if (current != null) transaction.detach(current);
        addToCurrentTab(transaction, fragment);
        transaction.commitNow();
        notifyChanged(fragment, TransactionType.PUSH);
    }

    public void popFragment() {
        // A tab's root is never popped; callers can use isRootFragment to handle back themselves.
        if (isRootFragment()) return;
        Fragment current = getCurrentFragment();
        List<String> stack = stacks.get(currentTab);
        // The list is trimmed first so the next lookup returns the new top.
        stack.remove(stack.size() - 1);
        Fragment previous = getCurrentFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removed, not detached, since its tag has left the stack and will be reused.
        if (current != null) transaction.remove(current);
        if (previous != null) transaction.attach(previous);
        transaction.commitNow();
        notifyChanged(previous, TransactionType.POP);
    }

    public boolean isRootFragment() {
        return currentTab < 0 || stacks.get(currentTab).size() <= 1;
    }

    /**
     * Stores the live lists; the constructor reads them with the same index suffixes.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_CURRENT_TAB, currentTab);
        for (int i = 0; i < stacks.size(); i++) {
            outState.putStringArrayList(KEY_STACK + i, stacks.get(i));
        }
    }

    public void release() {
        // Later transactions still run, only without notifications.
        listener = null;
    }
}
