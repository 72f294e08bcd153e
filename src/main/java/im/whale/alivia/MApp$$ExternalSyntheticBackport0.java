package im.whale.alivia;

import java.util.List;

public final class MApp$$ExternalSyntheticBackport0 {
  /**
   * Builds an unmodifiable two-element list; null arguments throw NullPointerException.
   */
  public static List listOfTwo(Object o1, Object o2) {
    return MApp$$ExternalSyntheticBackport1.toUnmodifiableList(new Object[]{o1, o2});
  }
}
