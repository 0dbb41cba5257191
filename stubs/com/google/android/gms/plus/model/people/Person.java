// Stand-in for Google Play services Google+ Person (com.google.android.gms.plus), not served any more.
package com.google.android.gms.plus.model.people;

public interface Person {
    int GENDER_MALE = 0;

    String getDisplayName();

    String getId();

    Image getImage();

    String getUrl();

    String getBirthday();

    int getGender();

    interface Image {
        String getUrl();
    }
}
