/*
 * Plain holder for five string values, stored in constructor order and read through public fields.
 */
package com.pelranor.common;

public class ParamInfo
{
	public String P1;
	public String P2;
	public String P3;
	public String P4;
	public String P5;

	public ParamInfo( String strP1, String strP2, String strP3, String strP4, String strP5 )
	{
		P1 = strP1;
		P2 = strP2;
		P3 = strP3;
		P4 = strP4;
		P5 = strP5;
	}
}
