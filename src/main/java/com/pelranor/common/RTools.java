/*
 * Finds resource ids by name at run time in the package of the context given to Ini, which must
 * run before any lookup.
 */
package com.pelranor.common;

import android.content.Context;

public class RTools
{
	private static Context m_Context = null;

	static public void Ini( Context context )
	{
		m_Context = context;
	}

	static public int getID( String strName )
	{
		return getIdentifier(strName, "id");
	}

	static public int getLayout( String strName )
	{
		return getIdentifier(strName, "layout");
	}

	static public int getDrawable( String strName )
	{
		return getIdentifier(strName, "drawable");
	}

	static private int getIdentifier( String strName, String strType )
	{
		// Android returns 0 when no resource of that name and type exists.
		return m_Context.getResources().getIdentifier(strName, strType, m_Context.getPackageName());
	}
}
