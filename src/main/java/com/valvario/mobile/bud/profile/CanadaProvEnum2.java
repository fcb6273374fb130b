/*
 * Thirteen constants whose ordinals follow declaration order, so reordering them shifts every
 * ordinal.
 */
package com.valvario.mobile.bud.profile;

/**
 * The two-letter codes of the Canadian provinces and territories, in the order of the province list.
 */
public enum CanadaProvEnum2 {
    AB, BC, MB, NB, NL, NT, NS, NU, ON, PE, QC, SK, YT
}
