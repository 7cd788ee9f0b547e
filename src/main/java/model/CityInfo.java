package model;

import java.util.List;

/** A province in the address picker: its name (text), code (value) and cities. */
public class CityInfo {
    private String text;
    private String value;
    private List<CityChildInfo> children;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public List<CityChildInfo> getChildren() {
        return children;
    }
}
