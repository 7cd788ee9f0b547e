/*
 * Holds one page of RegularItem rows and a PageInfo of next and previous page markers in public
 * fields. Both nested classes are non-static, so each instance needs an enclosing RegularList.
 */
package modelV4;

import java.io.Serializable;
import java.util.List;

public class RegularList implements Serializable {

    public List<RegularItem> list;
    public PageInfo pageInfo;

    public class PageInfo implements Serializable {
        public String nextPage;
        public String prevPage;
    }

    public class RegularItem implements Serializable {
        public String money;
        public String is_over; // 是否过期
        public String detail_id;
        public String yield_rate;
        public String status_str;
        public String date_str; //收益日期
        public String yield_money;
        public String is_continue;
    }
}
