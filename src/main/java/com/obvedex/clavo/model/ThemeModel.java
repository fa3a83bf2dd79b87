/*
 * A theme shared across the process: one instance, created lazily by getInstance, holds ten colors
 * for base, secondary, backgrounds, offers, open and closed labels, and buttons. A ThemeModel
 * obtained elsewhere is passed to setTheme, which copies its colors onto the shared instance, so
 * every holder of that instance sees the new colors. Until setTheme runs, every color getter
 * returns null.
 */
package com.obvedex.clavo.model;

public class ThemeModel {

    private static ThemeModel instance;

    private ColorModel baseColor;
    private ColorModel baseLightColor;
    private ColorModel secondaryColor;
    private ColorModel secondaryDarkColor;
    private ColorModel backgroundViewColor;
    private ColorModel backgroundViewDarkColor;
    private ColorModel offerBGColor;
    private ColorModel openLabelColor;
    private ColorModel closeLabelColor;
    private ColorModel buttonsBGColor;

    /**
     * Synchronized so that two first callers cannot create two instances. The default constructor
     * is still public, so new ThemeModel() yields a separate object.
     */
    public static synchronized ThemeModel getInstance() {
        if (instance == null) {
            instance = new ThemeModel();
        }
        return instance;
    }

    /**
     * Copies the references, not the ColorModel objects; a null theme throws NullPointerException.
     */
    public void setTheme(ThemeModel theme) {
        baseColor = theme.baseColor;
        baseLightColor = theme.baseLightColor;
        secondaryColor = theme.secondaryColor;
        secondaryDarkColor = theme.secondaryDarkColor;
        backgroundViewColor = theme.backgroundViewColor;
        backgroundViewDarkColor = theme.backgroundViewDarkColor;
        offerBGColor = theme.offerBGColor;
        openLabelColor = theme.openLabelColor;
        closeLabelColor = theme.closeLabelColor;
        buttonsBGColor = theme.buttonsBGColor;
    }

    public ColorModel getBaseColor() {
        return baseColor;
    }

    public ColorModel getBaseLightColor() {
        return baseLightColor;
    }

    public ColorModel getSecondaryColor() {
        return secondaryColor;
    }

    public ColorModel getSecondaryDarkColor() {
        return secondaryDarkColor;
    }

    public ColorModel getBackgroundViewColor() {
        return backgroundViewColor;
    }

    public ColorModel getBackgroundViewDarkColor() {
        return backgroundViewDarkColor;
    }

    public ColorModel getOfferBGColor() {
        return offerBGColor;
    }

    public ColorModel getOpenLabelColor() {
        return openLabelColor;
    }

    public ColorModel getCloseLabelColor() {
        return closeLabelColor;
    }

    public ColorModel getButtonsBGColor() {
        return buttonsBGColor;
    }
}
