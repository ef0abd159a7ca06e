package com.futuremind.recyclerviewfastscroll;

/**
 * Stand-in for the fast-scroll library, which no registry serves: an adapter that names the
 * section of a position, shown in the bubble while the handle is dragged.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
