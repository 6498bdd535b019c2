package attachment;

/**
 * One file attached to a feedback: the name shown in the list and the path it is read from.
 */
public class AttachmentItem {
    public final String name;
    public final String path;

    public AttachmentItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
