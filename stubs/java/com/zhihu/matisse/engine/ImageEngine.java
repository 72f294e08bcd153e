// Stand-in for Matisse's com.zhihu.matisse.engine.ImageEngine (not served here): how the picker would
// load thumbnails. The stand-in picker (the system's) loads its own, so nothing is asked of it.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
