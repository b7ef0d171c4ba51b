package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich:discrete-scrollview): the
 * centred item has full size, items one position away shrink to the minimum scale.
 */
public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private float minScale = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float scale = 1f - (1f - minScale) * Math.abs(position);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
