/*
 * Builds on a plain RecyclerView with a horizontal LinearLayoutManager and a PagerSnapHelper. The
 * current item is the snapped view once scrolling goes idle, and the transformer runs again on
 * every scroll and layout. The library instead uses its own layout manager and also offers
 * vertical orientation and scroll-state listeners, which this stub lacks.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview): a horizontal RecyclerView
 * that snaps to one item at a time, tells its listeners when the centred item changes and lets a
 * transformer style the items by their distance from the centre.
 */
public class DiscreteScrollView extends RecyclerView {

    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(getLayoutManager());
                    if (snapView != null) {
                        setCurrentItem(getChildAdapterPosition(snapView));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void removeItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.remove(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    /** Sets how long the smooth scroll by one item takes. */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> {
            setCurrentItem(position);
            applyItemTransformation();
        });
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || getAdapter() == null) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int calculateTimeForScrolling(int dx) {
                return getWidth() == 0 ? itemTransitionTimeMillis
                        : Math.max(1, itemTransitionTimeMillis * Math.abs(dx) / getWidth());
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                int[] distanceToCentre = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                return distanceToCentre == null ? 0 : -distanceToCentre[0];
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    @SuppressWarnings("unchecked")
    private void setCurrentItem(int position) {
        if (position == NO_POSITION || position == currentItem) {
            return;
        }
        currentItem = position;
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyItemTransformation() {
        if (itemTransformer == null || getWidth() == 0) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float position = child.getWidth() == 0 ? 0 : (childCentre - centre) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, position)));
        }
    }
}
