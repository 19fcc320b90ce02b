/*
 * Declares which translation engines support which language pairs and the display label for each
 * pair. Pairs are "source_target" codes such as "zh_en". enginePairs maps each of four engine keys
 * to its pair list. It holds the same list objects, so a change to one list shows through
 * enginePairs too.
 */
package unnamed;

import android.os.Environment;

import java.util.ArrayList;
import java.util.HashMap;

public class TranslateConfig {
	/**
	 * These lists are public and mutable; whatever is added to them also changes what enginePairs
	 * reports for that engine.
	 */
	public static final ArrayList<String> googleLangPairs = new ArrayList<String>();
	public static final ArrayList<String> baiduLangPairs = new ArrayList<String>();
	public static final ArrayList<String> youdaoLangPairs = new ArrayList<String>();
	public static final ArrayList<String> iflyLangPairs = new ArrayList<String>();
	
	/**
	 * Holds a label for each of the nine pairs used by any engine.
	 */
	public static final HashMap<String, String> langNames = new HashMap<String, String>();
	
	/**
	 * Assigned once in the static block below, before any other class can read it.
	 */
	public static final HashMap<String, ArrayList<String>> enginePairs;
	
	public final static String baseDir = Environment.getExternalStorageDirectory() + "/ViaFlyTranslate/";
	
	static {
		// google
		googleLangPairs.add("zh_en");
		googleLangPairs.add("en_zh");
		googleLangPairs.add("zh_jp");
		googleLangPairs.add("zh_ko");
		googleLangPairs.add("zh_es");
		googleLangPairs.add("zh_fr");
		googleLangPairs.add("zh_th");
		googleLangPairs.add("zh_ar");
		googleLangPairs.add("zh_ru");
		
		// baidu
		baiduLangPairs.add("zh_en");
		baiduLangPairs.add("en_zh");
		baiduLangPairs.add("zh_jp");
		baiduLangPairs.add("zh_ko");
		baiduLangPairs.add("zh_es");
		baiduLangPairs.add("zh_fr");
		baiduLangPairs.add("zh_th");
		baiduLangPairs.add("zh_ar");
		baiduLangPairs.add("zh_ru");
		
		// youdao
		youdaoLangPairs.add("zh_en");
		youdaoLangPairs.add("en_zh");
		
		// ifly
		iflyLangPairs.add("zh_en");
		iflyLangPairs.add("en_zh");
		
		// lang names:
		langNames.put("zh_en", "中文->英文");
		langNames.put("en_zh", "英文->中文");
		langNames.put("zh_jp", "汉语->日语");
		langNames.put("zh_ko", "汉语->韩语");
		langNames.put("zh_es", "汉语->西班牙语");
		langNames.put("zh_fr", "汉语->法语");
		langNames.put("zh_th", "汉语->泰语");
		langNames.put("zh_ar", "汉语->阿拉伯语");
		langNames.put("zh_ru", "汉语->俄语");
				
				
		// key线上服务id
		enginePairs = new HashMap<String, ArrayList<String>>();
		// Two engine keys support all nine pairs, and two support only "zh_en" and "en_zh".
		enginePairs.put("ifly", iflyLangPairs);
		
		enginePairs.put("google", googleLangPairs);
		enginePairs.put("baidu", baiduLangPairs);
		enginePairs.put("youdao", youdaoLangPairs);
	}
}
