// Stand-in for FlipView's OverFlipMode: how dragging past the first or last page is shown.
package se.emilsjolander.flipview;

public enum OverFlipMode {
    RUBBER_BAND
}
