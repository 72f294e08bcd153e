// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost (not served here): opening a Flutter
// page by name. There are no Flutter pages here, so each request is recorded (getOpenedPages) and handed
// to the PageOpener set with setPageOpener, if any.
package com.idlefish.flutterboost;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private final List<OpenedPage> openedPages = new CopyOnWriteArrayList<>();
    private volatile PageOpener pageOpener;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void openActivity(String pageName, Map<String, Object> arguments, boolean animated) {
        OpenedPage page = new OpenedPage(pageName, arguments, animated);
        openedPages.add(page);
        PageOpener opener = pageOpener;
        if (opener != null) opener.open(page);
    }

    public List<OpenedPage> getOpenedPages() {
        return Collections.unmodifiableList(openedPages);
    }

    public void setPageOpener(PageOpener pageOpener) {
        this.pageOpener = pageOpener;
    }

    public interface PageOpener {
        void open(OpenedPage page);
    }

    public static final class OpenedPage {
        public final String pageName;
        public final Map<String, Object> arguments;
        public final boolean animated;

        OpenedPage(String pageName, Map<String, Object> arguments, boolean animated) {
            this.pageName = pageName;
            this.arguments = arguments == null ? Collections.emptyMap() : new HashMap<>(arguments);
            this.animated = animated;
        }
    }
}
