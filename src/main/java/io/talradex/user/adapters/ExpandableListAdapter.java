/*
 * Declares an empty adapter class with no fields or methods.
 */
package io.talradex.user.adapters;

public class ExpandableListAdapter {
}
