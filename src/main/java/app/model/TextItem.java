/*
 * Holds one public, mutable string shown as a wheel entry.
 */
package app.model;

public class TextItem {
    public String text;

    public TextItem(String text) {
        this.text = text;
    }

}
