/*
 * Contact details held as four strings that are public fields and also have getters and setters;
 * both routes read and write the same fields, so a direct assignment is seen by the matching
 * getter.
 */
package model;

public class SummaryInfo {
    public String name;
    public String phone;
    public String email;
    public String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
