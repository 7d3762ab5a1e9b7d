/*
 * Stand-in for the dislike callback of the com.bytedance.sdk.openadsdk ad SDK, which no registry
 * serves.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
