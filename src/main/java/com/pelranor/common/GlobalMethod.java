/*
 * Closes the shared progress dialog if it is showing, and always clears the reference afterwards.
 */
package com.pelranor.common;

import android.app.ProgressDialog;

public class GlobalMethod
{
	public static ProgressDialog m_ProgressDialog = null;

	static public void dismissProgressDialog()
	{
		if( m_ProgressDialog != null && m_ProgressDialog.isShowing() ){
			m_ProgressDialog.dismiss();
		}
		m_ProgressDialog = null;
	}
}
