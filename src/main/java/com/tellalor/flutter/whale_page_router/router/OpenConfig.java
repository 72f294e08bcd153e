/*
 * Holds the options for how a page is opened: the presentation style, whether the background is
 * cleared, the background colour, whether the bottom bar is hidden and whether the opening is
 * animated. It is built either with the field defaults or from a map, which passes those same
 * defaults to MapParser. toMap writes the options back under the same keys, so a config can pass
 * through a map or a Parcel and be rebuilt by the map constructor.
 */
package com.tellalor.flutter.whale_page_router.router;

import com.tellalor.flutter.whale_base_kit.utils.MapParser;

import java.util.HashMap;
import java.util.Map;

public class OpenConfig {

  public enum OpenStyle {
    /**
     * Each constant's value is the exact string that parseOpenStyle matches and toMap writes, so
     * renaming one means changing both.
     */
    Push("Push"), Present("Present"), PresentFullScreen("PresentFullScreen"),Dialog("Dialog");
    public String value;

    OpenStyle(String value) {
      this.value = value;
    }
  }

  private OpenStyle openStyle = OpenStyle.Push;

  private Boolean pageBgClear = false;

  private String pageBgColor = "";

  private Boolean hideBottomBar = true;

  private Boolean hasOpenAnimation = true;

  public OpenConfig() {

  }

  public OpenConfig(Map config) {
    if (config != null) {
      // This is a plain cast, so a non-string openStyle entry throws ClassCastException. A null or
      // unrecognised name leaves openStyle at its default, Push.
      String className = (String) config.get("openStyle");
      parseOpenStyle(className);

      pageBgClear = MapParser.getBoolean(config, "pageBgClear", false);
      pageBgColor = MapParser.getString(config, "pageBgColor", "");

      // The defaults of true match the field initialisers, so a config built from an empty map
      // equals one built with no arguments.
      hideBottomBar = MapParser.getBoolean(config, "hideBottomBar", true);
      hasOpenAnimation = MapParser.getBoolean(config, "hasOpenAnimation", true);
    }
  }

  private void parseOpenStyle(String openStyle) {
    if (openStyle != null) {
      switch (openStyle) {
        case "Push":
          this.openStyle = OpenStyle.Push;
          break;
        case "Present":
          this.openStyle = OpenStyle.Present;
          break;
        case "PresentFullScreen":
          this.openStyle = OpenStyle.PresentFullScreen;
          break;
        case "Dialog":
          this.openStyle = OpenStyle.Dialog;
      }
    }
  }


  public Map toMap() {
    Map map = new HashMap();
    // For example, PresentFullScreen is written as "PresentFullScreen", which parseOpenStyle maps
    // back to the same constant.
    map.put("openStyle", openStyle.value);
    map.put("pageBgClear", pageBgClear);
    // When pageBgColor is null the key is left out instead of being stored with a null value.
    if (pageBgColor != null) {
      map.put("pageBgColor", pageBgColor);
    }
    map.put("hideBottomBar", hideBottomBar);
    map.put("hasOpenAnimation", hasOpenAnimation);
    return map;
  }

}
