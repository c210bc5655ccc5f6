// Stand-in for the Pangle ad SDK's constants (not served): the values the app compares with.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int VERTICAL = 1;
    int HORIZONTAL = 2;

    enum RitScenes {
        GAME_GIFT_BONUS
    }
}
