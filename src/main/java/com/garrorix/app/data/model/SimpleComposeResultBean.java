/*
 * An immutable set of values for one result dialog. Being Serializable, it can go into a
 * fragment's arguments Bundle. Every field is final and set only by the constructor, so a dialog
 * shows exactly what it was built with.
 */
package com.garrorix.app.data.model;

import java.io.Serializable;

/**
 * What SimpleComposeResultDialogFragment shows: an icon, a title in its colour, a message and a
 * button with its own icon.
 */
public class SimpleComposeResultBean implements Serializable {
    private final int iconRes;
    private final String title;
    private final int color;
    private final String message;
    private final String buttonText;
    private final int buttonIconRes;

    public SimpleComposeResultBean(int iconRes, String title, int color, String message, String buttonText,
            int buttonIconRes) {
        this.iconRes = iconRes;
        this.title = title;
        this.color = color;
        this.message = message;
        this.buttonText = buttonText;
        this.buttonIconRes = buttonIconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public String getMessage() {
        return message;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonIconRes() {
        return buttonIconRes;
    }
}
