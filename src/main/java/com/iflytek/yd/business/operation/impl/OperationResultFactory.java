/*
 * Turns the XML body returned for an operation request into a typed OperationInfo result, with
 * parseOperationInfo choosing a per-type parser from the numeric request type. Almost every parser
 * first flattens the XML into a HashMap through parseXmlToMap, whose keys join element names with
 * sibling positions, then reads a "status" key and copies named values into a fresh entity.
 * Repeated items are read by counting an index up from 0 until a parser-specific stop condition
 * finds the indexed keys empty. Only the adapter parser uses parseXmlToMapFlat instead, which
 * leaves the names of first-level nested elements out of the keys. Empty input and XML that fails
 * to parse yield null, and most parsers also return null when "status" is missing or empty.
 */
package com.iflytek.yd.business.operation.impl;

import com.iflytek.yd.business.operation.entity.AboutInfo;
import com.iflytek.yd.business.operation.entity.AdapterInfo;
import com.iflytek.yd.business.operation.entity.BasicInfo;
import com.iflytek.yd.business.operation.entity.CustomizeInfo;
import com.iflytek.yd.business.operation.entity.DownResInfo;
import com.iflytek.yd.business.operation.entity.FeeInfo;
import com.iflytek.yd.business.operation.entity.GreetingInfo;
import com.iflytek.yd.business.operation.entity.GreetingItem;
import com.iflytek.yd.business.operation.entity.HotWordInfo;
import com.iflytek.yd.business.operation.entity.LoginInfo;
import com.iflytek.yd.business.operation.entity.NetworkSkinInfo;
import com.iflytek.yd.business.operation.entity.NetworkSkinInfoItem;
import com.iflytek.yd.business.operation.entity.News;
import com.iflytek.yd.business.operation.entity.NewsSourceOrCategory;
import com.iflytek.yd.business.operation.entity.NoticeInfo;
import com.iflytek.yd.business.operation.entity.NoticeItem;
import com.iflytek.yd.business.operation.entity.RecommendInfo;
import com.iflytek.yd.business.operation.entity.RecommendItem;
import com.iflytek.yd.business.operation.entity.RunConfigInfo;
import com.iflytek.yd.business.operation.entity.SpeakCaseInfor;
import com.iflytek.yd.business.operation.entity.SpeakCaseItem;
import com.iflytek.yd.business.operation.entity.StrokeInfo;
import com.iflytek.yd.business.operation.entity.TokenInfo;
import com.iflytek.yd.business.operation.entity.UpLogInfo;
import com.iflytek.yd.business.operation.entity.UpdateInfo;
import com.iflytek.yd.business.operation.entity.UpdateType;
import com.iflytek.yd.business.operation.entity.UserDictInfo;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;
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
 * 功能：结果解析工厂类
 * 
 */
public final class OperationResultFactory {
  
  /**
   * 生成OperationInfo子类工厂方法
   * 
   * @param ositype  - Operation请求类型
   * @param content  - 请求返回的xml内容
   * @return OperationInfo 用返回值生成的子类
   */
  final static OperationInfo parseOperationInfo(int ositype, String content) {
    // Null or empty content returns null before any dispatch. A type code that has no case below,
    // such as 17, also falls through to the final null, so callers cannot tell an unknown code
    // from an empty response.
    if (null == content || content.length() <= 0) {
      return null;
    }
    // Codes that share a parser get the same result class. For example, 3, 5, 7, 9, 10, 11, 12 and
    // 22 all produce a BasicInfo that holds only the status flag and descinfo.
    switch(ositype) {
      case 1:
        return parseRunConfigInfo(content);
      case 2:
        return parseLoginInfo(content);
        
      case 3:
      case 5:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 22:
        return parseBasicInfo(content);
        
      case 4:
        return parseCheckUpdateInfo(content);
        
      case 6:
        return parseFeeInfo(content);
        
      case 8:
        return parseUserDictInfo(content);
        
      case 13:
        return parseRecommendInfo(content);
        
      case 14:
        return parseCustomizeInfo(content);
        
      case 15:
        return parseAboutInfo(content);
        
      case 16:
        return parseStrokeInfo(content);
        
      case 18:
        return parseNetworkSkinInfo(content);
        
      case 19:
        return parseHotWordInfo(content);
        
      case 20:
        return parseNewsCategory(content);
        
      case 21:
        return parseNews(content);
        
      // Codes 23, 30 and 32 all produce a DownResInfo built from the same keys, so the returned
      // object alone does not show which of these requests it answers.
      case 23:
      case 30:
      case 32:
        return parseDownResInfo(content);
        
      case 24:
        return parseGreetingInfo(content);
        
      case 25:
        return parseUpLogInfo(content);
      case 26:
        return parseNewsGreetingInfo(content);
      case 27:
        return parseTokenInfo(content);
      case 28:
        return parseNoticeInfo(content);
      case 29:
        return parseSpeakCaseInfo(content);
      case 31:
        return parseAdapterInfo(content);
      default:
        break;
    }
    return null;
  }

