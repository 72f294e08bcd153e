/*
 * Serializable holder for one captured item's id, url, type and selection flag.
 */
package im.whale.alivia.common.bean;

import java.io.Serializable;

public class CaptureBean implements Serializable {
    public int id;
    public String url;
    public String type;
    public boolean isSelected;
}
