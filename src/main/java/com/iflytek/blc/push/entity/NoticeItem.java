/*
 * Holds one pushed notice as a row of the t_noticeitem table, keyed by msgId, with its start and
 * end times kept as millisecond timestamps. Extra attributes are stored as JSON text in extraInfo
 * and mirrored in an unpersisted map, which is filled lazily from that text or taken directly from
 * a Notice. update copies a Notice in: it converts the notice's time strings with parseTime,
 * serializes the notice's extra-info map back to JSON and derives displayCount from the "dcount"
 * entry. The read, close, receive-time, local picture and reserved fields are set only through the
 * setters and the full constructor.
 */
package com.iflytek.blc.push.entity;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.orm.annotation.Column;
import com.iflytek.blc.orm.annotation.Id;
import com.iflytek.blc.orm.annotation.Table;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.StringUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Notice database item.
 */
@Table(name = "t_noticeitem")
public class NoticeItem {

    /**
     * Both times are epoch milliseconds; update fills them through parseTime, which yields 0 for
     * an absent or unreadable time string.
     */
    @Column(name = "startTime", type = "INTEGER")
    private long startTime = 0L;        // Timestamp, milliseconds.
    @Column(name = "endTime", type = "INTEGER")
    private long endTime = 0L;          // Timestamp, milliseconds.

    @Column(name = "displayCount", type = "INTEGER")
    private int displayCount = 0;       // Display count. 展示次数
    @Column(name = "readFlag", type = "INTEGER")
    private int readFlag = 0;           // Read flag. 是否已读
    /**
     * msgId is the table's primary key; the full constructor, update and setMsgId set it.
     */
    @Id
    @Column(name = "msgId", length = 20)
    private String msgId;
    @Column(name = "typeId", length = 20)
    private String typeId;
    @Column(name = "actionId", length = 20)
    private String actionId;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    /**
     * extraInfo为JSON字符串，解析后保存到extraInfoMap
     */
    @Column(name = "extraInfo")
    private String extraInfo;

    @Column(name = "closeFlag", type = "INTEGER")
    private int closeFlag;      //是否应该取消展示

    @Column(name = "receiveTime", type = "INTEGER")
    private long receiveTime;   //收到消息的时间
    @Column(name = "localPicUrl")
    private String localPicUrl;
    @Column(name = "reservedData")
    private String reservedData;

    /**
     * Not a column: a cache of extraInfo as string key/value pairs, null until parseExtraInfo or
     * update fills it.
     */
    private Map<String, String> extraInfoMap;

    public NoticeItem() {
        // left empty
    }

    public NoticeItem(Notice notice) {
        update(notice);
    }

    public NoticeItem(String msgId, String typeId, String actionId,
                      String title, String content, long startTime, long endTime,
                      String extraInfo, int displayCount, int closeFlag, long receiveTime,
                      int readFlag, String localPicUrl, String reservedData) {
        this.msgId = msgId;
        this.typeId = typeId;
        this.actionId = actionId;
        this.title = title;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
        this.extraInfo = extraInfo;
        this.displayCount = displayCount;
        this.closeFlag = closeFlag;
        this.receiveTime = receiveTime;
        this.readFlag = readFlag;
        this.localPicUrl = localPicUrl;
        this.reservedData = reservedData;
    }

    /**
     * Reads an extra-info entry as an int and falls back to 1 when the value is empty or not a
     * decimal integer; "3" gives 3 and "x3" gives 1.
     */
    private int parseExtraInfoInt(String key) {
        int ret = 1;
        String str = getExtraInfoValue(key);
        if (!StringUtil.isEmpty(str)) {
            try {
                ret = Integer.parseInt(str);
            } catch (NumberFormatException e) {
                ret = 1;
            }
        }
        return ret;
    }

    /**
     * 解析extraInfo
     */
    private void parseExtraInfo() {
        // With no JSON text the method returns before touching the map, so entries already in it,
        // such as ones set by update, stay.
        if (StringUtil.isEmpty(extraInfo)) {
            return;
        }
        if (extraInfoMap == null) {
            extraInfoMap = new HashMap<String, String>();
        }
        // Clearing first makes the map reflect only the current extraInfo and drops keys left from
        // an earlier string.
        extraInfoMap.clear();
        try {
            JSONObject extraJson = new JSONObject(extraInfo);
            @SuppressWarnings("unchecked")
            Iterator<String> itor = extraJson.keys();
            while (itor.hasNext()) {
                String info = itor.next();
                String value = extraJson.getString(info);
                extraInfoMap.put(info, value);
            }
        } catch (JSONException e) {
            // A JSONException from parsing or from any key ends the loop; entries read before it
            // stay in the map.
            e.printStackTrace();
        }
    }

    public String getActionId() {
        return actionId;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public String getContent() {
        return content;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Parses extraInfo on demand when the map is absent or empty, so an empty map causes a fresh
     * parse on every call; with no entries after that, the result is "".
     */
    public String getExtraInfoValue(String key) {
        if (extraInfoMap == null || extraInfoMap.isEmpty()) {
            parseExtraInfo();
        }
        if (extraInfoMap != null && !extraInfoMap.isEmpty()) {
            return StringUtil.trimToEmpty(extraInfoMap.get(key));
        } else {
            return "";
        }
    }

    public String getLocalPicUrl() {
        return localPicUrl;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getReservedData() {
        return reservedData;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    /**
     * 把时间字符串转换为long型的毫秒数
     */
    public long parseTime(String recvtime) {
        // Returns 0 for an empty string or one that does not match the yyyy-MM-dd HH:mm:ss
        // pattern, so 0 also marks a missing start or end time.
        long recvLongTime = 0;
        if (!StringUtil.isEmpty(recvtime)) {
            // 时间先换成毫秒
            try {
                Date receiveTime = DateFormat.parseDate(recvtime,
                        "yyyy-MM-dd HH:mm:ss");
                recvLongTime = receiveTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return recvLongTime;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        // Re-parsing at once keeps extraInfoMap in step with the new JSON string.
        parseExtraInfo();
    }

    public void setLocalPicUrl(String localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setReadFlag(int isRead) {
        this.readFlag = isRead;
    }

    public void setReceiveTime(long temp) {
        this.receiveTime = temp;
    }

    public void setReservedData(String reservedData) {
        this.reservedData = reservedData;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Update item to latest .
     *
     * @param notice The item which new value come from.
     */
    public void update(Notice notice) {
        // A null notice leaves every field unchanged, so the Notice constructor then keeps all
        // defaults.
        if (notice != null) {
            this.title = notice.getTitle();
            this.content = notice.getContent();
            this.typeId = notice.getTypeId();
            this.actionId = notice.getActionId();
            this.msgId = notice.getMsgId();

            this.startTime = parseTime(notice.getStartTime());
            this.endTime = parseTime(notice.getEndTime());
            // The notice's map becomes this item's cache, so getExtraInfoValue reads it without
            // parsing any JSON.
            this.extraInfoMap = notice.getExtraInfo();

            // Only a non-empty map replaces extraInfo; otherwise the previous JSON string is kept
            // and parsed later on demand.
            if (extraInfoMap != null && !extraInfoMap.isEmpty()) {
                try {
                    // 转成jsonString以便保存
                    this.extraInfo = new JSONObject(extraInfoMap).toString();
                } catch (NullPointerException e) {
                    // Do nothing.
                }
            }

            // Overwrites any current display count with the "dcount" entry, or 1 when that entry
            // is empty or not a number.
            this.displayCount = parseExtraInfoInt("dcount");
        }
    }

}
