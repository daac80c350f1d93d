/*
 * Holds an image folder's name, path, cover and images; equals treats two folders as the same when
 * their paths match ignoring case, and uses identity for objects of other types.
 */
package com.melrenia.wellevio.authsdk.bean;

import java.util.List;

public class AuthFolder {

    @Override
    public boolean equals(Object o) {
        try {
            AuthFolder other = (AuthFolder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    public String name;

    public String path;

    public AuthImage cover;

    public List<AuthImage> images;
}
