/*
 * Holds one quote's text, set once in the constructor; toString returns it, so a Quote prints as
 * its text.
 */
package app.quotes;

public class Quote {
    private String text;

    public Quote(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return getText();
    }
}
