package com.raldarex.common.utils;

/**
 * @PackageName com.raldarex.common.utils
 * @ClassName EmptyUtils
 */
public abstract class EmptyUtils
{
}
