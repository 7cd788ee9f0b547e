/*
 * Holds a title, aim_url and activity_id, plus a private flag that is read only through canOpen.
 */
package model;

import java.io.Serializable;

public class RadioInfo implements Serializable {
    public String title;
    public String aim_url;
    public String activity_id;
    private int is_jump;

    /**
     * True only when is_jump is exactly 1. The default 0 and any other value give false.
     */
    public boolean canOpen() {
        return is_jump == 1;
    }
}
