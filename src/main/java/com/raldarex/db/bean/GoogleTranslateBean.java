/*
 * Holds one stored translation record: the source text and its hash, the target language, the
 * translated text and its hash, a user-edited text and a boolean commit flag.
 * GoogleTranslateBeanDao copies these fields to and from the tb_translate table through the
 * getters, the setters and the full constructor. The class has no logic beyond field access and a
 * toString that prints every field.
 */
package com.raldarex.db.bean;

public class GoogleTranslateBean {
	/**
	 * Stays null until the row is inserted, when GoogleTranslateBeanDao writes the SQLite row id
	 * here through setId; a null id lets the database assign one.
	 */
	private Long id;

	/**
	 * 目标语言
	 */
	private String language;
	/**
	 * 原文本HashCode
	 */
	private String hashcode;
	/**
	 * 原文
	 */
	private String text;
	/**
	 * 目标语言文本HashCode
	 */
	private String targetHash;
	/**
	 * 翻译后的目标语言文本
	 */
	private String translatedText;
	/**
	 * 修改过的翻译文本
	 */
	private String modifyText;
	/**
	 * 修改翻译是否已提交
	 */
	private boolean commit;



	/**
	 * The argument order matches the order in which GoogleTranslateBeanDao.readEntity reads cursor
	 * columns, so reordering these same-typed String parameters would silently swap fields.
	 */
	public GoogleTranslateBean(Long id, String language,
			String hashcode, String text, String targetHash,
			String translatedText, String modifyText, boolean commit) {
		this.id = id;
		this.language = language;
		this.hashcode = hashcode;
		this.text = text;
		this.targetHash = targetHash;
		this.translatedText = translatedText;
		this.modifyText = modifyText;
		this.commit = commit;
	}

	public GoogleTranslateBean() {
	}

	/**
	 * Named getCommit rather than isCommit; the DAO calls this name when it stores the flag as 1
	 * or 0.
	 */
	public boolean getCommit() {
		return commit;
	}

	public String getHashcode() {
		return hashcode;
	}

	public Long getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	public String getModifyText() {
		return modifyText;
	}

	public String getTargetHash() {
		return targetHash;
	}

	public String getText() {
		return text;
	}

	public String getTranslatedText() {
		return translatedText;
	}

	public void setCommit(boolean commit) {
		this.commit = commit;
	}

	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setModifyText(String modifyText) {
		this.modifyText = modifyText;
	}

	public void setTargetHash(String targetHash) {
		this.targetHash = targetHash;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTranslatedText(String translatedText) {
		this.translatedText = translatedText;
	}

	@Override
	public String toString() {
		return "GoogleTranslateBean{" +
				"id=" + id +
				", language='" + language + '\'' +
				", hashcode='" + hashcode + '\'' +
				", text='" + text + '\'' +
				", targetHash='" + targetHash + '\'' +
				", translatedText='" + translatedText + '\'' +
				", modifyText='" + modifyText + '\'' +
				", commit=" + commit +
				'}';
	}
}
