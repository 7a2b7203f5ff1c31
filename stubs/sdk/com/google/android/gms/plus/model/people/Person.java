// Stand-in for Google Play services' Person (play-services-plus is not served).
package com.google.android.gms.plus.model.people;

/**
 * Built from a name and birthday only; hasName is true when either name part is non-null.
 */
public class Person {

    private final Name name;
    private final String birthday;

    public Person(String givenName, String familyName, String birthday) {
        this.name = new Name(givenName, familyName);
        this.birthday = birthday;
    }

    public boolean hasName() {
        return name.givenName != null || name.familyName != null;
    }

    public Name getName() {
        return name;
    }

    public boolean hasBirthday() {
        return birthday != null;
    }

    public String getBirthday() {
        return birthday;
    }

    public static class Name {
        private final String givenName, familyName;

        Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }
}
