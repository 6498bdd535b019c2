package app.message;

/**
 * One row of the complaint list: a saved complaint with its check state.
 */
public class ComplaintItem {
    public long id;
    public String name;
    public String date;
    public String content;
    public boolean checked;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
