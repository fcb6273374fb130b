/*
 * Holds a package-visible list of raw-typed upgrades that starts out empty.
 */
package com.valvario.mobile.bud.common.upgrade;

import java.util.ArrayList;
import java.util.List;

public class UpgradeRunner {

    List<Upgrade> upgrades = new ArrayList<>();

}
