// Stand-in for Google Play services' Plus (play-services-plus is not served). PeopleApi answers
// with the person of the account signed in through the same client.
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * PeopleApi answers at once with a person only when the client is connected with API, holds a
 * signed-in account, and that account's id is among those asked for; otherwise the status is 4.
 */
public final class Plus {

    public static final Api API = new Api();

    public static final People PeopleApi = new People() {
        @Override
        public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
            final List<Person> persons = new ArrayList<>();
            GoogleSignInAccount account = client.getSignInAccount();
            if (client.hasConnectedApi(API) && account != null && Arrays.asList(personIds).contains(account.getId())) {
                persons.add(new Person(account.getGivenName(), account.getFamilyName(), account.getBirthday()));
            }
            // 4 is SIGN_IN_REQUIRED
            final Status status = new Status(persons.isEmpty() ? 4 : 0);
            return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return status;
                }

                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer(persons);
                }
            });
        }
    };
}
