/*
 * Interpolation kinds for a leg; Linear is the only one defined.
 */
package com.mivatro.boxy;

public enum TransitionLegType {
    Linear
}
