package unnamed;

// Maps each Anchor.Side constant to the case number used when switching over it.
public class ConstraintSideMap {
    public static final int[] SIDE_SWITCH_MAP = new int[Anchor.Side.values().length];

    static {
        try {
            SIDE_SWITCH_MAP[Anchor.Side.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.BASELINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[Anchor.Side.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
