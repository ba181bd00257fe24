package com.quaravik.wwlibandroid;

/** The activity that the launch activities extend and that wwUtil.GetExpansionActivity returns. */

public class wwExpansionActivity extends wwActivity 
{
}
