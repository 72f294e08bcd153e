// Stand-in for the Flutter embedding's io.flutter.embedding.android.TransparencyMode (not served here):
// whether a Flutter host shows the window behind it.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
