/*
 * Reads one value from an ini-style asset by scanning it line by line, tracking the current
 * [section] and returning the first matching key=value. The Int overloads parse that string, with
 * "0" as the default.
 */
package com.pelranor.hkol;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

//读取assets下的ini格式配置: [section] 与 key=value
public class PokerConf
{
	static public String AssetsGetValueStr( Context context, String strKey, String strFile, String strSection )
	{
		return AssetsGetValueStr(context, strKey, strFile, strSection, "");
	}

	//strSection为null时,取第一个含有该key的section中的值
	static public String AssetsGetValueStr( Context context, String strKey, String strFile, String strSection, String strDefault )
	{
		try {
			// Any IOException, including one for a missing file, is logged and falls through to
			// strDefault.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(strFile), "UTF-8"));
			try {
				String strCurSection = null;
				String strLine;
				// Lines are trimmed first, so "port = 80" yields key "port" and value "80". Lines
				// before any header have a null section and match only when strSection is null.
				while( (strLine = reader.readLine()) != null ){
					strLine = strLine.trim();
					if( strLine.startsWith("[") && strLine.endsWith("]") ){
						strCurSection = strLine.substring(1, strLine.length() - 1).trim();
					}else{
						int iPos = strLine.indexOf('=');
						// iPos > 0 skips lines without '=' and lines with an empty key; the first
						// matching line wins, so a key repeated later in the same section is
						// ignored.
						if( iPos > 0 && strLine.substring(0, iPos).trim().equals(strKey)
								&& (strSection == null || strSection.equals(strCurSection)) ){
							return strLine.substring(iPos + 1).trim();
						}
					}
				}
			} finally {
				// Closed in finally so that an early return still releases the asset stream.
				reader.close();
			}
		} catch (IOException e) {
			System.out.println("PokerConf: " + strFile + " " + e);
		}
		return strDefault;
	}

	static public int AssetsGetValueInt( Context context, String strKey, String strFile )
	{
		return AssetsGetValueInt(context, strKey, strFile, null, "0");
	}

	static public int AssetsGetValueInt( Context context, String strKey, String strFile, String strSection )
	{
		return AssetsGetValueInt(context, strKey, strFile, strSection, "0");
	}

	static public int AssetsGetValueInt( Context context, String strKey, String strFile, String strSection, String strDefault )
	{
		// A value that isn't a whole number, including an empty one, makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(AssetsGetValueStr(context, strKey, strFile, strSection, strDefault));
	}
}
