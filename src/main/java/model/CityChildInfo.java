package model;

/** A city in the address picker: its name (text) and code (value). */
public class CityChildInfo {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