  /**
   * 解析出NoticeInfo对象 - 通知公告
   * 
   * @param content
   *            - 服务器返回结果
   * @return 返回OperationInfo的实例
   */
  private static NoticeInfo parseNoticeInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    // Nested msg elements are flattened to keys such as msg0msgid and msg1msgid. The position is
    // appended even when the response holds a single msg element, so the loop below always starts
    // at msg0.
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    // A missing or empty status means no usable result and yields null. A status with any other
    // text goes on to build an object.
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final NoticeInfo ret = new NoticeInfo();

    // The comparison ignores case, and a status other than success still returns a NoticeInfo,
    // only flagged unsuccessful. The item loop below runs either way.
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    int i = 0;
    // Indexes come from element positions, so they run 0, 1, 2 and so on without gaps. The first
    // index whose msgid is empty by StringUtil.isEmpty ends the loop, and any items after it are
    // never read.
    while (true) {
      final NoticeItem item = new NoticeItem();

      item.setTypeId((String) result.get("msg" + i + "typeid"));
      item.setActionId((String) result.get("msg" + i + "actionid"));
      item.setMsgId((String) result.get("msg" + i + "msgid"));
      item.setShowID((String) result.get("msg" + i + "showid"));
      item.setPrompt((String) result.get("msg" + i + "prompt"));
      item.setOpenUrl((String) result.get("msg" + i + "openurl"));
      item.setDownUrl((String) result.get("msg" + i + "downurl"));
      item.setExtend((String) result.get("msg" + i + "extend"));

      // Each time field goes through parseDateTime, so a missing or malformed value becomes 0 for
      // that field instead of failing the whole notice.
      item.setStartTime(parseDateTime((String) result.get("msg" + i + "starttime")));
      item.setEndTime(parseDateTime((String) result.get("msg" + i + "endtime")));

      item.setSearchText((String) result.get("msg" + i + "searchtext"));
      item.setPicUrl((String) result.get("msg" + i + "picurl"));
      item.setBtContent((String) result.get("msg" + i + "btcontent"));
      item.setSpeakFlag(StringUtil.parseInt((String) result.get("msg" + i + "isread")));

      item.setDisplayStartTime(parseDateTime((String) result.get("msg" + i + "dstarttime")));
      item.setDisplayEndTime(parseDateTime((String) result.get("msg" + i + "dendtime")));
      item.setDisplayAlarmTime(parseDateTime((String) result.get("msg" + i + "tdtime")));

      item.setTitle((String) result.get("msg" + i + "title"));
      item.setNoticeBarTitle((String) result.get("msg" + i + "noticebartitle"));

      // dcount is applied only when it has non-blank text. A missing dcount leaves whatever
      // display count NoticeItem already holds rather than a parsed value.
      temp = (String) result.get("msg" + i + "dcount");
      if (temp != null && temp.trim().length() > 0) {
        item.setDisplayCount(StringUtil.parseInt(temp));

      }
      item.setFocus((String) result.get("msg" + i + "focus"));
      item.setSubFocus((String) result.get("msg" + i + "subfocus"));
      // The stop check comes after every field is read, so the item built on the final pass is
      // simply dropped and never added.
      if (StringUtil.isEmpty(item.getMsgId())) {
        Logging.e(TAG, "---->> read request notices end!");
        break;
      }

      // System.nanoTime is monotonic with an arbitrary origin. These receive times can only be
      // compared with other nanoTime values taken in the same process, not with wall-clock times.
      item.setReceiveTime(System.nanoTime());

      ret.addNoticeItem(item);
      i++;
    }
    return ret;
  }

  /**
   * 解析出News对象 - 新闻
   * 
   * @param content
   *            - 服务器返回结果
   * @return 解析出的News对象
   */
  private static News parseNews(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    final News news = new News();
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    // Only a success status fills the lists. Any other status returns an empty News with mStatus
    // false rather than null.
    if (temp.equalsIgnoreCase("success")) {
      int i = 0;
      while (true) {
        String newstitle = (String) result.get("news" + i + "title");
        String newssource = (String) result.get("news" + i + "source");
        String newsid = (String) result.get("news" + i + "newsid");
        // Title, source and id must all be present to keep reading. Content, marktitle and
        // markcontent may be null and are still appended, so the six lists stay the same length
        // and one index addresses one story.
        if (null == newstitle || null == newssource || null == newsid) {
          break;
        }
        news.mNewsIdList.add(newsid);
        news.mSourceList.add(newssource);
        news.mTitleList.add(newstitle);

        String content1 = (String) result.get("news" + i + "content");
        String markTitle = (String) result.get("news" + i + "marktitle");
        String markContent = (String) result.get("news" + i + "markcontent");
        news.mContentList.add(content1);
        news.mMarkTitleList.add(markTitle);
        news.mMarkContentList.add(markContent);
        i++;
      }// end while
      news.mStatus = true;
    } else {
      news.mStatus = false;
    }
    return news;
  }

  /**
   * 解析NewsSourceOrCategory对象 - 新闻来源或栏目
   * 
   * @param content
   *            - 服务器返回结果
   * @return 解析出的NewsSourceOrCategory对象
   */
  private static NewsSourceOrCategory parseNewsCategory(String content) {
    if ((content == null) || (content.equals(""))) {
      return null;
    }
    // sourcecategory stays null unless the status is success. Unlike parseNews, a failed response
    // therefore returns null.
    NewsSourceOrCategory sourcecategory = null;
    HashMap result = parseXmlToMap(content);
    if (null == result)
      return null;
    String temp = (String) result.get("status");
    if ((null == temp) || temp.equals("")) {
      return null;
    }
    if (temp.equalsIgnoreCase("success")) {
      sourcecategory = new NewsSourceOrCategory();
      int i = 0;
      while (true) {
        String name = (String) result.get("newscategory" + i + "name");
        String id = (String) result.get("newscategory" + i + "categoryid");
        // The loop stops only when both name and id are empty. An entry with just one of them is
        // still added, keeping mNameList and mIdList index-aligned.
        if ((name == null || name.length() == 0) && (id == null || id.length() == 0))
          break;
        sourcecategory.mNameList.add(name);
        sourcecategory.mIdList.add(id);
        i++;
      }
    }
    return sourcecategory;
  }

  /**
   * 解析NetworkSkinInfo对象 - 在线换肤
   * 
   * @param content
   *            - 服务器返回结果
   * @return 解析出的NetworkSkinInfo对象
   */
  private static NetworkSkinInfo parseNetworkSkinInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    // ret is built before the map is parsed. If parsing fails or status is missing, it is
    // discarded and null returned.
    final NetworkSkinInfo ret = new NetworkSkinInfo();

    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    // StringUtil.parseInt gives 0 for a missing or malformed "count".
    ret.setTotal(StringUtil.parseInt((String) result.get("count")));

    int i = 0;
    while (true) {
      temp = (String) result.get("skin" + i + "id");
      // Unlike count, the id goes through Integer.parseInt. A present but non-numeric id throws
      // NumberFormatException out of this method, while a missing id becomes 0.
      int id = (temp == null ? 0 : Integer.parseInt(temp));
      String fileName = (String) result.get("skin" + i + "filename");
      String name = (String) result.get("skin" + i + "name");
      String author = (String) result.get("skin" + i + "author");
      String desc = (String) result.get("skin" + i + "desc");
      String imageUrl = (String) result.get("skin" + i + "imglinkurl");
      String skinUrl = (String) result.get("skin" + i + "linkurl");
      String version = (String) result.get("skin" + i + "version");
      // Reading ends only when filename, linkurl and name are all empty. An entry with any one of
      // them is kept, with its other fields possibly null.
      if ((fileName == null || fileName.length() == 0)
          && (skinUrl == null || skinUrl.length() == 0)
          && (name == null || name.length() == 0))
        break;
      final NetworkSkinInfoItem si = new NetworkSkinInfoItem();

      si.setAuthor(author);
      si.setDesc(desc);
      si.setFileName(fileName);
      si.setId(id);
      si.setImageUrl(imageUrl);
      si.setName(name);
      si.setSkinUrl(skinUrl);
      si.setVersion(version);

      // The total taken from count is never compared with the number of skins added here.
      ret.addSkinInfoList(si);
      i++;
    }

    return ret;
  }

  /**
   * 解析出GreetingInfo对象 - 随便说说提示数据
   * 
   * @param content
   *            - 服务器返回结果
   * @return 返回OperationInfo的实例
   */
  private static GreetingInfo parseGreetingInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final GreetingInfo ret = new GreetingInfo();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    int i = 0;
    while (true) {
      temp = (String) result.get("greeting" + i + "content");
      String gid = (String) result.get("greeting" + i + "gid");
      String typeid = (String) result.get("greeting" + i + "typeid");
      String showid = (String) result.get("greeting" + i + "showid");
      // Both content and gid must be non-empty to continue. typeid and showid are passed as read,
      // possibly null, and the two trailing GreetingItem arguments stay null.
      if (StringUtil.isEmpty(temp) || StringUtil.isEmpty(gid)) {
        break;
      }
      ret.addGreetingList(new GreetingItem(temp, gid, typeid, showid, null, null));
      i++;
    }
    return ret;
  }

  /**
   * 解析出UpLogInfo对象 - 用户日志上传
   * @param content   - 服务器返回result
   * @return  返回UpLogInfo实例
   */
  private static UpLogInfo parseUpLogInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final UpLogInfo ret = new UpLogInfo();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    // forbidtime is kept as the raw string, and nothing here parses or range-checks it.
    ret.setForbidTime((String) result.get("forbidtime"));
    return ret;
  }
  
  /**
   * 解析出GreetingInfo对象 - 新闻提示数据
   * 
   * @param content
   *            - 服务器返回结果
   * @return 返回OperationInfo的实例
   */
  private static GreetingInfo parseNewsGreetingInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final GreetingInfo ret = new GreetingInfo();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    int i = 0;
    while (true) {
      // These are the same news-indexed keys parseNews reads, with newsid used as the greeting id.
      // showid is passed as an empty string, while endtime and isread fill the two trailing
      // GreetingItem arguments that parseGreetingInfo leaves null.
      temp = (String) result.get("news" + i + "content");
      String gid = (String) result.get("news" + i + "newsid");
      String typeid = (String) result.get("news" + i + "typeid");
      String isRead = (String) result.get("news" + i + "isread");
      String endTime = (String) result.get("news" + i + "endtime");
      if (StringUtil.isEmpty(temp) || StringUtil.isEmpty(gid)) {
        break;
      }
      ret.addGreetingList(new GreetingItem(temp, gid, typeid, "", endTime, isRead));
      i++;
    }
    return ret;
  }

  /**
   * 解析出SpeakCaseInfor对象 - 说法示例信息
   * 
   * @param content
   *            - 服务器返回结果
   * @return 返回OperationInfo的实例
   */
  private static SpeakCaseInfor parseSpeakCaseInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final SpeakCaseInfor ret = new SpeakCaseInfor();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    // count and time stay strings. Nothing compares count with the number of items actually read
    // below.
    ret.setCount((String) result.get("count"));
    ret.setTimeStamp((String) result.get("time"));

    int i = 0;
    // Both temporaries are overwritten at the start of each pass before they are tested, so no
    // value carries over from a previous index.
    String focusTmp = null;
    String exampleTmp = null;
    while (true) {
      final SpeakCaseItem item = new SpeakCaseItem();

      item.setId((String) result.get("res" + i + "id"));
      item.setAction((String) result.get("res" + i + "action"));
      item.setName((String) result.get("res" + i + "name"));
      item.setDesc((String) result.get("res" + i + "desc"));
      focusTmp = (String) result.get("res" + i + "focus");
      exampleTmp = (String) result.get("res" + i + "example");
      // An entry is kept only when both focus and example have non-blank text. The first index
      // missing either one ends the whole list, even if later entries exist.
      if (null != focusTmp && focusTmp.trim().length() != 0 && null != exampleTmp
          && exampleTmp.trim().length() != 0) {
        // Each pipe-separated piece becomes one addFocus call. For example, "call | dial" yields
        // call and dial in that order.
        ArrayList focus = splitPipeList(focusTmp);
        if (null != focus) {
          String s;
          Iterator iterator = focus.iterator();
          while (iterator.hasNext()) {
            s = (String) iterator.next();
            item.addFocus(s);
          }
        }

        // Examples are split the same way and added in their original pipe order.
        ArrayList example = splitPipeList(exampleTmp);
        if (null != example) {
          String s;
          Iterator iterator = example.iterator();
          while (iterator.hasNext()) {
            s = (String) iterator.next();
            item.addExample(s);
          }
        }
        ret.addSpeakCaseItem(item);
      } else {
        break;
      }
     
      i++;
    }
    return ret;
  }

  /**
   * Removes all whitespace, then splits on the pipe character and returns a modifiable list. Null
   * or empty input returns null. Because String.split drops trailing empty pieces, "a|b|" gives
   * [a, b], while "|a" keeps its leading empty piece and gives ["", a]. Whitespace inside a piece
   * also vanishes, so "to day" becomes "today".
   */
  private static ArrayList splitPipeList(String str) {
    ArrayList strList = null;  
    if (null != str && 0 != str.length()) {
      try {
        // 去掉空白字符后按"|"拆分
        str = FILTER_SPACE_PATTERN.matcher(str).replaceAll("");
        // Arrays.asList returns a fixed-size list, so it is copied into a new ArrayList that
        // callers can grow or shrink.
        strList = new ArrayList(Arrays.asList(str.split("\\|")));
      } catch (Exception e) {
        strList = null;
        e.printStackTrace();
      }
    } else {
      strList = null;
    }
    return strList;

  }

  /**
   * 解析出RunConfigInfo对象 - 检测重要参数
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static RunConfigInfo parseRunConfigInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || temp.equals("")) {
      return null;
    }
    // Unlike most parsers here, a non-success status returns null instead of an object flagged
    // unsuccessful. A non-null RunConfigInfo therefore always comes from a success response.
    if (!temp.equalsIgnoreCase("success")) {
      return null;
    }

    final RunConfigInfo ret = new RunConfigInfo();

    ret.setUserInfo((String) result.get("userinfo"));
    ret.setAdsTitle((String) result.get("adstitle"));
    ret.setAdsContent((String) result.get("adscontent"));
    ret.setSysMessage((String) result.get("sysmsg"));
    ret.setSid((String) result.get("sid"));
    // An empty sid is turned into null, so a single null check covers both a missing and an empty
    // session id.
    if (ret.getSid() != null && ret.getSid().length() == 0) {
      ret.setSid(null);
    }
    ret.setUid((String) result.get("uid"));
    ret.setUpdateType(parseUpdateType((String) result.get("needupdate")));
    // The four update fields are read only when needupdate is exactly 1 or 2. Otherwise they keep
    // RunConfigInfo's own defaults.
    if (UpdateType.NoNeed != ret.getUpdateType()) {
      ret.setUpdateInfo((String) result.get("updateinfo"));
      ret.setUpdateVesion((String) result.get("updateversion"));
      ret.setDownloadUrl((String) result.get("downloadurl"));
      ret.setUpdateDetail((String) result.get("updatedetail"));
    }
    // grayctrl is read whatever the update type is.
    ret.setGrayInfo((String) result.get("grayctrl"));
    return ret;
  }

  /**
   * 解析出TokenInfo对象 - 读取Token请求
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static TokenInfo parseTokenInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || temp.equals("")) {
      return null;
    }

    final TokenInfo ret = new TokenInfo();

    // The raw status text becomes the token state without any comparison to success. Any non-empty
    // status, whatever it says, produces a TokenInfo.
    ret.setTokenState(temp);
    ret.setDesc((String) result.get("descinfo"));
    ret.setTokenId((String) result.get("tokenid"));
    // day is stored as text, with no numeric parsing or check.
    ret.setValidDays((String) result.get("day"));
    return ret;
  }

  /**
   * 解析出LoginInfo对象 - 读取Login数据
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static LoginInfo parseLoginInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    // A failed login returns null, so true is the only successful value a returned LoginInfo can
    // carry.
    if (!temp.equalsIgnoreCase("success")) {
      return null;
    }
    final LoginInfo ret = new LoginInfo();

    ret.setSuccessful(true);
    ret.setDesc((String) result.get("descinfo"));
    ret.setSid((String) result.get("sid"));

    return ret;
  }

  /**
   * 解析FeeInfo对象 - 收费标准
   * @param content - 服务器返回的内容
   * @return  返回解析好的FeeInfo对象
   */
  private static FeeInfo parseFeeInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final FeeInfo ret = new FeeInfo();

    // The fee fields below are copied whatever the status says, so they can be filled even when
    // successful is false.
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    ret.setFeeUrl((String) result.get("feeurl"));
    ret.setFeeType((String) result.get("feetype"));
    ret.setFeeDesc((String) result.get("feedesc"));

    return ret;
  }

  /**
   * 解析UserDictInfo对象 - 用户词典
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static UserDictInfo parseUserDictInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }
    final UserDictInfo ret = new UserDictInfo();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    // dicturl is read regardless of status, just as the fee fields are in parseFeeInfo.
    ret.setDictUrl((String) result.get("dicturl"));
    ret.setDesc((String) result.get("descinfo"));

    return ret;
  }

  /**
   * 解析RecommendInfo对象 - 推荐
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static RecommendInfo parseRecommendInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    final RecommendInfo ret = new RecommendInfo();

    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    ret.setTime((String) result.get("time"));

    int i = 0;
    while (true) {
      temp = (String) result.get("recommend" + i + "rdtitle");
      String desc = (String) result.get("recommend" + i + "rddesc");
      String url = (String) result.get("recommend" + i + "rdlinkurl");
      // The loop stops only when title, description and link are all empty. An entry with any one
      // of them is kept, and the others may be null.
      if ((temp == null || temp.length() == 0) && (desc == null || desc.length() == 0)
          && (url == null || url.length() == 0))
        break;
      final RecommendItem item = new RecommendItem();
      item.setTitle(temp);
      item.setSummary(desc);
      item.setLinkUrl(url);
      ret.addRecommendItem(item);
      i++;
    }

    return ret;
  }

  /**
   * 解析CustomizeInfo对象
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static CustomizeInfo parseCustomizeInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    // The whole raw response is written to the debug log before parsing.
    Logging.d(TAG, "getCustomizeInfo result : " + content);
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    final CustomizeInfo ret = new CustomizeInfo();
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    ret.setTime((String) result.get("time"));
    ret.setName((String) result.get("downfromname"));
    ret.setTitle((String) result.get("toptitle"));
    ret.setSummary((String) result.get("downfromdesc"));
    ret.setLogoUrl((String) result.get("logourl"));
    // The key hrefText is mixed case. HashMap lookups are case-sensitive, so it matches only an
    // element named exactly hrefText.
    ret.setLinkText((String) result.get("hrefText"));
    ret.setLinkUrl((String) result.get("linkurl"));

    return ret;
  }

  /**
   * 解析AboutInfo对象 - 关于
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static AboutInfo parseAboutInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    // Like parseCustomizeInfo, this writes the raw response to the debug log before parsing.
    Logging.d(TAG, "getAboutInfo result : " + content);
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    final AboutInfo ret = new AboutInfo();
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    ret.setTime((String) result.get("time"));
    ret.setTitle((String) result.get("abouttitle"));
    ret.setLinkUrl((String) result.get("linkurl"));

    return ret;
  }

  /**
   * 解析CheckUpdateInfo对象 - 检测更新
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static UpdateInfo parseCheckUpdateInfo(String content) {
    // There is no separate empty-content check, because parseXmlToMap already returns null for
    // null or empty input and that null is passed on. No status is read, so any XML that parses
    // yields an UpdateInfo, set to NoNeed when needupdate is absent.
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    final UpdateInfo ret = new UpdateInfo();
    ret.setUpdateType(parseUpdateType((String) result.get("needupdate")));
    // showid is read only in this parser, and, like the other update fields, only when an update
    // is offered.
    if (UpdateType.NoNeed != ret.getUpdateType()) {
      ret.setUpdateInfo((String) result.get("updateinfo"));
      ret.setUpdateVersion((String) result.get("updateversion"));
      ret.setDownloadUrl((String) result.get("downloadurl"));
      ret.setUpdateDetail((String) result.get("updatedetail"));
      ret.setUpdateShowId((String) result.get("showid"));
    }
    return ret;
  }

  /**
   * 解析StrokeInfo对象 - 获取笔画顺序
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static StrokeInfo parseStrokeInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    final StrokeInfo ret = new StrokeInfo();
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    ret.setLinkUrl((String) result.get("linkurl"));

    return ret;
  }

  /**
   * 解析HotWordInfo对象 - 热词
   * 
   * @param content
   *            - 服务器返回结果
   * @return OperationInfo
   */
  private static HotWordInfo parseHotWordInfo(String content) {
    if ((null == content) || (content.length() == 0))
      return null;
    Logging.d(TAG, "getHotWordInfo result : " + content);
    HashMap result = parseXmlToMap(content);
    if (result == null) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((temp == null) || (temp.length() == 0)) {
      return null;
    }

    final HotWordInfo ret = new HotWordInfo();
    // Unlike most status-bearing results here, no descinfo is read.
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setTime((String) result.get("time"));
    ret.setLinkUrl((String) result.get("linkurl"));
    ret.setUpgradeInfo((String) result.get("upgradeinfo"));

    return ret;
  }
  
  /**
   * Uses parseXmlToMapFlat, so values one level below a nested child of the root are found under
   * their bare names. For example, root > result > type gives the key type, not result0type. The
   * status is stored raw without comparison to success, and desc and descinfo are read as two
   * separate keys.
   */
  private static OperationInfo parseAdapterInfo(String content){
    if ((null == content) || (content.length() == 0))
      return null;
    HashMap result = parseXmlToMapFlat(content);
    if (result == null) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((temp == null) || (temp.length() == 0)) {
      return null;
    }
    final AdapterInfo ret = new AdapterInfo();
    ret.setType((String) result.get("type"));
    ret.setDesc((String) result.get("desc"));
    ret.setDesInfo((String) result.get("descinfo"));
    ret.setVersion((String) result.get("version"));
    ret.setStatus(temp);
    ret.setUrl((String) result.get("url"));
    return ret;
  }

  /**
   * 解析BasicInfo对象
   * @param content
   * @return  OperationInfo
   */
  private static BasicInfo parseBasicInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    // Only the status flag and descinfo are kept, so any other fields in the response are dropped.
    final BasicInfo ret = new BasicInfo();
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));

    return ret;
  }

  /**
   * 解析DownResInfo对象 - 下载资源
   * @param content
   * @return  OperationInfo
   */
  private static DownResInfo parseDownResInfo(String content) {
    if ((null == content) || (content.length() == 0)) {
      return null;
    }
    HashMap result = parseXmlToMap(content);
    if (null == result) {
      return null;
    }
    String temp = (String) result.get("status");
    if ((null == temp) || (temp.length() == 0)) {
      return null;
    }

    final DownResInfo ret = new DownResInfo();
    ret.setSuccessful(temp.equalsIgnoreCase("success"));
    ret.setDesc((String) result.get("descinfo"));
    // The download URL comes from the linkurl key, not from downloadurl as in the update parsers.
    ret.setDownloadUrl((String) result.get("linkurl"));
    return ret;
  }

  /**
   * 解析xmlresult
   * 
   * @param xmlStr
   *            服务器返回的xml字符串 - xml报文
   * @return HashMap 使用子每个子元素名称为key，值为value组合成的map
   */
  private static HashMap parseXmlToMap(String xmlStr) {
    if ((null == xmlStr) || (xmlStr.length() == 0)) {
      return null;
    }
    HashMap resultMap = new HashMap();
    try {
      String prefix = ""; // 元素前缀

      // The root element's own name never enters the keys; only names below it do.
      final XmlElement xmlroot = XmlParser.parse(xmlStr).getRoot();
      final LinkedHashMap resultElements = xmlroot.getSubElements();

      flattenXmlElements(prefix, resultMap, resultElements);
    } catch (Exception e) {
      resultMap = null;
    }
    return resultMap;
  }

  /**
   * 解析xmlresult, 与parseXmlToMap不同，第一层嵌套子元素的key不加父元素名前缀
   * 
   * @param xmlStr
   *            服务器返回的xml字符串 - xml报文
   * @return HashMap 使用子每个子元素名称为key，值为value组合成的map
   */
  private static HashMap parseXmlToMapFlat(String xmlStr) {
    if ((null == xmlStr) || (xmlStr.length() == 0)) {
      return null;
    }
    HashMap resultMap = new HashMap();
    try {
      String prefix = ""; // 元素前缀

      final XmlElement xmlroot = XmlParser.parse(xmlStr).getRoot();
      final LinkedHashMap resultElements = xmlroot.getSubElements();

      // The only difference from parseXmlToMap is this call, which keys the contents of nested
      // root children without a name or position prefix.
      flattenRootXmlElements(prefix, resultMap, resultElements);
    } catch (Exception e) {
      resultMap = null;
    }
    return resultMap;
  }

  /**
   * 递归方法，将XmlElement中包含的子元素集合全部放入HashMap中
   * 
   * @param prefix
   *            - 递归调用时的key值前缀，初始调用可置为""
   * @param resultMap
   *            - 接受解析返回结果并生成的map
   * @param elements
   *            - 已解析好的XmlElement中的元素
   */
  private static void flattenXmlElements(String prefix, HashMap resultMap, LinkedHashMap elements) {
    // Walks each element name with its list of same-named siblings, in the map's insertion order.
    // A sibling that has children recurses with prefix + name + position, so children of the
    // second skin are keyed skin1…, and even a lone nested element gets its position, as in
    // skin0name. A leaf that is alone under its name is keyed prefix + name, such as status, while
    // repeated leaves get prefix + name + position, such as item0 and item1. A later put with an
    // equal key replaces the earlier value.
    Map.Entry temp = null;
    LinkedHashMap subElements = null;
    Iterator iterator = elements.entrySet().iterator();
    // The counter only bounds the loop and the iterator supplies the entries. elements is only
    // read here, so the two stay in step.
    for (int i = 0; i < elements.size(); i++) {
      temp = (Map.Entry) iterator.next();
      for (int j = 0; j < ((List) temp.getValue()).size(); j++) {
        subElements = ((XmlElement) ((List) temp.getValue()).get(j)).getSubElements();
        if (null != subElements && subElements.size() != 0) {// 如果子元素还有子元素队列
          String subPrefix = prefix + ((String) temp.getKey());
          flattenXmlElements(subPrefix + j, resultMap, subElements);
        } else {
          // The position is omitted only when the name has exactly one sibling. With mixed
          // siblings, some nested and some leaves, every leaf still gets its position j.
          if (1 == ((List) temp.getValue()).size()) {
            resultMap.put(prefix + ((String) temp.getKey()), ((XmlElement) ((List) temp.getValue())
                .get(j)).getValue());
          } else {
            resultMap.put(prefix + ((String) temp.getKey()) + j, ((XmlElement) ((List) temp
                .getValue()).get(j)).getValue());
          }
        }
      }
    }
  }

  /**
   * 将XmlElement中包含的子元素集合全部放入HashMap中，嵌套的子元素从空前缀开始展开
   * 
   * @param prefix
   *            - 本层key值前缀，初始调用可置为""
   * @param resultMap
   *            - 接受解析返回结果并生成的map
   * @param elements
   *            - 已解析好的XmlElement中的元素
   */
  private static void flattenRootXmlElements(String prefix, HashMap resultMap, LinkedHashMap elements) {
    // The walk is the same as in flattenXmlElements, except that a root child with its own
    // children recurses with an empty prefix, dropping both its name and its position. If two such
    // children hold leaves of the same name, the value met later wins.
    Map.Entry temp = null;
    LinkedHashMap subElements = null;
    Iterator iterator = elements.entrySet().iterator();
    for (int i = 0; i < elements.size(); i++) {
      temp = (Map.Entry) iterator.next();
      for (int j = 0; j < ((List) temp.getValue()).size(); j++) {
        subElements = ((XmlElement) ((List) temp.getValue()).get(j)).getSubElements();
        if (null != subElements && subElements.size() != 0) {// 如果子元素还有子元素队列
          String subPrefix = "";
          // From here down the normal prefixed scheme applies again, so grandchildren that are
          // themselves nested still get name + position keys.
          flattenXmlElements(subPrefix, resultMap, subElements);
        } else {
          if (1 == ((List) temp.getValue()).size()) {
            resultMap.put(prefix + ((String) temp.getKey()), ((XmlElement) ((List) temp.getValue())
                .get(j)).getValue());
          } else {
            resultMap.put(prefix + ((String) temp.getKey()) + j, ((XmlElement) ((List) temp
                .getValue()).get(j)).getValue());
          }
        }
      }
    }
  }

  /**
   * 解析更新类型
   * 
   * @param type
   *            - type类型值
   * @return UpdateType
   */
  private static UpdateType parseUpdateType(String type) {
    // Only an exact 1 or 2 is recognised. Anything else, including null, "0" or a padded " 1",
    // means no update.
    if (null != type) {
      if (type.equals("1"))
        return UpdateType.Recommend;
      else if (type.equals("2"))
        return UpdateType.Force;
    }
    return UpdateType.NoNeed;
  }

  private static long parseDateTime(String dateTime) {
    long temp = 0;
    // A new formatter is made for each call, so the SimpleDateFormat, which is not thread-safe, is
    // never shared between callers. It interprets text in the JVM's default time zone.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    if (null != dateTime && dateTime.length() > 0) {
      try {
        // DateFormat.parse reads a matching prefix and ignores any text after it. Input whose
        // start does not match the pattern throws, the stack trace is printed, and 0 is returned.
        temp = sdf.parse(dateTime).getTime();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return temp;
  }

  /**
   * The \s* alternative also matches empty strings, but replacing an empty match with nothing
   * leaves the text unchanged. The net effect of replaceAll is to strip every whitespace
   * character.
   */
  private static final Pattern FILTER_SPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");
  /**
   * The log tag used by the Logging calls in the notice, customize, about and hot-word parsers.
   */
  private static final String TAG = "OperationResultFactory";
}
