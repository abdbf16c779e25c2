/*
 * Builds a lookup table when the class loads, indexed by the ordinal of each
 * ConstraintAnchor.Type. It gives the nine listed types the case numbers 1 to 9, in the order they
 * are set. Any constant not listed keeps the value 0. If a listed constant is missing at runtime,
 * NoSuchFieldError is thrown; each assignment catches it on its own, so the remaining entries
 * still get filled.
 */
package unnamed;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor;

// Maps each Anchor.Side constant to the case number used when switching over it.
public class ConstraintSideMap {
    /**
     * The size comes from the enum present at runtime, so any ordinal used as an index stays in
     * bounds. A constant added to the enum later reads 0, which matches none of the case numbers.
     */
    public static final int[] SIDE_SWITCH_MAP = new int[ConstraintAnchor.Type.values().length];

    static {
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.TOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.BOTTOM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.BASELINE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.CENTER_X.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.CENTER_Y.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            SIDE_SWITCH_MAP[ConstraintAnchor.Type.NONE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
