package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer
 * (com.yarolegovich:discrete-scrollview): styles an item by its position, -1 (one item left of the
 * centre) to 1 (one item right).
 */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
