// Stand-in for Google Play services' PersonBuffer (play-services-plus is not served).
package com.google.android.gms.plus.model.people;

import java.util.List;

public class PersonBuffer {

    private final List<Person> persons;

    public PersonBuffer(List<Person> persons) {
        this.persons = persons;
    }

    public Person get(int position) {
        return persons.get(position);
    }
}
