package unnamed;

/**
 * How a screen or widget looks. A widget starts with a copy of its screen's style as it stands
 * when the widget is made, so it takes the screen's colours, font and text flags.
 */
public final class Style {
    public TextMetrics font;
    /** Main colour: text and frames. */
    public int textColor;
    /** Colour of the highlighted menu item. */
    public int selectedColor;
    /** Colour of the other menu items; with no alpha set, textColor is used. */
    public int unselectedColor;
    /** A screen's backdrop (no alpha: the theme's colour); a widget's fill at opacity 100. */
    public int backgroundColor;
    /** Fill behind a text when flags bit 0 is set; magenta means no fill. */
    public int shadowColor;
    /** The fill of an image box with no image, inside its border. */
    public int highlightColor;
    /** LabelPainter flags. */
    public int flags;
    /** A screen fades in from 0 to 100; a widget at 100 fills its background. */
    public int opacity;

    Style copy() {
        Style s = new Style();
        s.font = font;
        s.textColor = textColor;
        s.selectedColor = selectedColor;
        s.unselectedColor = unselectedColor;
        s.backgroundColor = backgroundColor;
        s.shadowColor = shadowColor;
        s.highlightColor = highlightColor;
        s.flags = flags;
        s.opacity = opacity;
        return s;
    }
}
