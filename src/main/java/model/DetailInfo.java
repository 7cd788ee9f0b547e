/*
 * Mutable holder of seven independent string fields, each with a getter and setter; nothing
 * validates or links the values, so every field starts null and reads back exactly what was last
 * set.
 */
package model;

/**
 * No constructor is declared, so the implicit no-argument one leaves all fields null until a
 * setter runs.
 */
public class DetailInfo {
    private String code;
    private String name;
    private String title;
    private String url;
    private String type;
    private String status;
    private String remark;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
