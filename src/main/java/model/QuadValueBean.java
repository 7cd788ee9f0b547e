package model;

import java.io.Serializable;

/** A row of Bankdate.list; no member is read. */
public class QuadValueBean implements Serializable {
}
