package im.whale.alivia.drawing.widget.doodle.core;

/** Told when a property (text, colour, size, place) of an item changes. */
public interface IDoodleItemListener {

    void onItemChanged(IDoodleItem item);
}
