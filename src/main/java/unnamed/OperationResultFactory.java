/*
 * Turns XML responses from a server into typed result objects, chosen in createInfo by a numeric
 * operation type. Each response parser first flattens the XML into a string map with parseXmlToMap
 * (parseXmlToMapRaw for parseAdapterInfo), where nested and repeated elements become keys such as
 * msg0msgid, and then reads fixed keys into a new result object. Most parsers return null when the
 * text is empty, the XML fails to parse or the status key is missing. Otherwise most of them set a
 * success flag from a case-insensitive match of status with "success". List responses are read by
 * counting an index up from 0 until a required key for that index is empty. The class holds no
 * state, so its static methods need no call order.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.BasicInfo;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.xml.XmlDoc;
import com.iflytek.yd.util.xml.XmlElement;
import com.iflytek.yd.util.xml.XmlParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Final and field-free; every member is static, so nothing is shared between calls.
 */
public final class OperationResultFactory
{   
    /**
     * 按操作类型解析服务器返回的xml
     * @param type 操作类型
     * @param result 服务器返回的xml
     * @return 解析结果，无法解析时为null
     */
    static OperationInfo createInfo(int type, String result)
    {
        // An empty response returns null before the type is looked at, so no parser runs for it.
        if (result == null || result.length() <= 0)
        {
            return null;
        }
        
        // Type codes map onto parsers many-to-one: 3, 5, 7, 10, 11 and 22 share parseBasicInfo,
        // and 23, 30 and 32 share parseLinkInfo, so those codes yield the same result type. A code
        // with no case, such as 6, reaches the default and returns null. Exceptions raised inside
        // a parser are not caught here.
        switch (type)
        {
        case 1:
        {
            return parseRunConfigInfo(result);
        }
        case 2:
        {
            return parseLoginInfo(result);
        }
        case 3:
        case 5:
        case 7:
        case 10:
        case 11:
        case 22:
        {
            return parseBasicInfo(result);
        }
        case 4:
        {
            return parseVersionInfo(result);
        }
        case 13:
        {
            return parseRecommendInfo(result);
        }
        case 14:
        {
            return parseCustomizeInfo(result);
        }
        case 15:
        {
            return parseAboutInfo(result);
        }
        case 18:
        {
            return parseSkinInfo(result);
        }
        case 23:
        case 30:
        case 32:
        {
            return parseLinkInfo(result);
        }
        case 24:
        {
            return parseGreetingInfo(result);
        }
        case 25:
        {
            return parseForbidInfo(result);
        }
        case 26:
        {
            return parseNewsInfo(result);
        }
        case 27:
        {
            return parseTokenInfo(result);
        }
        case 28:
        {
            return parseNoticeInfo(result);
        }
        case 29:
        {
            return parseSpeakCaseInfo(result);
        }
        case 31:
            // This is the only case that goes through parseXmlToMapRaw, via parseAdapterInfo.
            return parseAdapterInfo(result);
        default:
            break;
        }
        
        return null;
    }
    
    /**
     * Reads status, descinfo and forbidtime. A missing or empty status returns null, but any
     * non-empty status builds the object, with successful false unless it is success. forbidtime
     * is stored as the raw string and is not converted by parseDateTime.
     */
    private static ForbidInfo parseForbidInfo(String result)
    {
        ForbidInfo logInfo = null;

        if (result == null || result.length() == 0)
        {
            return logInfo;
        }

        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return logInfo;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return logInfo;
        }

        logInfo = new ForbidInfo();
        logInfo.setSuccessful(sStatus.equalsIgnoreCase("success"));
        logInfo.setDesc(mapValues.get("descinfo"));
        String forbidTime = mapValues.get("forbidtime");
        logInfo.setForbidTime(forbidTime);

