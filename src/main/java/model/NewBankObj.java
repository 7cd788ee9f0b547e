/*
 * Serializable record of six public text fields that are read and written directly, with no
 * methods and no checks.
 */
package model;

import java.io.Serializable;

public class NewBankObj implements Serializable {
    private static final long serialVersionUID = 1L;
    public String bank_name;
    public String bank_limit;
    public String bank_logo;
    public String bank_type;
    public String id;
    public String hot;

}
