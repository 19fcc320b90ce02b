/*
 * Holds one translation history entry as a mutable bean with public getters and setters: source
 * and target type and text, creation time, a collect flag with its time, and a sentence flag. Each
 * field is tagged with a binding key equal to its own name.
 */
package com.iflytek.business.history.entities;

import java.sql.Timestamp;

import unnamed.ExcludeField;
import unnamed.FieldBinding;
import unnamed.TypeTag;

@TypeTag(name = "history_record")
public class HistoryTranslateInfo {
	/**
	 * Of all the fields, only id also carries ExcludeField.
	 */
	@FieldBinding(key = "id")
	@ExcludeField
	private Integer id;
	@FieldBinding(key = "src_type")
	private String src_type;
	@FieldBinding(key = "target_type")
	private String target_type;
	@FieldBinding(key = "src_content")
	private String src_content;
	@FieldBinding(key = "target_content")
	private String target_content;
	@FieldBinding(key = "create_time")
	private Timestamp create_time;
	@FieldBinding(key = "is_collect")
	private Boolean is_collect;
	@FieldBinding(key = "collect_time")
	private Timestamp collect_time;
	@FieldBinding(key = "is_sentence")
	private Boolean is_sentence;

	/**
	 * The parameter order differs from the field order: collect and sentence come before
	 * collect_time, so the last argument is the collect time. All nine fields are assigned as
	 * given with no checks, so nulls pass straight through.
	 */
	public HistoryTranslateInfo(Integer id, String src_type,
			String target_type, String src_content, String target_content,
			Timestamp create_time, Boolean collect,Boolean sentence, Timestamp collect_time) {
		super();
		this.id = id;
		this.src_type = src_type;
		this.target_type = target_type;
		this.src_content = src_content;
		this.target_content = target_content;
		this.create_time = create_time;
		this.is_collect = collect;
		this.collect_time = collect_time;
		this.is_sentence=sentence;
	}

	/**
	 * Leaves every field null, including both Boolean flags, so their getters return null rather
	 * than false until set.
	 */
	public HistoryTranslateInfo() {
		super();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSrc_type() {
		return src_type;
	}

	public void setSrc_type(String src_type) {
		this.src_type = src_type;
	}

	public String getTarget_type() {
		return target_type;
	}

	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}

	public String getSrc_content() {
		return src_content;
	}

	public void setSrc_content(String src_content) {
		this.src_content = src_content;
	}

	public String getTarget_content() {
		return target_content;
	}

	public void setTarget_content(String target_content) {
		this.target_content = target_content;
	}

	public Timestamp getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Timestamp create_time) {
		this.create_time = create_time;
	}

	/**
	 * Returns the boxed flag, so unboxing a null result into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(Boolean is_collect) {
		this.is_collect = is_collect;
	}

	public Boolean getIs_sentence() {
		return is_sentence;
	}

	public void setIs_sentence(Boolean is_sentence) {
		this.is_sentence = is_sentence;
	}

	public Timestamp getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(Timestamp collect_time) {
		this.collect_time = collect_time;
	}

	@Override
	public String toString() {
		// Prints only id, the two types, the two contents and create_time; the collect flag,
		// collect time and sentence flag never appear in this text.
		return "HistoryTranslateInfo [id=" + id + ", src_type=" + src_type
				+ ", target_type=" + target_type + ", src_content="
				+ src_content + ", target_content=" + target_content
				+ ", create_time=" + create_time + "]";
	}

}
