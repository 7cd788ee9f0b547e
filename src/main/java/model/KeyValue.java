/*
 * Mutable pair of two strings, key and value, each null until its setter is called; nothing here
 * checks either value or enforces uniqueness.
 */
package model;

public class KeyValue {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
