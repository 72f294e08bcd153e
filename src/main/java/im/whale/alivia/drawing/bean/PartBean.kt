package im.whale.alivia.drawing.bean

/**
 * One selectable part of a picture: its contour as [x, y] points in the picture's pixels, one
 * entry of GetImgMaskResponse.mask_contours.
 */
class PartBean {
    var list: List<List<Int>> = mutableListOf()
}