        return logInfo;
    }
    /**
     * Builds the notice list from repeated msg elements, which flattenXml keys as msg0typeid,
     * msg0msgid, msg1msgid and so on. The loop stops at the first index whose msgid is empty, so a
     * gap ends reading even if later indexes exist. With no msg elements the result is an empty
     * list that still carries status and descinfo.
     */
    private static NoticeList parseNoticeInfo(String result)
    {
        NoticeList result_info = null;
        
        if (result == null || result.length() == 0)
        {
            return result_info;
        }
        
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return result_info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return result_info;
        }

        result_info = new NoticeList();
        result_info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        result_info.setDesc(mapValues.get("descinfo"));
        
        int i = 0;
        String tmp_typeid, tmp_actionid, tmp_msgid, tmp_showid, tmp_prompt, tmp_openurl, tmp_downurl, tmp_extend, tmp_starttime, tmp_endtime;
        String tmp_searchtext, tmp_picurl, tmp_btcontent ,tmp_isread, tmp_dstarttime, tmp_dendtime, tmp_tdtime, tmp_title, tmp_noticebartitle;
        String tmp_audiolength;
        String tmp_dcount;
        String tmp_focus;
        String tmp_subfocus;
        // There is no upper bound here; the loop ends only through the msgid check below, which
        // must fail once the indexes run past the entries in the map.
        while (true)
        { 
            NoticeItem2 item = new NoticeItem2();
            
            tmp_typeid = mapValues.get("msg" + i + "typeid");
            tmp_actionid = mapValues.get("msg" + i + "actionid");
            tmp_msgid = mapValues.get("msg" + i + "msgid");
            tmp_showid = mapValues.get("msg" + i + "showid");
            tmp_prompt = mapValues.get("msg" + i + "prompt");
            tmp_openurl = mapValues.get("msg" + i + "openurl");
            tmp_downurl = mapValues.get("msg" + i + "downurl");
            tmp_extend = mapValues.get("msg" + i + "extend");
            tmp_starttime = mapValues.get("msg" + i + "starttime");
            tmp_endtime = mapValues.get("msg" + i + "endtime");
            tmp_searchtext = mapValues.get("msg" + i + "searchtext");
            tmp_picurl = mapValues.get("msg" + i + "picurl");
            tmp_btcontent = mapValues.get("msg" + i + "btcontent");
            tmp_isread = mapValues.get("msg" + i + "isread");
            tmp_dstarttime = mapValues.get("msg" + i + "dstarttime");
            tmp_dendtime = mapValues.get("msg" + i + "dendtime");
            tmp_tdtime = mapValues.get("msg" + i + "tdtime");
            tmp_title = mapValues.get("msg" + i + "title");
            tmp_noticebartitle = mapValues.get("msg" + i + "noticebartitle");
            tmp_audiolength = mapValues.get("msg" + i + "audiolength");
		
            item.setTypeId(tmp_typeid);
            item.setActionId(tmp_actionid);
            item.setMsgId(tmp_msgid);
            item.setShowId(tmp_showid);
            item.setPrompt(tmp_prompt);
            item.setOpenUrl(tmp_openurl);
            item.setDownUrl(tmp_downurl);
            item.setExtend(tmp_extend);
            // Time fields become epoch milliseconds through parseDateTime; a missing or malformed
            // value becomes 0 for that field rather than failing the whole list.
            item.setStartTime(parseDateTime(tmp_starttime));
            item.setEndTime(parseDateTime(tmp_endtime));
            item.setSearchText(tmp_searchtext);
            item.setPicUrl(tmp_picurl);
            item.setBtContent(tmp_btcontent);
            // isread is stored as an integer speak flag rather than as the raw string.
            item.setSpeakFlag(StringUtil.parseInt(tmp_isread));
            item.setDisplayStartTime(parseDateTime(tmp_dstarttime));
            item.setDisplayEndTime(parseDateTime(tmp_dendtime));
            item.setDisplayAlarmTime(parseDateTime(tmp_tdtime));
            item.setTitle(tmp_title);
            item.setNoticeBarTitle(tmp_noticebartitle);
            item.setAudioLength(tmp_audiolength);
            // dcount is applied only when it has non-blank text, so an absent count leaves the
            // item's own default display count in place instead of overwriting it.
            tmp_dcount = mapValues.get("msg" + i + "dcount");
            tmp_focus = mapValues.get("msg" + i + "focus");
            tmp_subfocus = mapValues.get("msg" + i + "subfocus");
            if(tmp_dcount!= null && tmp_dcount.trim().length() > 0)
            {
                item.setDisplayCount(StringUtil.parseInt(tmp_dcount));
            }
            item.setFocus(tmp_focus);
            item.setSubFocus(tmp_subfocus);

            // The item is filled before this test, and the test reads msgid back through the item.
            // An item without a msgid is dropped, not added, and ends the list.
            if (StringUtil.isEmpty(item.getMsgId()))
            {
                Logging.e("OperationResultFactory","---->> read request notices end!");
                break;
            }
            // Adding the index keeps receive times apart for items read in the same millisecond.
            // Items 0, 1 and 2 read at clock value T get T, T+1 and T+2, which keeps the response
            // order.
            item.setReceiveTime(System.currentTimeMillis()+i);
            result_info.addItem(item);
            ++i;
        }
        return result_info;
    }
    /**
     * Parses text of the form yyyy-MM-dd HH:mm:ss, in the default time zone, into epoch
     * milliseconds. It returns 0 for null, empty or unparseable text and prints the stack trace on
     * a parse failure. A new formatter is built on each call, so no SimpleDateFormat instance is
     * shared between calls or threads.
     */
    private static long parseDateTime(String datetimeRawtext)
    {
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long result = 0;
        
        if (datetimeRawtext == null || datetimeRawtext.length() <= 0)
        {
            return result;
        }
        
        try {
            // SimpleDateFormat.parse(String) reads from the start of the text and ignores anything
            // after a complete match. The formatter is lenient by default, so out-of-range fields
            // roll over instead of failing.
            result = mDateFormat.parse(datetimeRawtext).getTime();
        } catch (Exception e) {
            result = 0;
            e.printStackTrace();
        }
        
        return result;
    }
    /**
     * Reads count and time, then repeated res elements keyed res0id, res0focus, res1id and so on.
     * The loop ends at the first index where focus or example is blank, so an entry carrying only
     * id and name is never added and ends the list.
     */
    private static OperationInfo parseSpeakCaseInfo(String result)
    {
        SpeakInfo speakCaseInfor = null;
        
        if (result == null || result.length() == 0)
        {
            return speakCaseInfor;
        }
        
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return speakCaseInfor;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return speakCaseInfor;
        }

        speakCaseInfor = new SpeakInfo();
        speakCaseInfor.setSuccessful(sStatus.equalsIgnoreCase("success"));
        speakCaseInfor.setDesc(mapValues.get("descinfo"));
        
        // count and time are kept as raw strings; count does not bound the loop below.
        speakCaseInfor.setCount(mapValues.get("count"));
        speakCaseInfor.setTimeStamp(mapValues.get("time"));
        
        int i = 0;
        String id = null;
        String action = null;
        String name = null;
        String desc = null;
        String focusResult = null;
        String exampleResult = null;
        while (true)
        {
            SpeakCase item = new SpeakCase();
            
            id = mapValues.get("res" + i + "id");
            action = mapValues.get("res" + i + "action");
            name = mapValues.get("res" + i + "name");
            desc = mapValues.get("res" + i + "desc");
            focusResult = mapValues.get("res" + i + "focus");
            exampleResult = mapValues.get("res" + i + "example");
            
            item.setId(id);
            item.setAction(action);
            item.setName(name);
            item.setDesc(desc);
            
            // id, action, name and desc are already set on the item, but breaking here discards
            // it. Both focus and example must be non-blank for an entry to count.
            if (focusResult== null || focusResult.trim().length() == 0
                    || exampleResult == null || exampleResult.trim().length() == 0)
            {
                break;
            }
            else
            {
                // splitList removes all whitespace and splits on '|', so a focus value of "play
                // music | stop" becomes "playmusic" and "stop". The blank check above means
                // splitList never returns null here.
                ArrayList<String> focustList = splitList(focusResult);
                for (String focus : focustList)
                {
                    item.addFocus(focus);
                }
                ArrayList<String> exampleList = splitList(exampleResult);
                for (String example : exampleList)
                {
                    item.addExample(example);
                }
            }
            
            speakCaseInfor.addSpeakCase(item);
            ++i;
        }
        
        return speakCaseInfor;
    }
