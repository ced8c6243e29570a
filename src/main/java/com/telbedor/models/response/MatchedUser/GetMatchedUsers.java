/*
 * Reply with a status code, a message and the list of matched users; only the list has a getter.
 */
package com.telbedor.models.response.MatchedUser;

import java.util.List;

public class GetMatchedUsers {
    String statusCode;
    String res;
    List<MatchedUserData> data;

    public List<MatchedUserData> getData() {
        return data;
    }
}
