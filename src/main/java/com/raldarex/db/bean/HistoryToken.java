/*
 * Records a token string tagged with an origin type, a creation time in epoch milliseconds and
 * optional extra data. The origin type is one of four int constants, stored in a long field. The
 * static factories stamp createTime with the current clock and set the type; only the
 * software-version factory fills extraData and can return null. The full constructor sets every
 * field as given.
 */
package com.raldarex.db.bean;

import android.text.TextUtils;

public class HistoryToken {
	public static final int TYPE_VIN_INPUT = 0;
	public static final int TYPE_SEARCH_MENU = 1;
	public static final int TYPE_SEARCH_VEHICLE_IMMO = 2;
	public static final int TYPE_SOFT_VERSION_LAST_SELECTED = 3;
	private Long id;
	private String token;
	/**
	 * 来源类型，取值见 TYPE_* 常量
	 */
	private long fromType;
	private long createTime;
	private String extraData;

	/**
	 * Accepts any int type without checking it against the TYPE_* constants; the value is widened
	 * to long when stored, and extraData stays null.
	 */
	public static HistoryToken instance(String token,int type) {
		HistoryToken token1 = new HistoryToken();
		token1.setCreateTime(System.currentTimeMillis());
		token1.setFromType(type);
		token1.setToken(token);
		return token1;
	}

	public static HistoryToken instanceOfSearchMenu(String token) {
		HistoryToken token1 = new HistoryToken();
		token1.setCreateTime(System.currentTimeMillis());
		token1.setFromType(TYPE_SEARCH_MENU);
		token1.setToken(token);
		return token1;
	}

	/**
	 * 构造用户上一次选择的软件版本记录，token 或 extraData 为空时返回 null
	 */
	public static HistoryToken instanceSoftVersionSelected(String token,String extraData) {
		// TextUtils.isEmpty treats both null and "" as empty, so callers must handle a null return
		// before storing the result.
		if (TextUtils.isEmpty(token) || TextUtils.isEmpty(extraData)) return null;
		HistoryToken token1 = new HistoryToken();
		token1.setCreateTime(System.currentTimeMillis());
		token1.setFromType(TYPE_SOFT_VERSION_LAST_SELECTED);
		token1.setToken(token);
		token1.setExtraData(extraData);
		return token1;
	}

	/**
	 * Unlike the factories, this takes createTime exactly as given and does not read the clock.
	 */
	public HistoryToken(Long id, String token, long fromType,
			long createTime, String extraData) {
		this.id = id;
		this.token = token;
		this.fromType = fromType;
		this.createTime = createTime;
		this.extraData = extraData;
	}

	public HistoryToken() {
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getExtraData() {
		return extraData;
	}

	public long getFromType() {
		return fromType;
	}

	public Long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setFromType(long fromType) {
		this.fromType = fromType;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
