package com.raldarex.common.utils;



/** Twin of BuildUtil (signatures only, until its part lands). */
abstract public class BuildUtil{
    public static String getBuildIncremental() { return null; }
}
