// Stand-in for the Kakao SDK 1 UserProfile, which cannot be had here (see Session for the
// setting): a numeric id and a nickname; its only property is "nickname" (Kakao gives no email).
package com.kakao;

public class UserProfile {
    private final long id;
    private final String nickname;

    UserProfile(long id, String nickname) {
        this.id = id;
        this.nickname = nickname;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    /** The "nickname" property; null for any other name, "email" included. */
    public String getProperty(String propertyName) {
        return "nickname".equals(propertyName) ? nickname : null;
    }

    /** The stand-in keeps no cache; the current session already holds the profile. */
    public void saveUserToCache() {
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", nickname=" + nickname + "}";
    }
}
