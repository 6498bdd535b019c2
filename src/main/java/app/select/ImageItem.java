/*
 * Pairs an image file with a checked flag for selection lists. The flag starts false.
 */
package app.select;

import java.io.File;

public class ImageItem {

    public File file;

    public boolean check;

    public ImageItem(File file) {
        this.file= file;
    }

    public File getFile() {
        return file;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "SelectImageBean{" +
                "mFile=" + file +
                ", isCheck=" + check +
                '}';
    }
}
