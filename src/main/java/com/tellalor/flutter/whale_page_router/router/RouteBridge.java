/*
 * Holds a single static RouteDelegate slot; whatever is assigned there receives open requests as
 * OpenInfo objects.
 */
package com.tellalor.flutter.whale_page_router.router;

public class RouteBridge {

  public interface RouteDelegate {
    void open(OpenInfo info);
  }

  public static RouteDelegate delegate;
}
