package model;

/**
 * One function button: its view id, label string, optional drawable (0 for none) and its
 * selected and checked flags.
 */
public class FunctionInfo {
    private final int id;
    private final int textRes;
    private final int drawableRes;
    private final boolean selectedFlag;
    private final boolean checkedFlag;

    public FunctionInfo(int id, int textRes, int drawableRes) {
        this(id, textRes, drawableRes, false, false);
    }

    public FunctionInfo(int id, int textRes, int drawableRes, boolean selectedFlag, boolean checkedFlag) {
        this.id = id;
        this.textRes = textRes;
        this.drawableRes = drawableRes;
        this.selectedFlag = selectedFlag;
        this.checkedFlag = checkedFlag;
    }

    public int getId() {
        return id;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public boolean isSelectedFlag() {
        return selectedFlag;
    }

    public boolean isCheckedFlag() {
        return checkedFlag;
    }
}
