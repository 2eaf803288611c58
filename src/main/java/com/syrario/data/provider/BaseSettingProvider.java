/*
 * Turns setting text that the subclass's find returns for an int key into typed values, falling
 * back to 0, an empty string or false when the text is empty or does not parse.
 */
package com.syrario.data.provider;

import com.syrario.util.StringUtils;

/**
 * 配置数据提供者的父类
 *
 */
public abstract class BaseSettingProvider {

	protected int getInt(int key) {
		int value = 0;
		String strValue = find(key);
		if(!StringUtils.isEmpty(strValue)) {
			try {
				value = Integer.parseInt(strValue);
			} catch(Exception e) {}
		}
		return value;
	}

	protected long getLong(int key) {
		long value = 0;
		String strValue = find(key);
		if(!StringUtils.isEmpty(strValue)) {
			try {
				value = Long.parseLong(strValue);
			} catch(Exception e) {}
		}
		return value;
	}

	protected byte getByte(int key) {
		byte value = Byte.parseByte("0");
		String strValue = find(key);
		if(!StringUtils.isEmpty(strValue)) {
			try {
				// A value outside the byte range fails too: "128" makes Byte.parseByte throw, so 0
				// is returned.
				value = Byte.parseByte(strValue);
			} catch(Exception e) {}
		}
		return value;
	}

	protected String getString(int key) {
		String value = "";
		String strValue = find(key);
		if(!StringUtils.isEmpty(strValue)) {
			value = strValue;
		}
		return value;
	}

	protected boolean getBoolean(int key) {
		boolean value = false;
		String strValue = find(key);
		if(!StringUtils.isEmpty(strValue)) {
			try {
				// parseBoolean does not throw; only "true" in any letter case gives true, and any
				// other text gives false.
				value = Boolean.parseBoolean(strValue);
			} catch(Exception e) {}
		}
		return value;
	}

	protected abstract String find(int key);

}
