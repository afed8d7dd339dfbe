/*
 * Pairs a username and address for one row; the constructor leaves the public Switch field s null.
 */
package io.talradex.user.models;

import android.widget.Switch;

public class ListViewItem {
    public String username;
    public String address;
    public Switch s;

    public ListViewItem(String username, String address) {
        this.username = username;
        this.address = address;
    }
}
