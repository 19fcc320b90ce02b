/*
 * Turns a speech-recognition result's XML document into a TranslateResult. parseResult walks the
 * document with the pull parser from createParser. For each known start tag it calls readTagText
 * to advance to that tag's text. The text of the result tag is JSON, and parseTranslation pulls
 * its "translation" value out as the target content. A null input, an empty document, or an XML or
 * IO error yields null.
 */
package unnamed;

import com.iflytek.base.speech.interfaces.ViaAsrResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析翻译类
 */
public class TranslateFilter{

	/**
	 * Holds the object filled by the latest parseResult; a new one is made for every non-empty
	 * document, even if parsing then fails.
	 */
	private TranslateResult result;
	
	/**
	 * 解析识别结果
	 * @param viaAsrResult	识别结果
	 * @return	识别结果，解析失败时为 null
	 */
	public TranslateResult parseResult(ViaAsrResult viaAsrResult) {
		TranslateResult parsedResult = null;

		if(viaAsrResult == null){
			ViaFlyLogger.logDebug("TranslateFilter", "viaAsrResult is null return");
			return null;
		}
		
		// 解析xml doc
		String resultString = viaAsrResult.getXmlDoc();
		
		// A null or empty document returns null without parsing anything.
		if (resultString != null && resultString.length() > 0) {
			result = new TranslateResult();
			try {
				XmlPullParser parser = createParser(resultString);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String xmlTagName = parser.getName();
					// Text events and the start-document event have no name and are skipped. Only
					// named events reach the switch, and only START_TAG is acted on.
					if (xmlTagName == null || xmlTagName.length() <= 0) {
						eventType = parser.next();
						continue;
					}
					
					switch (eventType) {
					case XmlPullParser.START_TAG:
						// 如果状态码节点
						if (xmlTagName.equalsIgnoreCase("status")) {
							// readTagText moves the parser onto the tag's text; the parser.next()
							// at the end of the loop then steps past it.
							result.setStatus(readTagText(parser, "status"));
						}
						// 如果错误码节点
						else if (xmlTagName.equalsIgnoreCase("error_code")) {
							result.setErrorCode(readTagText(parser, "error_code"));
						}
						// 如果在线交互时间节点
						else if (xmlTagName.equalsIgnoreCase("time_stamp")) {
							// time_stamp carries its values in attributes, matched
							// case-insensitively. For example, a time_stamp element with date="d"
							// and time="t" sets date to d and time to t.
							int count = parser.getAttributeCount();
							for (int i = 0; i < count; i++) {
								// 如果是date
								if ("date".equalsIgnoreCase(parser.getAttributeName(i))) {
									result.setDate(parser.getAttributeValue(i));
								}
								// 如果是time
								else if ("time".equalsIgnoreCase(parser.getAttributeName(i))) {
									result.setTime(parser.getAttributeValue(i));
								}
							}
						}
						// 当前服务器设置的识别结果
						else if (xmlTagName.equalsIgnoreCase("rawtext")) {
							// The recognized text is stored as both the raw text and the source
							// content.
							String src = readTagText(parser, "rawtext");
							result.setRawText(src);								
							result.setSrcContent(src);
						} 
						// 当前服务器设置的翻译方向
						else if (xmlTagName.equalsIgnoreCase("mode")) {	
							result.setTranslateMode(readTagText(parser, "mode"));
						} 
						// 当前服务器返回的错误信息
						else if (xmlTagName.equalsIgnoreCase("desc")) {
							result.setDescription(readTagText(parser, "desc"));
						} 
						// 翻译结果以及翻译方向
						else if (xmlTagName.equalsIgnoreCase("result")) {
							String resulrString = readTagText(parser, "result");
							// For example, the text {"translation":"hi"} sets the target content
							// to "hi"; invalid JSON sets it to null.
							result.setTargetContent(parseTranslation(resulrString)); //target
						}
						break;
					}
					eventType = parser.next();
				}
				// Reached only when the whole document parsed; after an exception parsedResult
				// stays null, although result may be partly filled.
				parsedResult = result;
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return parsedResult;
	}
	
	/**
	 * 创建 XMLparser
	 * @param resultString	识别结果
	 * @return	xmlpase
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static XmlPullParser createParser(String resultString) throws XmlPullParserException, IOException {
		// Builds a namespace-aware parser that reads the string's bytes declared as UTF-8; the
		// parser starts positioned at START_DOCUMENT.
		XmlPullParserFactory factory = null;
		factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true); 
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(resultString.getBytes()),"utf-8");  
		return parser;
	}
	
	/**
	 * 读取标签内容
	 * @param parser xml parser文件
	 * @param name   标签名称
	 * @return	返回标签内容
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private static String readTagText(XmlPullParser parser, String name)
			throws XmlPullParserException, IOException {
		// Called while the parser sits on a start tag. It steps until either the first TEXT event,
		// whose text it returns, or an END_TAG with exactly this name, for which it returns null
		// (for example an empty desc element). It leaves the parser on the event where it stopped.
		String tagText = null;
		while (true) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				tagText = parser.getText();
				break;
			} else if (parser.getName() != null && parser.getName().equals(name)
					&& parser.getEventType() == XmlPullParser.END_TAG) {
				tagText = null;
				break;
			}
			parser.next();
		}
		return tagText;
	}
	
	/**
	 * 解析 翻译结果
	 * @param resulrString	翻译结果
	 * @return	target content text
	 */
	public String parseTranslation(String resulrString) {
		// Null or empty input is logged and gives null. Invalid JSON, or JSON without a
		// "translation" key, throws JSONException, which is caught, so null is returned.
		String result =null;
		if(resulrString != null && resulrString.length() > 0){
			final JSONTokener jsontokener = new JSONTokener(resulrString);
			final JSONObject jobj;
			try {
				jobj = new JSONObject(jsontokener);
				result = jobj.getString("translation");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else{
			ViaFlyLogger.logDebug("TranslateFilter", "translate result is null");
		}
		return result;
	}

}
