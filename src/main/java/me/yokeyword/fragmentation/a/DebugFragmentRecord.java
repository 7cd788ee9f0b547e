package me.yokeyword.fragmentation.a;

import java.util.List;

/**
 * One fragment in the debug hierarchy: its name and the fragments inside it.
 */
public class DebugFragmentRecord {
    public CharSequence fragmentName;
    public List<DebugFragmentRecord> childFragmentRecord;
}
