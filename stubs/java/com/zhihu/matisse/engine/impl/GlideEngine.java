// Stand-in for Matisse's com.zhihu.matisse.engine.impl.GlideEngine (not served here): the Glide image
// engine, a type only (see ImageEngine).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
