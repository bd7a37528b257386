/*
 * Two-valued direction flag, Out or In.
 */
package com.dordatec.ozvision.enums;

public enum SlideDirection {
    Out,
    In
}