//---------将版本更新接口的xml转换为AppUpdateInfo-------
    public static OperationInfo parseAdapterInfo(String result)
    {
        // Flattens with parseXmlToMapRaw, so a field nested one level inside a wrapper element
        // appears under its own tag name, such as status rather than a prefixed key. The status
        // string is stored as given with no success test. desc and descinfo are both read, into
        // separate fields.
        AppUpdateInfo adapterInfo = null;
        
        if (result == null || result.length() == 0)
        {
            return adapterInfo;
        }
        
        HashMap<String, String> mapValues = parseXmlToMapRaw(result);
        
        if (mapValues == null)
        {
            return adapterInfo;
        }
		
        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return adapterInfo;
        }
        adapterInfo = new AppUpdateInfo();
        adapterInfo.setType(mapValues.get("type"));
        adapterInfo.setDesc(mapValues.get("desc"));
        adapterInfo.setDescription(mapValues.get("descinfo"));
        adapterInfo.setVersion(mapValues.get("version"));
        adapterInfo.setStatus(sStatus);
        adapterInfo.setUrl(mapValues.get("url"));
        return adapterInfo;
    }

    /**
     * Returns null for null or empty input. Otherwise it deletes every whitespace character and
     * splits on a literal '|'. String.split drops trailing empty pieces, so "a|b|" gives [a, b],
     * "|a" gives an empty first piece, and input of only spaces gives one empty string.
     */
    public static ArrayList<String>  splitList(String source)
    {
        ArrayList<String> list = null;
        if (source == null || source.length() == 0)
        {
            return list;
        }
        
        try
        {
            // \s* covers every whitespace character, including tabs and line breaks. After this
            // step no whitespace remains anywhere, including spaces inside a value.
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            String replacedSource = pattern.matcher(source).replaceAll("");
            
            // Copying into a new ArrayList gives a resizable list; the list from Arrays.asList
            // alone is fixed-size.
            list = new ArrayList<String>(Arrays.asList(replacedSource.split("\\|")));
        }
        
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads repeated news elements keyed news0content, news0newsid and so on, and ends at the
     * first index where content or newsid is empty. The newsid value goes into the item's gid
     * slot.
     */
    private static ContentListInfo parseNewsInfo(String result)
    {
        ContentListInfo result_info = null;
        
        if (result == null || result.length() == 0)
        {
            return result_info;
        }
        
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return result_info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return result_info;
        }

        result_info = new ContentListInfo();
        result_info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        result_info.setDesc(mapValues.get("descinfo"));
        
        int i = 0;
        String tmp_content;
        String tmp_gid;
        String tmp_showid;
        String tmp_typeid;
        String tmp_read_flag;
        String tmp_end_time;
        while (true)
        { 
            tmp_content = mapValues.get("news" + i + "content");
            tmp_gid = mapValues.get("news" + i + "newsid");
            tmp_typeid = mapValues.get("news" + i + "typeid");
            tmp_read_flag = mapValues.get("news" + i + "isread");
            tmp_end_time = mapValues.get("news" + i + "endtime");
             
            // News items always get an empty showid rather than null. Greeting items, by contrast,
            // take showid from the response.
            tmp_showid = "";
            if (StringUtil.isEmpty(tmp_content) || StringUtil.isEmpty(tmp_gid))
            {
                break;
            }
            // Arguments are positional: content, id, type, showid, then end time and read flag.
            // The last two stay raw strings and are not converted by parseDateTime.
            ContentItem item = new ContentItem(tmp_content,tmp_gid,tmp_typeid, tmp_showid, tmp_end_time, tmp_read_flag);
            result_info.addItem(item);
            ++i;
        }
            
        return result_info;
    }
    /**
     * 获取返回的greeting
     * @param result
     * @return
     */
    private static ContentListInfo parseGreetingInfo(String result)
    {
        // Same shape as parseNewsInfo but keyed greeting0content, greeting0gid, greeting0typeid
        // and greeting0showid. End time and read flag are passed as null because they are not read
        // for greeting entries.
        ContentListInfo result_info = null;
        
        if (result == null || result.length() == 0)
        {
            return result_info;
        }
        
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return result_info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return result_info;
        }

        result_info = new ContentListInfo();
        result_info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        result_info.setDesc(mapValues.get("descinfo"));
        
        int i = 0;
        String tmp_content;
        String tmp_gid;
        String tmp_typeid;
        String tmp_showid;
        while (true)
        { 
            tmp_content = mapValues.get("greeting" + i + "content");
            tmp_gid = mapValues.get("greeting" + i + "gid");
            tmp_typeid = mapValues.get("greeting" + i + "typeid");
            tmp_showid = mapValues.get("greeting" + i + "showid");
            // Both content and gid must be non-empty. The first index missing either one ends the
            // list, so a response with no greeting elements yields an empty list.
            if (StringUtil.isEmpty(tmp_content) || StringUtil.isEmpty(tmp_gid))
            {
                break;
            }
            ContentItem item = new ContentItem(tmp_content,tmp_gid,tmp_typeid, tmp_showid, null, null);
            result_info.addItem(item);
            ++i;
        }
            
        return result_info;
    }
    /**
     * 获取返回的info
     * @param result
     * @return
     */
    private static DownloadInfo parseLinkInfo(String result)
    {
        // Beyond status and descinfo only linkurl is read. A missing linkurl leaves the download
        // URL null, while successful can still be true.
        DownloadInfo result_info = null;
        
        if (result == null || result.length() == 0)
        {
            return result_info;
        }
        
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return result_info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return result_info;
        }

        result_info = new DownloadInfo();
        result_info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        result_info.setDesc(mapValues.get("descinfo"));
        result_info.setDownloadUrl(mapValues.get("linkurl"));

        return result_info;
    }
   
    /**
     * 获取返回的皮肤信息
     * @param result
     * @return
     */
    private static PluginListInfo parseSkinInfo(String result)
    {
        // The declared count goes to total but does not bound the loop. Items are read from skin0,
        // skin1 and onward until an index has no filename, linkurl or name.
        PluginListInfo info = null;
        
        if (result == null || result.length() == 0)
        {
            return info;
        }
       
        HashMap<String, String> mapValues = parseXmlToMap(result);
        
        if (mapValues == null)
        {
            return info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return info;
        }

        info = new PluginListInfo();
        info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        info.setDesc(mapValues.get("descinfo"));
        // StringUtil.parseInt gives 0 for a missing or malformed count field.
        info.setTotal(StringUtil.parseInt(mapValues.get("count")));
        
        int i = 0;
        String tmp_fileName = null;
        String tmp_name = null;
        String tmp_author = null;
        String tmp_desc = null;
        String tmp_imglinkurl = null;
        String tmp_linkurl = null;
        String tmp_version = null;
        
        String tmp_id = null;
        int id = 0;
        
        while (true)
        { 
            tmp_id = mapValues.get("skin" + i + "id");
            // A missing id becomes 0. A present id that is not a number, including an empty one,
            // makes Integer.parseInt throw NumberFormatException; nothing in this class catches
            // it, so it propagates out of createInfo.
            if(tmp_id == null)
            {
                id = 0;
            }
            else
            {
               id = Integer.parseInt(tmp_id);
            }
            tmp_fileName = mapValues.get("skin" + i + "filename");
            tmp_name = mapValues.get("skin" + i + "name");
            tmp_author = mapValues.get("skin" + i + "author");
            tmp_desc = mapValues.get("skin" + i + "desc");
            tmp_imglinkurl = mapValues.get("skin" + i + "imglinkurl");
            tmp_linkurl = mapValues.get("skin" + i + "linkurl");
            tmp_version = mapValues.get("skin" + i + "version");
	    		
            // An entry is kept if any one of filename, linkurl or name is present, so a skin with
            // only a name still counts.
            if ((tmp_fileName == null || tmp_fileName.length() == 0) 
                    && (tmp_linkurl == null || tmp_linkurl.length() == 0)
                    && (tmp_name == null || tmp_name.length() == 0))
            {
                break;
            }
            PluginInfo item = new PluginInfo();
            item.setAuthor(tmp_author);
            item.setDesc(tmp_desc);
            item.setFileName(tmp_fileName);
            item.setAppId(id);
            item.setImageUrl(tmp_imglinkurl);
            item.setAppName(tmp_name);
            item.setSkinUrl(tmp_linkurl);
            item.setVersion(tmp_version);
	    		
            info.addItem(item);
            ++i;
        }
            
        return info;
    }
    
    /**
     * Has no empty check of its own; parseXmlToMap returns null for null or empty text, which ends
     * the method at the next check. The status string is stored raw through setTokenStatus rather
     * than reduced to a success flag. The day value is kept as a string.
     */
    public static TokenInfo2 parseTokenInfo(String result)
    {
        TokenInfo2 info = null;
        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.equals(""))
        {
            return info;
        }
        
        info = new TokenInfo2();
        info.setTokenStatus(sStatus);
        info.setDesc(mapValues.get("descinfo"));
        info.setTokenId(mapValues.get("tokenid"));
        info.setValidDays(mapValues.get("day"));
        return info;
    }

    /**
     * 获取返回的OperationResult
     * @param result
     * @return
     */
    private static OperationResult parseRunConfigInfo(String result)
    {
        // Unlike most parsers here, any status other than success returns null. A failure status
        // therefore looks the same to the caller as unreadable XML.
        OperationResult runCfg = null;
        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return runCfg;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.equals(""))
        {
            return runCfg;
        }

        boolean bStatus = false;

        if (sStatus.equalsIgnoreCase("success"))
        {
            bStatus = true;
        }

        if (!bStatus)
        {
            return runCfg;
        }

        runCfg = new OperationResult();
        runCfg.setUserInfo(mapValues.get("userinfo"));
        runCfg.setAdsTitle(mapValues.get("adstitle"));
        runCfg.setAdsContent(mapValues.get("adscontent"));
        runCfg.setSysMessage(mapValues.get("sysmsg"));

        runCfg.setSid(mapValues.get("sid"));
        // An empty sid becomes null, so after this step the sid is either null or non-empty.
        if (runCfg.getSid() != null)
        {
            if (runCfg.getSid().length() == 0)
            {
                runCfg.setSid((String) null);
            }
        }
        
        runCfg.setUid(mapValues.get("uid"));
        // The four update fields are read only when needupdate is exactly 1 or 2; otherwise they
        // stay unset even if the response has them.
        runCfg.setUpdateType(parseUpdateType(mapValues.get("needupdate")));

        if (UpdateType2.NoNeed != runCfg.getUpdateType())
        {
            runCfg.setUpdateInfo(mapValues.get("updateinfo"));
            runCfg.setUpdateVersion(mapValues.get("updateversion"));
            runCfg.setDownloadUrl(mapValues.get("downloadurl"));
            runCfg.setDetail(mapValues.get("updatedetail"));
        }
        
        // grayctrl is stored through setInfo whatever the update type.
        runCfg.setInfo(mapValues.get("grayctrl"));
        return runCfg;
    }

    /**
     * 获取登录返回的会话信息
     * 
     * @param result 参数
     */
    private static SessionInfo parseLoginInfo(String result)
    {
        // Only a success status produces a SessionInfo, so setSuccessful below always receives
        // true. Other statuses, or a missing status, give null. The session id comes from the sid
        // key.
        SessionInfo loginResult = null;

        if (result == null || result.length() == 0)
        {
            return loginResult;
        }

        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return loginResult;
        }

        String sStatus = mapValues.get("status");

        if (sStatus == null || sStatus.length() == 0)
        {
            return loginResult;
        }

        boolean bStatus = false;

        if (sStatus.equalsIgnoreCase("success"))
        {
            bStatus = true;
        }

        if (!bStatus)
        {
            return loginResult;
        }

        loginResult = new SessionInfo();
        loginResult.setSuccessful(bStatus);
        loginResult.setDesc(mapValues.get("descinfo"));

        loginResult.setSessionId(mapValues.get("sid"));

        return loginResult;
    }

    
    /**
     * 获取基本信息
     * 
     * @param result 参数
     */
    private static BasicInfo parseBasicInfo(String result)
    {
        // Only status and descinfo are read. A non-success status still yields an object, with
        // successful false.
        BasicInfo registerResult = null;

        if (result == null || result.length() == 0)
        {
            return registerResult;
        }

        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return registerResult;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return registerResult;
        }

        registerResult = new BasicInfo();
        registerResult.setSuccessful(sStatus.equalsIgnoreCase("success"));
        registerResult.setDesc(mapValues.get("descinfo"));

        return registerResult;
    }

    /**
     * 获取返回的Recommend
     * 
     * @param result
     * @return
     */
    private static FeedListInfo parseRecommendInfo(String result)
    {
        // Reads repeated recommend elements keyed recommend0rdtitle, recommend0rddesc and
        // recommend0rdlinkurl; rddesc becomes the item's summary.
        FeedListInfo info = null;
        

        if (result == null || result.length() == 0)
        {
            return info;
        }

        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return info;
        }

        info = new FeedListInfo();
        info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        info.setDesc(mapValues.get("descinfo"));
        
        info.setTime(mapValues.get("time"));

        
        int i = 0;
        String tmp_title = null;
        String tmp_desc = null;
        String tmp_linkurl = null;
        
        while (true)
        { 
            tmp_title = mapValues.get("recommend" + i + "rdtitle");
            tmp_desc = mapValues.get("recommend" + i + "rddesc");
            tmp_linkurl = mapValues.get("recommend" + i + "rdlinkurl");
            
            // The list ends only at an index where all three fields are empty, so an entry with
            // only a link URL is kept.
            if ((tmp_title == null || tmp_title.length() == 0) 
                    && (tmp_desc == null || tmp_desc.length() == 0)
                    && (tmp_linkurl == null || tmp_linkurl.length() == 0))
            {
                break;
            }
            FeedItem item = new FeedItem();
            item.setTitle(tmp_title);
            item.setSummary(tmp_desc);
            item.setLinkUrl(tmp_linkurl);
            info.addItem(item);
            ++i;
        }
           
        return info;
      
    }

    
    
  
    /**
     * 获取返回的CustomizeResult
     * 
     * @param result
     * @return
     */
    private static RecommendInfo2 parseCustomizeInfo(String result)
    {
        RecommendInfo2 info = null;

        if (result == null || result.length() == 0)
        {
            return info;
        }
        // The whole raw response is written to the debug log before parsing.
        Logging.d("OperationResultFactory","getCustomizeInfo result : " + result);
        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return info;
        }

        // Field names differ from keys: downfromname goes to name, toptitle to title and
        // downfromdesc to summary. Map lookups are case-sensitive, so hrefText matches only a key
        // with that exact casing.
        info = new RecommendInfo2();
        info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        info.setDesc(mapValues.get("descinfo"));
        info.setTime(mapValues.get("time"));
        info.setName(mapValues.get("downfromname"));


        
        info.setTitle(mapValues.get("toptitle"));
        info.setSummary(mapValues.get("downfromdesc"));


        info.setLogoUrl(mapValues.get("logourl"));
        
        info.setLinkText(mapValues.get("hrefText"));
        info.setLinkUrl(mapValues.get("linkurl"));

        return info;
        }

    /**
     * 获取返回的AboutLink
     * 
     * @param result
     * @return
     */
    private static LinkNotice parseAboutInfo(String result)
    {
        LinkNotice info = null;

        if (result == null || result.length() == 0)
        {
            return info;
        }
        // Logs the raw response at debug level, then reads time, abouttitle and linkurl alongside
        // status and descinfo.
        Logging.d("OperationResultFactory","getAboutInfo result : " + result);

        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return info;
        }

        String sStatus = mapValues.get("status");
        if (sStatus == null || sStatus.length() == 0)
        {
            return info;
        }

        info = new LinkNotice();
        info.setSuccessful(sStatus.equalsIgnoreCase("success"));
        info.setDesc(mapValues.get("descinfo"));
        info.setTime(mapValues.get("time"));
        info.setTitle(mapValues.get("abouttitle"));
        info.setLinkUrl(mapValues.get("linkurl"));
        return info;
      
    }

    /**
     * 获取返回的版本更新信息
     *  
     * @param result
     * @return
     */
    private static UpdateInfo2 parseVersionInfo(String result)
    {
        // Checks neither empty text directly nor status. Any XML that parses yields an
        // UpdateInfo2, and one without needupdate reports NoNeed with the update fields unset.
        // Null or empty text still returns null through parseXmlToMap.
        UpdateInfo2 versionResult = null;
        HashMap<String, String> mapValues = parseXmlToMap(result);

        if (mapValues == null)
        {
            return versionResult;
        }

        versionResult = new UpdateInfo2();
        versionResult.setUpdateType(parseUpdateType(mapValues.get("needupdate")));

        // Unlike parseRunConfigInfo, this also reads showid when an update is pending.
        if (UpdateType2.NoNeed != versionResult.getUpdateType())
        {
            versionResult.setUpdateInfo(mapValues.get("updateinfo"));
            versionResult.setUpdateVersion(mapValues.get("updateversion"));
            versionResult.setDownloadUrl(mapValues.get("downloadurl"));
            versionResult.setUpdateDetail(mapValues.get("updatedetail"));
            versionResult.setUpdateShowId(mapValues.get("showid"));
        }

        return versionResult;
    }

    /**
     * xml转换成HashMap
     * 
     * @param sResult 界面传递的参数
     * @return 返回的HashMap数据
     */
    private static HashMap<String, String> parseXmlToMap(String sResult)
    {
        if (sResult == null || sResult.length() == 0)
        {
            return null;
        }

        // Any exception from parsing or flattening, such as malformed XML, discards the partial
        // map and returns null. Each caller checks for that null and returns null itself.
        HashMap<String, String> mapValues = new HashMap<String, String>();
        try
        {
        XmlDoc doc = XmlParser.parse(sResult);
        XmlElement root = doc.getRoot();

        // Only the root's children are flattened, so the root tag itself never appears in a key.
        LinkedHashMap<String, List<XmlElement>> lstElements = root.getSubElements();
        flattenXml("",mapValues,lstElements);
        }
        catch (Exception e)
        {
            mapValues = null;
        }
        return mapValues;
    }
    
    /**
     * Walks the XML tree depth first and writes one map entry per leaf element. A leaf whose tag
     * occurs once among its siblings is keyed prefix + tag; a repeated leaf tag gets its position
     * appended, as item0 and item1. An element with children is not stored itself; its children
     * are keyed under prefix + tag + position. Under the root,
     * <status>success</status><msg><msgid>7</msgid></msg><msg><msgid>8</msgid></msg> gives status,
     * msg0msgid and msg1msgid. When two paths produce the same key, the later put wins.
     */
    private static void flattenXml(String key,HashMap<String, String> mapValues,LinkedHashMap<String, List<XmlElement>> lstElements)
    {
        String sKey = null;
        Iterator<?> it = lstElements.entrySet().iterator(); 
        // The iterator advances once per counted step, so i only bounds the loop and never appears
        // in a key.
        for (int i = 0; i< lstElements.size(); i++) 
        {    
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) it.next();
            for(int j = 0; j < ((Map.Entry<String, List<XmlElement>>) entry).getValue().size(); j++)
            {
                LinkedHashMap<String, List<XmlElement>> lstSubElements = ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getSubElements();
                if(lstSubElements == null || lstSubElements.size() == 0){ 
                    // The index suffix depends only on how many siblings share the tag. A lone
                    // leaf gets no index, but a lone element with children still gets index 0 in
                    // the prefix passed down.
                    if(1 == ((Map.Entry<String,List<XmlElement>>)entry).getValue().size()){
                        mapValues.put(key + ((Map.Entry<String, List<XmlElement>>) entry).getKey(), ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getValue());
                    }else{
                        mapValues.put(key + ((Map.Entry<String, List<XmlElement>>) entry).getKey() + j, ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getValue());
                    }
                   
                }else{  
                    sKey = (key + ((Map.Entry<String, List<XmlElement>>) entry).getKey()); 
                    flattenXml(sKey+j,mapValues,lstSubElements);
                }
            }  
        }  
        
    }
    

    /**
     * Same null-on-empty and null-on-exception rules as parseXmlToMap, but flattens with
     * flattenXmlSkipKey, so top-level wrapper elements add nothing to keys.
     */
    private static HashMap<String, String> parseXmlToMapRaw(String sResult)
    {
        if (sResult == null || sResult.length() == 0)
        {
            return null;
        }

        HashMap<String, String> mapValues = new HashMap<String, String>();
        try
        {
        XmlDoc doc = XmlParser.parse(sResult);
        XmlElement root = doc.getRoot();

        LinkedHashMap<String, List<XmlElement>> lstElements = root.getSubElements();
        flattenXmlSkipKey("",mapValues,lstElements);
        }
        catch (Exception e)
        {
            mapValues = null;
        }
        return mapValues;
    }
    
    /**
     * Treats leaves among the root's children like flattenXml does. A child with its own children
     * is flattened with an empty prefix, dropping its tag and index, so
     * <head><status>ok</status></head> yields status, not head0status. Below that level
     * flattenXml's normal prefixing applies. Two wrappers holding the same tag overwrite each
     * other, and the later one wins.
     */
    private static void flattenXmlSkipKey(String key,HashMap<String, String> mapValues,LinkedHashMap<String, List<XmlElement>> lstElements)
    {
        Iterator<?> it = lstElements.entrySet().iterator(); 
        for (int i = 0; i< lstElements.size(); i++) 
        {    
            @SuppressWarnings("rawtypes")
            Map.Entry entry = (Map.Entry) it.next();
            for(int j = 0; j < ((Map.Entry<String, List<XmlElement>>) entry).getValue().size(); j++)
            {
                LinkedHashMap<String, List<XmlElement>> lstSubElements = ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getSubElements();
                if(lstSubElements == null || lstSubElements.size() == 0){ 
                    if(1 == ((Map.Entry<String,List<XmlElement>>)entry).getValue().size()){
                        mapValues.put(key + ((Map.Entry<String, List<XmlElement>>) entry).getKey(), ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getValue());
                    }else{
                        mapValues.put(key + ((Map.Entry<String, List<XmlElement>>) entry).getKey() + j, ((Map.Entry<String, List<XmlElement>>) entry).getValue().get(j).getValue());
                    }
                   
                }else{
                    flattenXml("",mapValues,lstSubElements);
                }
            }  
        }  
        
    }

    /**
     * 
     * @param neddUpdate
     * @return UpdateType
     */
    private static UpdateType2 parseUpdateType(String neddUpdate)
    {
        // Maps needupdate by exact string match: "1" gives Recommend and "2" gives Force. Null or
        // anything else, including " 1" or "0", gives NoNeed, so the result is never null.
        UpdateType2 updateType = null;

        if (neddUpdate == null)
        {
            updateType = UpdateType2.NoNeed;
        }
        else if (neddUpdate.equals("1"))
        {
            updateType = UpdateType2.Recommend;
        }
        else if (neddUpdate.equals("2"))
        {
            updateType = UpdateType2.Force;
        }
        else
        {
            updateType = UpdateType2.NoNeed;
        }

        return updateType;
    }
}
