/*
 * Keeps one process-wide list of weak references to open pages, in the order they were added;
 * every method locks on the class. Pages register with addPage and unregister with removePage.
 * Lookups find a page either by its unique id or by the PagePlugin attached to it. A page that is
 * garbage collected without removePage leaves a cleared reference, and the lookups skip it.
 */
package com.tellalor.flutter.whale_page_router.router;

import com.tellalor.flutter.whale_page_router.PagePlugin;
import com.tellalor.flutter.whale_page_router.page.IWhalePage;
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterActivity;
import com.tellalor.flutter.whale_page_router.page.WhaleFlutterFragment;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * 维护所有页面的栈
 */
public class PageManager {

  /**
   * The oldest page is first. The lookup by plugin walks from the end, so the most recently added
   * match wins.
   */
  private final static List<WeakReference<IWhalePage>> list = new LinkedList<>();

  public synchronized static void addPage(IWhalePage page) {
    if (page == null) {
      return;
    }
    // There is no duplicate check: adding the same page twice leaves two entries, and removePage
    // drops only the first.
    list.add(new WeakReference(page));
  }

  public synchronized static void removePage(IWhalePage page) {
    if (page == null) {
      return;
    }
    for (WeakReference<IWhalePage> reference : list) {
      IWhalePage iterPage = reference.get();
      if (iterPage == page) {
        reference.clear();
        // The list is changed inside the for-each only just before break, so the iterator is never
        // advanced after the change. WeakReference equality is identity, so remove drops exactly
        // this entry.
        list.remove(reference);
        break;
      }
    }
  }

  /**
   * Searches from the oldest page by getUniqueId. A null or empty id returns null without
   * searching.
   */
  public synchronized static IWhalePage page(String describe) {
    if (describe == null || describe.isEmpty()) {
      return null;
    }
    for (WeakReference<IWhalePage> reference : list) {
      IWhalePage page = reference.get();
      if (page != null) {
        String pageDescribe = page.getUniqueId();
        if (pageDescribe != null && pageDescribe.equals(describe)) {
          return page;
        }
      }
    }
    return null;
  }

  public synchronized static IWhalePage page(PagePlugin pagePlugin) {
    if (pagePlugin == null) {
      return null;
    }
    for (int index = list.size() - 1; index >= 0; index--) {
      WeakReference<IWhalePage> reference = list.get(index);
      IWhalePage page = reference.get();
      // Only WhaleFlutterFragment and WhaleFlutterActivity pages are compared, and pages with no
      // OpenInfo are skipped.
      if (page != null && page.getOpenInfo() != null) {
        if (page instanceof WhaleFlutterFragment){
          WhaleFlutterFragment whaleFlutterFragment = (WhaleFlutterFragment)page;
          if (whaleFlutterFragment.getPagePlugin() == pagePlugin) {
            return page;
          }
        }else if (page instanceof WhaleFlutterActivity){
          WhaleFlutterActivity whaleFlutterActivity = (WhaleFlutterActivity)page;
          if (whaleFlutterActivity.getPagePlugin() == pagePlugin) {
            return page;
          }
        }
      }
    }

    return null;
  }
}
