package app.model;

public class TextItem {
    public String text;

    public TextItem(String text) {
        super();
        this.text = text;
    }

}
