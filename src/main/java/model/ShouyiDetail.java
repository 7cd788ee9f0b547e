package model;

import java.io.Serializable;

/** An income (收益) detail row of Detail_syobj; no member is read. */
public class ShouyiDetail implements Serializable {
}
