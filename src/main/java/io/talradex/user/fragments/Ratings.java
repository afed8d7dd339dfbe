package io.talradex.user.fragments;

/**
 * The session being rated and its app type, as the bill sets them.
 */
public class Ratings {
    public static String session_id;
    public static String type;
}
