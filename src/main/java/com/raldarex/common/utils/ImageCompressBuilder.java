/*
 * Holds compression settings with defaults and passes them, with the source file and the
 * destination path, to BitmapUtils.compressImageFile. The setters return this for chaining, and
 * the fields are read only when compress runs.
 */
package com.raldarex.common.utils;

import android.graphics.Bitmap;

import java.io.File;

/**
 * @PackageName com.raldarex.common.utils
 * @ClassName ImageCompressBuilder
 */
public class ImageCompressBuilder
{
    public long maxSize = 512;
    public int maxWidth = 2400;
    public int maxHeight = 2400;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public int quality = 50;


    public File compress(File file,String destFilePath)
    {
        return BitmapUtils.compressImageFile(file, maxSize, maxWidth, maxHeight, format, quality, destFilePath);
    }

    public ImageCompressBuilder setMaxSize(long maxSize)
    {
        this.maxSize = maxSize;
        return this;
    }

    public ImageCompressBuilder setQuality(int quality)
    {
        this.quality = quality;
        return this;
    }
}
