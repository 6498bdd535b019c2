package com.raldarex.common.utils;

/** The same helpers as FileUtil, under the name part of the callers use. */
public class FileUtils extends FileUtil {
}
