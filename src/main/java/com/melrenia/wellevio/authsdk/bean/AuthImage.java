/*
 * Represents one picked image whose identity is its path compared without regard to case, with
 * equals and hashCode kept consistent so it works in sets and lists.
 */
package com.melrenia.wellevio.authsdk.bean;

/**
 * 图片选择器中的一张图片。两张图片的路径相同即视为同一张。
 */
public class AuthImage {

    public String path;

    public String name;

    public long time;

    public AuthImage(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        try {
            AuthImage other = (AuthImage) o;
            // Case is ignored, so "/a/B.jpg" equals "/a/b.jpg".
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached only when o is not an AuthImage, where the inherited identity check gives false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Lowercasing keeps equal-ignoring-case paths on the same hash, as equals requires.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
