/*
 * Holds the user's addresses with a count; addr_count is a separate int, and nothing ties it to
 * addr_list.size(). Only AddrListBean implements Serializable, so one address can go through Java
 * serialization but the outer list class cannot.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

/** The user's delivery addresses (User/addrList). */
public class AddressListV4 {
    private int addr_count;
    /**
     * Null, not empty, when no list arrives, since nothing initializes it.
     */
    private List<AddrListBean> addr_list;

    public int getAddr_count() {
        return addr_count;
    }

    public List<AddrListBean> getAddr_list() {
        return addr_list;
    }

    /**
     * Uses List.toString for the rows; AddrListBean has no toString, so each address prints as its
     * class name and hash code.
     */
    @Override
    public String toString() {
        return "AddressListV4{" +
                "addr_count=" + addr_count +
                ", addr_list=" + addr_list +
                '}';
    }

    /** One address; is_default 1 marks the default. */
    public static class AddrListBean implements Serializable {
        private String id;
        private String name;
        private String tel;
        private String address;
        private String province;
        private String city;
        private String province_id;
        private String city_id;
        private int is_default;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTel() {
            return tel;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public int getIs_default() {
            return is_default;
        }

        /**
         * The only setter, and it changes this row alone, so moving the default means clearing the
         * old row's flag too.
         */
        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
