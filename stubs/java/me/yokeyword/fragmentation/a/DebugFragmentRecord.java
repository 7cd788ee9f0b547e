// Stand-in for Fragmentation 1.x (me.yokeyword, not served by any registry): the fragment record that its debug hierarchy view (a.b) lists.
package me.yokeyword.fragmentation.a;

import java.util.List;

/**
 * One fragment in the debug hierarchy: its name and the fragments inside it.
 */
public class DebugFragmentRecord {
    public CharSequence fragmentName;
    public List<DebugFragmentRecord> childFragmentRecord;
}
