/*
 * Holds the subject menu items and callback start time that SubjectMenuService's callback fills
 * in.
 */
package com.valvario.mobile.gme.impl.SubjectMenu;

import com.valvario.mobile.gme.models.SubjectMenuItem;
import com.valvario.mobile.shared.domain.BaseMessage;

import java.util.List;

public class SubjectMenuMessage extends BaseMessage {
    public int callBackStartTime;
    List<SubjectMenuItem> menuItems;
}
