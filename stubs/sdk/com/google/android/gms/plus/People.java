// Stand-in for Google Play services' People (play-services-plus is not served).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Declares only load by ids, fewer methods than the library's People.
 */
public interface People {

    PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds);

    interface LoadPeopleResult {
        Status getStatus();

        PersonBuffer getPersonBuffer();
    }
}
