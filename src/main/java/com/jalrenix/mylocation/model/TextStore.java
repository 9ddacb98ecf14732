/*
 * A plain holder for one chat message; both fields stay null until their setters run.
 */
package com.jalrenix.mylocation.model;

/** One chat message: the sender's user id (label) and its text. */
public class TextStore {
    private String label;
    private String text;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
