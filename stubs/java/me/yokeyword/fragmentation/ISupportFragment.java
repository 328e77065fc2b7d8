// Stand-in for Fragmentation's me.yokeyword.fragmentation.ISupportFragment (only what the app calls).
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** Back press handed to the visible fragment first; true when it consumed it. */
    boolean onBackPressedSupport();
}
