/*
 * GuideController calls onShowed after adding its overlay, and onRemoved after removing it.
 */
package com.yao.mybaselib.guide.listener;

import com.yao.mybaselib.guide.core.GuideController;

public interface OnGuideChangedListener {
    void onShowed(GuideController controller);

    void onRemoved(GuideController controller);
}
