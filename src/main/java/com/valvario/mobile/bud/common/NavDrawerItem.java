/*
 * Enumerates the navigation drawer entries, each carrying a numeric tag, a title string, an icon
 * drawable, a Type and a link string resource. The three-argument constructor makes a FRAGMENT
 * entry with link 0; only WEBVIEW entries pass a nonzero link, and SICKY entries pass 0. getByTag
 * turns a stored tag back into its entry.
 */
package com.valvario.mobile.bud.common;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.valvario.mobile.bud.R;

public enum NavDrawerItem {
  //Pre-Auth Navigation Items
  ENROLMENT(101, R.string.nav_enrol_now, R.drawable.menu_enrolment),
  TOOLS_CALC(103, R.string.nav_tools_calc, R.drawable.ic_tools_calcs),
  /**
   * SICKY type with link 0; tags do not follow declaration order, as 102 comes after 103.
   */
  SIGN_IN(102, Type.SICKY, 0, R.string.nav_sign_in, android.R.drawable.ic_dialog_info),

  // Post-Auth Navigation Items
  HOME(200, R.string.nav_home, R.drawable.menu_home),
  ACCOUNTS(201, R.string.nav_my_accounts, R.drawable.menu_accounts),
  PAY_BILLS(202, R.string.nav_pay_bills, R.drawable.menu_pay_bills),
  MOVE_MONEY(203, R.string.nav_move_money, R.drawable.menu_transfer_funds),
  FAVOURITES(205, R.string.nav_favourites, R.drawable.menu_favourites),
  CHEQUE_DEPOSIT(206, R.string.nav_deposit_cheque, R.drawable.menu_cheque_deposit),
  MANAGE_PAYEES(207, R.string.nav_manage_payees, R.drawable.menu_manage_payees),
  ALERTS(208, R.string.nav_alerts, R.drawable.menu_alerts),
  SETTINGS(209, R.string.nav_settings, R.drawable.menu_settings),

  SIGN_OUT(210, Type.SICKY, 0, R.string.nav_sign_out, android.R.drawable.ic_dialog_info),

  /**
   * Tags across the enum are all distinct but neither contiguous nor sorted, so the ordinal cannot
   * stand in for the tag.
   */
  WALLET(1, R.string.nav_wallet, R.drawable.menu_wallet),
  REWARDS(666, R.string.nav_rewards, R.drawable.menu_rewards),

  // Settings & Info Navigation Items
  FIND_US(2, R.string.nav_find_us, R.drawable.menu_findus),
  CONTACT_US(3, R.string.nav_contact_us, R.drawable.menu_contact),
  HELP(4, R.string.nav_help, R.drawable.menu_help),
  ABOUT_RBC_MOBILE(5, R.string.nav_about, R.drawable.menu_about),
  /**
   * The two legal entries share title and icon and differ only in tag and link resource.
   */
  PRE_AUTH_LEGAL(60, Type.WEBVIEW, R.string.link_pre_auth_legal, R.string.nav_legal, R.drawable.menu_legal),
  POST_AUTH_LEGAL(61, Type.WEBVIEW, R.string.link_post_auth_legal, R.string.nav_legal, R.drawable.menu_legal),
  PRIVACY_SECURITY(7, Type.WEBVIEW, R.string.link_privacy_security, R.string.nav_privacy_security, R.drawable.menu_privacy_security),
  MORE_ABOUT_BANKING(
    8,
    Type.WEBVIEW,
    R.string.link_more_about_banking,
    R.string.nav_about_rbc_royal_bank,
    R.drawable.menu_about
  ),
  DIRECT_INVESTING(
    9,
    Type.WEBVIEW,
    R.string.link_direct_investing,
    R.string.nav_about_rbc_direct_investing,
    R.drawable.menu_direct_investing
  ),
  DOMINION_SECURITIES(
    10,
    Type.WEBVIEW,
    R.string.link_dominion_security,
    R.string.nav_about_rbc_dominion_securities,
    R.drawable.menu_dominion_securities
  ),

  POST_AUTH_DIRECT_INVESTING(11, R.string.nav_rbc_direct_investing, R.drawable.menu_direct_investing),
  POST_AUTH_DOMINION_SECURITIES(12, R.string.nav_rbc_dominion_securities, R.drawable.menu_dominion_securities),

  // Feedback - 13
  FEEDBACK(13, R.string.feedback, R.drawable.feedback);

  final Type type;
  /**
   * link holds a string resource id for WEBVIEW entries and 0 otherwise.
   */
  public final int tag, title, icon, link;

  NavDrawerItem(int tag, @StringRes int title, @DrawableRes int icon) {
    this(tag, Type.FRAGMENT, 0, title, icon);
  }

  NavDrawerItem(int tag, Type type, @StringRes int link, @StringRes int title, @DrawableRes int icon) {
    this.tag = tag;
    this.title = title;
    this.icon = icon;
    this.type = type;
    this.link = link;
  }

  /**
   * Linear scan of values() in declaration order; since every tag is unique, at most one entry
   * matches. getByTag(60) gives PRE_AUTH_LEGAL, while getByTag(6) gives null because no entry uses
   * 6.
   */
  public static NavDrawerItem getByTag(int tag) {
    for (NavDrawerItem navDrawerItem : NavDrawerItem.values()) {
      if (navDrawerItem.tag == tag) {
        return navDrawerItem;
      }
    }
    return null;
  }

  /**
   * WEBVIEW entries come with a link resource; FRAGMENT is what the three-argument constructor
   * assigns.
   */
  enum Type {
    WEBVIEW, FRAGMENT, SICKY
  }
}
