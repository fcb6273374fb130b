// Stands for the swipe-layout library (com.daimajia.swipe): the adapter's open mode.
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        /**
         * The library also has Multiple.
         */
        Single
    }
}
