/*
 * Simple XML binds the root's notice children into noticeList, and the getter returns that parsed
 * list itself.
 */
package com.valvario.mobile.webservices.service.ImportantInfo;

import com.valvario.mobile.shared.parser.BaseResponse;
import com.valvario.mobile.webservices.models.importantinfo.Notice;

import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * The notices document: notice elements directly under the root.
 */
public class ImportantInfoResponse extends BaseResponse {

    /**
     * Only the parser assigns this field; the class has no setter.
     */
    @ElementList(inline = true, entry = "notice", required = false)
    private List<Notice> noticeList;

    public List<Notice> getNoticeList() {
        return noticeList;
    }
}
