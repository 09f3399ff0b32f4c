/*
 * Lets a holder of asset references drop them when Assets.dispose runs.
 */
package com.telsadex.vampirediamond2.assets;

public interface AssetUsage {
    void disposeAssets();
}
