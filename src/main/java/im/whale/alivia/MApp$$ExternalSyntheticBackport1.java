package im.whale.alivia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class MApp$$ExternalSyntheticBackport1 {
  /**
   * Copies the array into an unmodifiable list; any null element throws NullPointerException.
   */
  public static List toUnmodifiableList(Object[] array) {
    List list = new ArrayList<>(array.length);
    for (Object item : array) list.add(Objects.requireNonNull(item));
    return Collections.unmodifiableList(list);
  }
}
