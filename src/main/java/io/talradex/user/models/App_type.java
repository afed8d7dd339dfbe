/*
 * Two constant int codes; interface fields are implicitly public static final.
 */
package io.talradex.user.models;

public interface App_type {
    int TALRADEX = 111, VALET = 112;
}
