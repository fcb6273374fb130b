/*
 * Adds the notice list to the status fields of BaseMessage; the list is stored by reference and is
 * null until set.
 */
package com.valvario.mobile.webservices.service.ImportantInfo;

import com.valvario.mobile.shared.domain.BaseMessage;
import com.valvario.mobile.webservices.models.importantinfo.Notice;

import java.util.List;

public class ImportantInfoMessage extends BaseMessage {

    private List<Notice> noticeList;

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }
}
